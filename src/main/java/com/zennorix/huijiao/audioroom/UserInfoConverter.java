/*
 * Maps protobuf mike-slot and user records from room pushes onto the StageUser and RoomUser beans
 * used by the room views. The single-item converters copy fields one by one and return null on
 * null input, and the list converters call them once per element and keep only the non-null
 * results.
 */
package com.zennorix.huijiao.audioroom;

import bilin.Push;

import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息转换工具类
 * 将命令消息中的用户信息转换为房间UI使用的StageUser和RoomUser
 */
public class UserInfoConverter {

    /**
     * 将命令消息中的MikeInfo转换为StageUser
     */
    public static StageUser mikeInfo2StageUser(Push.MikeInfo mikeInfo) {
        // Both the record and its nested user must be present; otherwise null is returned and the
        // list converter skips that entry.
        if (mikeInfo == null || mikeInfo.getUserinfo() == null) {
            return null;
        }

        Push.UserInfo2 userInfo = mikeInfo.getUserinfo();
        StageUser stageUser = new StageUser();

        stageUser.setMikeIndex(mikeInfo.getMikeindex());
        // The slot status is stored as the enum's numeric value, not as the enum constant.
        stageUser.setMikestatus(mikeInfo.getMikewheatstatusValue());
        // The (int) cast narrows the id; if getUserid returns a long, only its low 32 bits
        // survive, so an id above Integer.MAX_VALUE comes out changed.
        stageUser.setUserId((int) userInfo.getUserid());
        stageUser.setNickname(userInfo.getNick());
        stageUser.setSmallHeadUrl(userInfo.getAvatarurl());
        stageUser.setFansCount(userInfo.getFanscount());

        // 处理禁言状态：1-禁言，其他-未禁言
        if (userInfo.getMute() == 1) {
            stageUser.setIsGag(true);
        } else {
            stageUser.setIsGag(false);
        }

        stageUser.setSex(userInfo.getSex());
        stageUser.setAge(userInfo.getAge());
        stageUser.setCity(userInfo.getCityName());
        stageUser.setHeaderUrl(userInfo.getHeadgearUrl());
        stageUser.setLevelIconUrl(userInfo.getLevelIconUrl());

        return stageUser;
    }

    /**
     * 将命令消息中的MikeInfo列表转换为StageUser列表
     */
    public static List<StageUser> mikeInfos2StageUserList(List<Push.MikeInfo> mikeInfos) {
        // Always returns a new list: null input gives an empty list, and entries that convert to
        // null are dropped, so positions in the result may not line up with the input.
        List<StageUser> stageUsers = new ArrayList<>();
        if (mikeInfos != null) {
            for (Push.MikeInfo mikeInfo : mikeInfos) {
                StageUser stageUser = mikeInfo2StageUser(mikeInfo);
                if (stageUser != null) {
                    stageUsers.add(stageUser);
                }
            }
        }
        return stageUsers;
    }

    /**
     * 将命令消息中的UserInfo2转换为RoomUser
     */
    public static RoomUser userInfo2RoomUser(Push.UserInfo2 userInfo) {
        if (userInfo == null) {
            return null;
        }

        // Unlike mikeInfo2StageUser, no mute flag is copied and there are no mike index or slot
        // status fields.
        RoomUser roomUser = new RoomUser();
        roomUser.setUserId((int) userInfo.getUserid());
        roomUser.setNickname(userInfo.getNick());
        roomUser.setSmallHeadUrl(userInfo.getAvatarurl());
        roomUser.setFansCount(userInfo.getFanscount());
        roomUser.setSex(userInfo.getSex());
        roomUser.setAge(userInfo.getAge());
        roomUser.setCity(userInfo.getCityName());
        roomUser.setHeaderUrl(userInfo.getHeadgearUrl());
        roomUser.setLevelIconUrl(userInfo.getLevelIconUrl());

        return roomUser;
    }

    /**
     * 将命令消息中的UserInfo2列表转换为RoomUser列表
     */
    public static List<RoomUser> userInfos2RoomUserList(List<Push.UserInfo2> userInfos) {
        List<RoomUser> roomUsers = new ArrayList<>();
        if (userInfos != null) {
            for (Push.UserInfo2 userInfo : userInfos) {
                RoomUser roomUser = userInfo2RoomUser(userInfo);
                if (roomUser != null) {
                    roomUsers.add(roomUser);
                }
            }
        }
        return roomUsers;
    }
}
