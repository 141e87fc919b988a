/*
 * Models one chat-room message on top of BaseUser, which supplies the sender identity fields. Each
 * message adds content, a RoomMsgType type, a role, a cross-room flag and display fields for
 * medals, backgrounds, icons and VIP data. Static factories build each kind of message and fill
 * the sender either from UserManager's current user, a passed User or a RoomUser. Where they set a
 * role, they compare against RoomData's host to choose 3 for the host or 1 otherwise. Every
 * instance takes a unique sequence number from a class-wide counter when it is constructed.
 */
package com.zennorix.huijiao.hotline.room.bean;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.bean.vip.VipMsgInfo;
import com.zennorix.huijiao.hotline.room.redpackets.model.TuHaoGrabMsg;
import com.zennorix.huijiao.hotline.room.redpackets.model.RedPacketRoomMsg;
import com.zennorix.huijiao.hotline.room.redpackets.model.RedPacketNoticeMsg;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.concurrent.atomic.AtomicLong;

public class RoomMsg extends BaseUser {
    public static final String COME = "来了";

    /**
     * Shared by every RoomMsg and subclass instance and starting at 0; getAndIncrement hands out
     * each value once, even when messages are built on several threads.
     */
    private static final AtomicLong sSeq = new AtomicLong(0);

    /**
     * Assigned during field initialization under either constructor, so the first message gets 0,
     * the next 1, and so on. A copy made by newRoomMsg gets a fresh number, not the source's.
     */
    public final long seq = sSeq.getAndIncrement();

    private String content;
    private int role;// 1：房间用户；3：房主
    private int type;// see RoomMsgType
    private int hotlineId;

    private int extraFlag;// 额外标记：0：未设置，会发送跨房间信号；1：不发送跨房间信号
    private RoomImageMsgInfo mImageMsgInfo;//图片消息载体

    /**
     * These display strings start as empty strings, so a message built without them returns ""
     * rather than null. The setters store whatever they are given, including null.
     */
    private String privilegeUrl = "";
    private String medalImageUrl = "";
    private String medalText = "";
    private int medalHostId;
    private String honorMedalImageUrl = "";
    private String honorMedalLevel = "";
    private String backgroundUrl = "";
    private boolean isNewUser = false;
    private String honorMedalListJsonStr = "";
    private ChatBroadcastInfo chatBroadcastInfo;// 大喇叭广播消息

    private int viplevel;//VIP等级

    //  消息图标
    private String msgIconUrl = "";

    //VIP信息
    private VipMsgInfo vipMsgInfo;
    //VIP背景
    private String vipBackgroundUrl = "";


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RoomMsg() {
    }

    /**
     * Sets only the broadcast info: type stays 0, which equals CHAT_MESSAGE, and content stays
     * null.
     */
    public RoomMsg(ChatBroadcastInfo info) {
        this.chatBroadcastInfo = info;
    }

    /**
     * Maps the type to a fixed rank: gift 1, share 2, concern 3, enter room 4, robot enter 5, and
     * every other type 0. For example, a CHAT_MESSAGE (0) or SYSTEM_MESSAGE (2) both get 0.
     */
    public int getPriority() {
        int priority;
        switch (type) {
            case RoomMsgType.SEND_GIFT_MESSAGE:
                priority = 1;
                break;
            case RoomMsgType.CONCERN_MESSAGE:
                priority = 3;
                break;
            case RoomMsgType.SHARE_VIDEO_LIVE:
                priority = 2;
                break;
            case RoomMsgType.ENTER_ROOM_MESSAGE:
                priority = 4;
                break;
            case RoomMsgType.ROBOT_ENTER_ROOM_MESSAGE:
                priority = 5;
                break;
            default:
                priority = 0;
                break;
        }
        return priority;
    }

    public int getHotlineId() {
        return hotlineId;
    }

    public void setHotlineId(int hotlineId) {
        this.hotlineId = hotlineId;
    }

    /**
     * 设置背景，可以为空
     */
    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * 设置额外标记
     */
    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * 获取额外标记
     */
    public int getExtraFlag() {
        return extraFlag;
    }

    /**
     * 是否需要发送跨房间信号
     */
    public boolean willSendCrossSignal() {
        // True only when extraFlag is exactly 0; a value of 1, or any other nonzero value set
        // through setExtraFlag, gives false.
        return this.extraFlag == 0;
    }

    /**
     * Acts only while extraFlag is 0. Passing false ORs in 1, and passing true ORs in 0, which
     * leaves it at 0. Once the flag is nonzero, this method cannot bring it back to 0; only
     * setExtraFlag can.
     */
    public void setSendCrossSignal(boolean needSend) {
        if (extraFlag == 0) {
            extraFlag |= (needSend ? 0x0 : 0x1);
        }
    }

    /**
     * Compares the sender id inherited from BaseUser with the current user's id from UserConfig2.
     */
    public boolean isMyselfMsg() {
        return getUserId() == UserConfig2.getMyUserIdInt();
    }

    /**
     * Builds a CHAT_MESSAGE from the current user's cached User record. It returns null when
     * UserManager has no record for that id, so callers must check the result. Role and background
     * URL are taken from the arguments, not computed here.
     */
    @Nullable
    public static RoomMsg createAudioRoomMessage(String content, int role, String backgroundUrl) {
        RoomMsg msg = new RoomMsg();
        msg.setContent(content);
        User user = UserManager.getInstance().getUserInfo(UserConfig2.getMyUserIdInt());
        if (user == null) {
            return null;
        }
        msg.setUserId(user.getUserId());
        msg.setType(RoomMsgType.CHAT_MESSAGE);
        msg.setSmallHeadUrl(user.getSmallUrl());
        msg.setNickname(user.getNickname());
        msg.setRole(role);
        msg.setBackgroundUrl(backgroundUrl);
        msg.setCityname(user.getCity());
        return msg;
    }

    /**
     * 由另外一个RoomMsg复制出一个新的RoomMsg
     */
    public static RoomMsg newRoomMsg(RoomMsg srcMsg) {
        RoomMsg newMsg = new RoomMsg();
        newMsg.setUserId(srcMsg.getUserId());
        newMsg.setNickname(srcMsg.getNickname());
        newMsg.setCityname(srcMsg.getCityname());
        newMsg.setSmallHeadUrl(srcMsg.getSmallHeadUrl());
        newMsg.setType(srcMsg.getType());
        newMsg.setRole(srcMsg.getRole());
        newMsg.setContent(srcMsg.getContent());
        newMsg.setSendCrossSignal(srcMsg.willSendCrossSignal());
        newMsg.setBackgroundUrl(srcMsg.getBackgroundUrl());
        // Because this runs after setSendCrossSignal, the copy ends with the source's exact
        // extraFlag value.
        newMsg.setExtraFlag(srcMsg.extraFlag);
        //勋章
        newMsg.setPrivilegeUrl(srcMsg.getPrivilegeUrl());
        newMsg.setMedalImageUrl(srcMsg.getMedalImageUrl());
        newMsg.setMedalText(srcMsg.getMedalText());
        newMsg.setMedalHostId(srcMsg.getMedalHostId());
        //贵族标志
        newMsg.setHonorMedalLevel(srcMsg.getHonorMedalLevel());
        newMsg.setHonorMedalImageUrl(srcMsg.getHonorMedalImageUrl());

        //是否新用户
        newMsg.setIsNewUser(srcMsg.getIsNewUser());
        newMsg.setHonorMedalListJsonStr(srcMsg.getHonorMedalListJsonStr());
        newMsg.setVipBackgroundUrl(srcMsg.getVipBackgroundUrl());
        newMsg.setViplevel(srcMsg.getViplevel());
        return newMsg;
    }

    /**
     * False when RoomData has no host; otherwise true only if the host's id equals the current
     * user's id.
     */
    private static boolean isMyselfHost() {
        RoomUser roomInfo = RoomData.getInstance().getHost();
        return roomInfo != null && roomInfo.getUserId() == UserConfig2.getMyUserIdInt();
    }

    /**
     * No sender fields or role are set, so userId and role stay at their defaults.
     */
    public static RoomMsg createSystemMessage(String content) {
        RoomMsg msg = new RoomMsg();
        msg.setType(RoomMsgType.SYSTEM_MESSAGE);
        msg.setContent(content);
        return msg;
    }

    /**
     * Takes the sender from roomUser, which must be non-null because it is used without a check.
     * Role is not set here and stays 0.
     */
    public static RoomMsg createAttentionMessage(String content, String privilegeUrl, String medalImageUrl,
                                                 String medalText, int medalHostId, RoomUser roomUser,
                                                 String honorMedalImageUrl, String honorMedalLevel, String json) {
        RoomMsg msg = new RoomMsg();
        msg.setType(RoomMsgType.CONCERN_MESSAGE);
        msg.setContent(content);
        msg.setUserId(roomUser.getUserId());
        msg.setNickname(roomUser.getNickname());
        msg.setCityname(roomUser.getCity());
        msg.setSmallHeadUrl(roomUser.getSmallHeadUrl());
        msg.setPrivilegeUrl(privilegeUrl);
        msg.setMedalImageUrl(medalImageUrl);
        msg.setMedalText(medalText);
        msg.setMedalHostId(medalHostId);
        msg.setHonorMedalImageUrl(honorMedalImageUrl);
        msg.setHonorMedalLevel(honorMedalLevel);
        msg.setHonorMedalListJsonStr(json);

        return msg;
    }

    public static RoomMsg createKaraokeNoticeMessage(String content) {
        RoomMsg msg = new RoomMsg();
        msg.setType(RoomMsgType.KARAOKE_NOTICE_MESSAGE);
        msg.setContent(content);
        return msg;
    }

    public static RoomMsg createGuardWindMessage(String name) {
        RoomMsg msg = new RoomMsg();
        msg.setType(RoomMsgType.GUARD_WING_MESSAGE);

        // Role 3 marks the current user as host and 1 as an ordinary room user, decided from
        // RoomData's host.
        int role = 1;
        if (isMyselfHost()) {
            role = 3;
        }
        msg.setRole(role);

        // If no user is logged in, the sender fields stay unset, but the message is still returned
        // with its role and content.
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            msg.setUserId(user.getUserId());
            msg.setNickname(user.getNickname());
            msg.setSmallHeadUrl(user.getSmallUrl());
            msg.setCityname(user.getCity());
            msg.setSex(user.getSex());
        }
        // String concatenation turns a null name into the text "null".
        msg.setContent("守护了" + name);
        return msg;
    }

    /**
     * Returns a TuHaoGrabMsg whose sender is myUser. When myUser is null, the sender and role are
     * skipped, but the packet fields and content are still filled. Role is 3 when myUser's id
     * equals RoomData's host uid, otherwise 1.
     */
    @NonNull
    public static RedPacketRoomMsg createRedPacketsGrabMessage(User myUser, String packetId, int packetType, String tuhaoNick, int grabMoney) {
        TuHaoGrabMsg msg = new TuHaoGrabMsg();
        if (myUser != null) {
            msg.setUserId(myUser.getUserId());
            msg.setNickname(myUser.getNickname());
            msg.setSmallHeadUrl(myUser.getSmallUrl());
            msg.setCityname(myUser.getCity());
            int role = 1;
            if (RoomData.getInstance().getHostUid() == myUser.getUserId()) {
                role = 3;
            }
            msg.setRole(role);
        }
        msg.setPacketId(packetId);
        msg.setPacketType(packetType);
        msg.setTuhaoNick(tuhaoNick);
        msg.setGrabMoney(grabMoney);

        // packetType 1 shows the official label and any other type shows tuhaoNick. For example,
        // packetType 2, nick A and grabMoney 50 give 领取了A的红包 [RED]50 followed by the currency
        // suffix.
        String content = String.format("领取了%s的红包 %s%d比邻币", packetType == 1 ? "官方" : tuhaoNick, "[RED]", grabMoney);
        msg.setContent(content);
        return msg;
    }

    /**
     * Returns a RedPacketNoticeMsg with the sender and role set as in the grab factory. Its
     * content comes from string resources read through the application context.
     */
    @NonNull
    public static RedPacketRoomMsg createRedPacketsSendMessage(User user, String packetId, int packetType, int noticeType) {
        RedPacketNoticeMsg msg = new RedPacketNoticeMsg();
        if (user != null) {
            msg.setUserId(user.getUserId());
            msg.setNickname(user.getNickname());
            msg.setSmallHeadUrl(user.getSmallUrl());
            msg.setCityname(user.getCity());

            int role = 1;
            if (RoomData.getInstance().getHostUid() == user.getUserId()) {
                role = 3;
            }
            msg.setRole(role);
        }
        msg.setPacketId(packetId);
        msg.setPacketType(packetType);

        Context context = BLHJApplication.getContextObject();
        Resources res = context.getResources();
        // Official packets, type 1, use one text whatever noticeType is. For other packets,
        // noticeType 0 uses the "me" text with the [RED] marker inserted.
        if (packetType == 1) {
            msg.setContent(String.format(res.getString(R.string.red_packet_message_official), "[RED]"));
        } else {
            String content;
            // noticeType 1 and 3 share the normal broadcast text and 2 and 4 share the top text.
            // Any other value leaves content unset, so it stays null.
            switch (noticeType) {
                case 0:
                    content = String.format(res.getString(R.string.red_packet_message_me), "[RED]");
                    msg.setContent(content);
                    break;
                case 1:
                case 3:
                    msg.setContent(res.getString(R.string.red_packet_message_broadcast_normal));
                    break;
                case 2:
                case 4:
                    msg.setContent(res.getString(R.string.red_packet_message_broadcast_top));
                    break;
            }
        }
        return msg;
    }

    /**
     * The caller supplies the type. No sender fields or role are set, and the icon URL replaces
     * the default empty string.
     */
    public static RoomMsg createInviteCpRoomMsg(int type,String content,String msgIconUrl){
        RoomMsg msg = new RoomMsg();
        msg.setType(type);
        msg.setContent(content);
        msg.setMsgIconUrl(msgIconUrl);
        return msg;
    }

    /**
     * Same as createInviteCpRoomMsg, but also stores the VIP info object as passed.
     */
    public static RoomMsg createVipMsg(int type,String content,String msgIconUrl,VipMsgInfo vipMsgInfo){
        RoomMsg msg = new RoomMsg();
        msg.setType(type);
        msg.setContent(content);
        msg.setMsgIconUrl(msgIconUrl);
        msg.setVipMsgInfo(vipMsgInfo);
        return msg;
    }

    @Override
    public String toString() {
        // fastjson's serialization of this object's properties, followed by BaseUser's own
        // toString output.
        return JSON.toJSONString(this) + "; parent:" + super.toString();
    }

    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }

    public String getMedalImageUrl() {
        return medalImageUrl;
    }

    public void setMedalImageUrl(String medalImageUrl) {
        this.medalImageUrl = medalImageUrl;
    }

    public String getMedalText() {
        return medalText;
    }

    public void setMedalText(String medalText) {
        this.medalText = medalText;
    }

    public int getMedalHostId() {
        return medalHostId;
    }

    public void setMedalHostId(int medalHostId) {
        this.medalHostId = medalHostId;
    }

    public void setHonorMedalImageUrl(String honorMedalImageUrl) {
        this.honorMedalImageUrl = honorMedalImageUrl;
    }

    public String getHonorMedalImageUrl() {
        return honorMedalImageUrl;
    }

    public void setHonorMedalLevel(String honorMedalLevel) {
        this.honorMedalLevel = honorMedalLevel;
    }

    public String getHonorMedalLevel() {
        return honorMedalLevel;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getHonorMedalListJsonStr() {
        return honorMedalListJsonStr;
    }

    public void setHonorMedalListJsonStr(String honorMedalListJsonStr) {
        this.honorMedalListJsonStr = honorMedalListJsonStr;
    }

    public ChatBroadcastInfo getChatBroadcastInfo() {
        return chatBroadcastInfo;
    }

    public void setChatBroadcastInfo(ChatBroadcastInfo chatBroadcastInfo) {
        this.chatBroadcastInfo = chatBroadcastInfo;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getVipBackgroundUrl() {
        return vipBackgroundUrl;
    }

    public void setVipBackgroundUrl(String vipBackgroundUrl) {
        this.vipBackgroundUrl = vipBackgroundUrl;
    }

    public String getMsgIconUrl() {
        return msgIconUrl;
    }

    public void setMsgIconUrl(String msgIconUrl) {
        this.msgIconUrl = msgIconUrl;
    }

    public VipMsgInfo getVipMsgInfo() {
        return vipMsgInfo;
    }

    public void setVipMsgInfo(VipMsgInfo vipMsgInfo) {
        this.vipMsgInfo = vipMsgInfo;
    }

    public RoomImageMsgInfo getImageMsgInfo() {
        return mImageMsgInfo;
    }

    public void setImageMsgInfo(RoomImageMsgInfo imageMsgInfo) {
        mImageMsgInfo = imageMsgInfo;
    }

    /**
     * Returns true for every plain RoomMsg.
     */
    public boolean needDisplay() {
        return true;
    }
}
