/*
 * Sends public chat messages into the current hotline room. The RoomMsg overload picks a type,
 * encodes the content and serialises the message to JSON. The int overload passes type 0 through
 * BannedStatusChecker first and sends other types at once. sendPublicChatMsg packs the JSON into a
 * binary body and hands it to AudioRoomManager with the current room and user ids.
 */
package com.zennorix.huijiao.hotline.roomenter.bilin;

import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.roomenter.BannedStatusChecker;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContentEncoder;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.yylivesdk4cloud.helper.Marshallable;

import java.util.HashMap;

/**
 * HotLine ChatRoom Message Sender
 */

public class RoomMessageSender {

    private static final String TAG = "com.zennorix.huijiao.hotline.roomenter.bilin.c";

    private static HashMap<Long, RoomMsg> messageCache = new HashMap<>();

    public static void sendMessage(RoomMsg roomMsg, boolean isLocalMsg) {

        RoomMsg newRoomMsg = RoomMsg.newRoomMsg(roomMsg);
        int messageType = newRoomMsg.getType();
        // A content of exactly "来了" becomes type 5, so it skips the ban check that type 0 gets.
        if ("来了".equals(newRoomMsg.getContent())) {
            messageType = 5;
        }

        // send
        newRoomMsg.setContent(ContentEncoder.encode(newRoomMsg.getContent()));
        String message = JsonUtil.toJsonString(newRoomMsg);
        sendMessage(messageType, message);

    }

    public static void sendMessage(int type, String jsonString) {

        if (!needsBanCheck(type)) {
            dispatch(jsonString);
        } else {
            // When the user is banned, the message is dropped with no signal to the caller.
            BannedStatusChecker.check(new BannedStatusChecker.BannedListener() {
                @Override
                public void banned(boolean banned) {
                    if (!banned) {
                        dispatch(jsonString);
                    }
                }
            });
        }
    }

    private static void dispatch(String msg) {
        sendPublicChatMsg(msg);
    }

    private static void sendPublicChatMsg(String msg) {
        if (msg == null) {
            return;
        }
        AppLogUtil.debug(TAG, "sendPublicChatMsg:" + msg);

        try {
            // UTF-16LE takes two bytes per UTF-16 unit, so a 10-character ASCII message gives 20
            // bytes.
            byte[] msgBytes = msg.getBytes("utf-16LE");
            int msgLength = msgBytes.length;
            int BYTE_BLOCK = 64;
            // The 64 spare bytes are sized to hold the four header ints and the trailing timestamp
            // on top of the message bytes.
            Marshallable body = new Marshallable(msgLength + BYTE_BLOCK);

            //4 * Int 前四个byte 预留位置
            body.pushInt(0);
            body.pushInt(0);
            body.pushInt(0);
            body.pushInt(0);

            body.pushBytes32(msgBytes);
            // Creation time in whole seconds since the epoch, cast to int.
            body.pushInt((int) (System.currentTimeMillis() / 1000));    // 创建时间
            AudioRoomManager.getInstance().sendRoomMessage(RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt(), body.marshall());
        } catch (Exception e) {
            AppLogUtil.error(TAG, e);
        }
    }

    private static boolean needsBanCheck(int type) {
        if (type == 0) {
            return true;
        } else {
            return false;
        }
    }
}
