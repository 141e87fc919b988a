/*
 * Declares callbacks for room user events: host and mic changes, host list size, robots entering,
 * the current audience count, user-detail, praise-count and gag results, audience updates and
 * onMEBanned. RoomUserListenerAdapter implements every method with an empty body. A listener can
 * extend it and override only the events it handles, and the events it does not override do
 * nothing.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUserDetail;

import java.util.List;
import java.util.Set;

public interface RoomUserListener {
    void setHost(RoomUser host);
    void onMicLinked(int index, boolean isUpMic);
    void onHostListSize(int size);
    void onRobotsEnter(Set<RoomUser> robots);
    void setCurrentAudienceCount(int count);
    /**
     * Carries the same three values that UserCardDialog.updateView takes to fill a profile card.
     */
    void onQueryUserDetailResponse(RoomUserDetail user, List<UserMedalInfo> medals,
                                   List<RoomVipCardInfo> vipCards);
    void onAudiencesUpdated();
    void onMEBanned();
    void onQueryUserPraiseCountResult(int userId,long praiseCount);
    void onGagResult(int userId,int action,int result);

    class RoomUserListenerAdapter implements RoomUserListener {
        @Override
        public void setHost(RoomUser host) {

        }

        @Override
        public void onMicLinked(int index, boolean isUpMic) {

        }

        @Override
        public void onHostListSize(int size) {

        }

        @Override
        public void onRobotsEnter(Set<RoomUser> robots) {

        }

        @Override
        public void setCurrentAudienceCount(int count) {

        }

        @Override
        public void onQueryUserDetailResponse(RoomUserDetail user, List<UserMedalInfo> medals,
                                              List<RoomVipCardInfo> vipCards) {

        }

        @Override
        public void onAudiencesUpdated() {

        }

        @Override
        public void onMEBanned() {

        }

        @Override
        public void onQueryUserPraiseCountResult(int userId,long praiseCount){

        }

        @Override
        public void onGagResult(int userId,int action,int result){}
    }
}
