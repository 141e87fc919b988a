/*
 * Builds RoomMsg objects for an audio room and posts them to the default EventBus for local
 * delivery. A lazily created singleton hands out the builder. Image messages carry the local
 * user's role, privilege and medal data from AudioRoomUserModule, VIP data from
 * AudioRoomMessageModule, and honor-medal and new-user values read from static fields of
 * HonorMedalAndNewUserMarkManager. The invite and VIP builders set only the type, content, icon
 * and VIP info they are given.
 */
package com.zennorix.huijiao.utils;

import com.zennorix.huijiao.hotline.festival.ListenTimeTracker;
import com.zennorix.huijiao.hotline.room.bean.RoomImageMsgInfo;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.bean.vip.VipMsgInfo;
import com.zennorix.huijiao.hotline.room.event.RoomMsgEvent;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMessageModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;

import org.greenrobot.eventbus.EventBus;

public class RoomMessageSender {
    private static RoomMessageSender instance;

    /**
     * The instance is created on the first call, with no locking around the null check.
     */
    public static RoomMessageSender getInstance() {
        if (instance == null) {
            instance = new RoomMessageSender();
        }
        return instance;
    }

    /**
     * Builds a user-decorated message with empty content, then sets type 106 and attaches the
     * image URL and loading status; returns null when the base message cannot be created.
     */
    public RoomMsg createImageMsg(AudioRoomUserModule localModule, AudioRoomMessageModule messageModule, String url, int loading) {
        RoomMsg roomMsg = buildUserRoomMsg("", localModule, messageModule.getVipBackgroundUrl(), messageModule.getViplevel());
        if (roomMsg != null) {
            roomMsg.setType(106);
            RoomImageMsgInfo msgInfo = new RoomImageMsgInfo();
            msgInfo.setImageUrl(url);
            msgInfo.setMsgStatus(loading);
            roomMsg.setImageMsgInfo(msgInfo);
            return roomMsg;
        } else {
            return null;
        }
    }

    /**
     * Empty privilege, medal URL and medal text leave the message's own values in place. The medal
     * host id, honor-medal fields and VIP fields are always set, even when empty or zero.
     */
    private RoomMsg buildUserRoomMsg(String content, AudioRoomUserModule audioRoomUserModule, String vipBackgroundUrl, int viplevel) {

        int role = audioRoomUserModule.getMyRole();
        String privilageUrl = audioRoomUserModule.getPrivileageUrl();
        String medalUrl = audioRoomUserModule.getMedalImageUrl();
        String medalText = audioRoomUserModule.getMedalText();
        int medalHostId = audioRoomUserModule.getMedalHostId();


        // The message background comes from the ListenTimeTracker singleton, so it reflects that
        // tracker's state at call time.
        RoomMsg msg = RoomMsg.createAudioRoomMessage(content, role, ListenTimeTracker.getInstance().getRoommsgBackgound());
        if (msg == null) {
            return null;
        }
        if (!StringUtils.isEmpty(privilageUrl)) {
            msg.setPrivilegeUrl(privilageUrl);
        }
        if (!StringUtils.isEmpty(medalUrl)) {
            msg.setMedalImageUrl(medalUrl);
        }
        if (!StringUtils.isEmpty(medalText)) {
            msg.setMedalText(medalText);
        }
        msg.setMedalHostId(medalHostId);

        // 尊享爵位
        msg.setHonorMedalImageUrl(HonorMedalAndNewUserMarkManager.mineHonorMedalUrl);
        msg.setHonorMedalLevel(HonorMedalAndNewUserMarkManager.mineHonorMedalLevel);
        msg.setIsNewUser(HonorMedalAndNewUserMarkManager.isNewUser);
        msg.setHonorMedalListJsonStr(HonorMedalAndNewUserMarkManager.sUserMedalJson);

        // 贵族
        msg.setVipBackgroundUrl(vipBackgroundUrl);
        msg.setViplevel(viplevel);

        return msg;
    }


    public void sendMessage(RoomMsg roomMsg) {

    }

    /**
     * Delivery stays in-process: subscribers to RoomMsgEvent on the default bus receive it
     * according to their own thread mode.
     */
    public void sendMessageLocal(RoomMsg roomMsg) {
        // 通过事件总线在本地分发消息
        RoomMsgEvent event = new RoomMsgEvent(roomMsg);
        EventBus.getDefault().post(event);
    }

    /**
     * Unlike createImageMsg, no role, medal or VIP decoration is added; callers supply only the
     * type, text and icon.
     */
    public RoomMsg createInviteCpRoomMsg(int roomMsgType, String roomMsgContent, String roomMsgIconUrl) {
        RoomMsg msg = new RoomMsg();
        msg.setType(roomMsgType);
        msg.setContent(roomMsgContent);
        msg.setMsgIconUrl(roomMsgIconUrl);
        return msg;
    }

    public RoomMsg createVipMsg(int roomMsgType, String roomMsgContent, String roomMsgIconUrl, VipMsgInfo vipMsgInfo) {
        RoomMsg msg = new RoomMsg();
        msg.setType(roomMsgType);
        msg.setContent(roomMsgContent);
        msg.setMsgIconUrl(roomMsgIconUrl);
        msg.setVipMsgInfo(vipMsgInfo);
        return msg;
    }


}
