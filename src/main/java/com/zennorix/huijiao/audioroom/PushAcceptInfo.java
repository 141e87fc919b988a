/*
 * Holds one accept push built by BroadcastParser.dealEntryCpRoomAccept, where content and imageUrl
 * are set for every type and the type decides which detail object is filled. For type 1 only
 * coupleRoomPushAccept is set, for type 2 only vipMsgInfo, and for any other type both stay null,
 * so readers should check type before using either.
 */
package com.zennorix.huijiao.audioroom;

import com.zennorix.huijiao.hotline.room.bean.CoupleRoomPushAccept;
import com.zennorix.huijiao.hotline.room.bean.vip.VipMsgInfo;

public class PushAcceptInfo {
    private int type;// 1：cp房接受邀请 2：vip消息
    private String content;
    private String imageUrl;
    private CoupleRoomPushAccept coupleRoomPushAccept;//cp房接受邀请信息
    private VipMsgInfo vipMsgInfo;//vip消息

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public CoupleRoomPushAccept getCoupleRoomPushAccept() {
        return coupleRoomPushAccept;
    }

    public void setCoupleRoomPushAccept(CoupleRoomPushAccept coupleRoomPushAccept) {
        this.coupleRoomPushAccept = coupleRoomPushAccept;
    }

    public VipMsgInfo getVipMsgInfo() {
        return vipMsgInfo;
    }

    public void setVipMsgInfo(VipMsgInfo vipMsgInfo) {
        this.vipMsgInfo = vipMsgInfo;
    }
}
