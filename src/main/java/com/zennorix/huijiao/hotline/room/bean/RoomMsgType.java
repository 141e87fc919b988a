/*
 * Defines the int values stored in RoomMsg.type and used by its factories and getPriority. The
 * values are not declared in numeric order; for example, BOX_MESSAGE (9) follows the value 13.
 * Each name has a distinct value. Codes above EVENT_TYPE_BEGIN form the event range.
 */
package com.zennorix.huijiao.hotline.room.bean;

public interface RoomMsgType {
    int DEAULT_TYPE = -100;
    int GUARD_WING_MESSAGE = -1;
    int CHAT_MESSAGE = 0;
    int SEND_GIFT_MESSAGE = 1;
    int SYSTEM_MESSAGE = 2;
    int CONCERN_MESSAGE = 3;// 关注消息
    int SHARE_VIDEO_LIVE = 4;
    int ENTER_ROOM_MESSAGE = 5;
    int ROBOT_ENTER_ROOM_MESSAGE = 6;
    int RED_PACKETS_SEND_ROOM_MESSAGE = 7; //红包发送消息
    int RED_PACKETS_GRAB_ROOM_MESSAGE = 8; //抢红包消息
    int KARAOKE_NOTICE_MESSAGE = 10;
    int GAME_PLUGIN_TEXT = 12; //游戏插件消息
    int GAME_PLUGIN_IMAGE_TEXT = 13; //游戏插件消息 图文混排
    int BOX_MESSAGE = 9;
    int EVENT_TYPE_BEGIN = 100;// 大于该数字的为事件消息

    int TYPE_CP_ROOM_SEND = 102;   //绑定CP发起显示文案
    int TYPE_CP_ROOM_AGREE = 103;   //绑定CP同意显示文案
    int TYPE_CP_ROOM_REFUSE = 104;   //绑定CP拒绝发送弹窗
    int TYPE_CARD_PKG = 105;   //卡包消息显示文案

    /**
     * 101 falls between EVENT_TYPE_BEGIN and the CP codes declared above it, so it is also in the
     * event range.
     */
    int DYNAMIC_BUBBLE = 101;//动态气泡
    int TYPE_IMAGE=106;//图片类型
    int TYPE_USER_COME=107;//用户来了
}
