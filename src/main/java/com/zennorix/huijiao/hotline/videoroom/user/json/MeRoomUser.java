/*
 * Room user record that converts into the RoomUser and RoomUserDetail types used by the room
 * views.
 */
package com.zennorix.huijiao.hotline.videoroom.user.json;

/**
 * 房间用户信息
 */
public class MeRoomUser{

    public int uid;
    public String headerUrl;
    public String nick;

    public int sex; //男：1，女：2

    //热度值
    public int hotRate;

    //粉丝数
    public int fansCount;

    //关注数
    public int idolCount;

    public static final int MALE = 1;
    public static final int FEMALE = 2;

    public RoomUser changeToRoomUser() {
        RoomUser roomUser = new RoomUser();
        roomUser.setNickname(nick);
        roomUser.setSmallHeadUrl(headerUrl);
        roomUser.setUserId(uid);
        // Only MALE maps to 1; FEMALE (2) and any other value become 0. Age is fixed at 18 in both
        // conversions.
        roomUser.setSex(sex == MALE ? 1 : 0);
        roomUser.setAge(18);
        roomUser.setPraiseCount(hotRate);
        return roomUser;
    }

    public RoomUserDetail changeToRoomUserDetail() {
        RoomUserDetail detail = new RoomUserDetail();
        detail.setNickname(nick);
        detail.setSmallUrl(headerUrl);
        // The single header URL fills both the small and big image fields.
        detail.setBigUrl(headerUrl);
        detail.setUserId(uid);
        detail.setSex(sex == MALE ? 1 : 0);
        detail.setAge(18);
        detail.setFans(fansCount);
        detail.setAttentions(idolCount);
        detail.praiseCount = hotRate;

        return detail;
    }
}
