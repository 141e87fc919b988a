/*
 * Declares the view side of an audio room. Implementers receive the stage and waiting-queue user
 * lists, per-user volume, the mute state, room setting and template changes, relation data and
 * errors, and are told when to leave the room. Every method returns void, so updates flow one way,
 * from the caller into the view.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.bean.UserRelationInfo;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

import java.util.List;

public interface IAudioUserView {
    /**
     * The viewer's role comes with the stage list, so the view can lay out the stage for that role
     * in the same update.
     */
    void setStageUsers(List<StageUser> stageUserList, RoleStatusWrapper roleStatusWrapper);

    void setWaitingLinkMicUsers(List<RoomUser> userInfos);

    void setAutoMicSettingStatus(int autoMicSetting);

    void setStageAttention(long totalAttention);

    void setStageUserVolume(int sid, int volume);

    void setMuteStatus(boolean isMute);

    void setErrorContent(String errorInfo);

    void onUserRelationInfo(UserRelationInfo userRelationInfo);

    void changeRoomTemplateType(int roomTemplateType);

    void updateHostPortraitLevel(int portraitLevel);

    void leaveRoom();
}
