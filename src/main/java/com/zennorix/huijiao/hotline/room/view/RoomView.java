/*
 * Display contract of the old room screen, implemented by its activity. Each call pushes one kind
 * of room state to be drawn: props, title, stage seats and their volumes, audience and waiting
 * users, mute state, messages, praise, gift animations, notices, errors and the coin balance, plus
 * the request to quit the room.
 */
package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.renviren.ndk.dto.HostAttention;

import java.util.List;

/**
 * What RoomController shows on the old room screen.
 */
public interface RoomView {
    void initPropsView(List<Props> props);

    void setRoomTitle(String roomTitle);

    void setStageUsers(List<StageUser> users, RoleStatusWrapper roleWrapper);

    void setRoomUsersCount(int userCount);

    void onAudienceChanged();

    void setIsMute(boolean isMute);

    void onRoomMsgsChanged(boolean refreshAll);

    void setPraiseCount(long praiseCount, int increament);

    void showGiftAnimation(int giftId);

    void quitRoom();

    void setWaitingForConnectUsers(List<RoomUser> users);

    void setStageUserVolume(int userId, int userVolume);

    void setStageAttentioned(List<HostAttention> data);

    void setOpenConnectStatus(RoleStatusWrapper wrapper);

    void setRoomNotice(int type, String content);

    void agreeApplyLineSuccess();

    void setErrorContent(String errorMsg);

    void setBilinCoin(long coin);
}
