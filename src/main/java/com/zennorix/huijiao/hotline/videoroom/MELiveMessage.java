/*
 * A live-room message bean. toJsonString serializes every public field with fastjson.
 * toChatJsonString writes only the seven fields the chat view needs and returns an empty string if
 * building the object throws.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MELiveMessage {

    /**
     * The default for type, since the field starts at 0.
     */
    public static final int TYPE_ERROR = 0;

    public static final int TYPE_LIVE_FORBIDDEN_SPEAK = 16;

    private static final String TAG_JSON = "LiveMessageInfo";

    /**
     * 直播间ID
     */
    public String lid;


    /**
     * 用户ID
     */
    public long uid;

    /**
     * 消息类型
     */
    public int type = 0;

    /**
     * 房间人数变化量
     */
    public int num;

    /**
     * 性別
     */
    public int sex;

    /**
     * 普通消息内容
     */
    public String content;

    /**
     * 特殊消息內容列表
     */
    public List<String> sysMsgs;

    /**
     * 昵称
     */
    public String nick;

    /**
     * 色值
     */
    public int color = 0;

    public int totalGuestCount;
    public int guestCount;
    public String muteGuestForever;

    public String headerUrl;
    public boolean verified;

    /**
     * 将bean对象转化成json
     */
    public String toJsonString(){
        // fastjson picks up every public field, so any field added to this class appears in the
        // output.
        return JSON.toJSONString(this);
    }
    /**
     * 将聊天相关字段转换成json格式
     */
    public String toChatJsonString() {
        // 返回的JSON字符串
        JSONObject itemObject = new JSONObject();
        // Only type, nick, sex, content, uid, color and verified are written; room, count and
        // header fields are left out.
        try {
            itemObject.put("type",type);
            itemObject.put("nick", nick);
            itemObject.put("sex", sex);
            itemObject.put("content", content);
            itemObject.put("uid", uid);
            itemObject.put("color", color);
            itemObject.put("verified", verified);

        } catch (Exception e) {
            Log.e(TAG_JSON,"toJsonString error",e);
            return "";
        }
        return itemObject.toString();
    }
}
