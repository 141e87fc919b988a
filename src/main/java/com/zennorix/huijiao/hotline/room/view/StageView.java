/*
 * Describes the stage display of seated users: it receives the stage user list together with the
 * caller's role, gives access to each seat's head layout by index, and updates attention and
 * speaking volume. StageActionListener carries user actions on the stage back to the owner,
 * including link-mic requests, follow changes, user clicks and a query for the caller's role.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.support.annotation.Nullable;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.support.AdornHeaderView;

import java.util.List;

public interface StageView {

    void setStageUsers(List<StageUser> stageUsers, RoleStatusWrapper myRoleStatusWrapper);

    /**
     * May return null, so callers must check before using the pair.
     */
    @Nullable Pair<RelativeLayout, AdornHeaderView> getStageUserHeadLayout(int index);

    void setStageAttention(long userId);

    void setStageUserVolume(int index, int volume);

    public interface StageActionListener {
        void applyLinkMic();

        void cancelApplyLinkMic();

        void hangupLinkedMic();

        void chooseLinkMicUser();

        void cancelAttention(StageUser user);

        void addAttention(StageUser user);

        void onClickUser(StageUser user);

        void onLongClickUser(StageUser user);

        void onClickDearList(StageUser user);

        RoleStatusWrapper getMyRoleStatusWrapper();
    }
}
