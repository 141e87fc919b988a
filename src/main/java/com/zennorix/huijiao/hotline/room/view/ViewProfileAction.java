/*
 * Runnable for a user menu entry that opens FriendUserInfoActivity for the stored user's id,
 * started from the room activity, with null as the third argument.
 */
package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;

/**
 * Opens another user's profile from the room's user menu.
 */
class ViewProfileAction implements Runnable {
    private final RoomActivity activity;
    private final BaseUser user;

    ViewProfileAction(RoomActivity activity, BaseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        FriendUserInfoActivity.skipTo(activity, user.getUserId(), null);
    }
}
