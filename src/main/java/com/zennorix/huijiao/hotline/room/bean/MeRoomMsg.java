/*
 * Holds one chat message for a room as public fields with a few accessors, and turns it into a
 * JSON string through toChatJsonString. Only type, nick, sex, content, uid, color and verified are
 * written; devoteRank, headerUrl and sharePlatformType stay out of the JSON.
 */
package com.zennorix.huijiao.hotline.room.bean;

import org.json.JSONObject;

/**
 * 发给房间的消息
 *
 */
public class MeRoomMsg {

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * 异常的消息
     */
    public static final int TYPE_ERROR = 0;
    /**
     * 一般的聊天消息
     */
    public static final int TYPE_CHAT = 1;
    /**
     * Starts as TYPE_ERROR (0), so a message whose type is never set serializes with type 0.
     */
    public int type = TYPE_ERROR;

    public String nick;
    public int sex;
    public int devoteRank;
    public String headerUrl;
    public int sharePlatformType;
    public String content;
    public long uid;
    public int color;
    public boolean verified;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Builds a new JSONObject on each call; a null nick or content adds no key, since org.json
     * drops a key that is given null.
     */
    public String toChatJsonString() {
        String res = "";
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("nick", nick);
            json.put("sex", sex);
            json.put("content", content);
            json.put("uid", uid);
            json.put("color", color);
            json.put("verified", verified);
        } catch (Exception e) {
            // an empty string is returned when the message cannot be serialized
            return res;
        }
        res = json.toString();
        return res;
    }



}
