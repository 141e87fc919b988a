package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the user's role in the video room: host or guest.
 */
public class RoomRoleModule extends RoomModule {

    public RoomRoleModule(@NonNull RoomActivity activity, boolean isHost) {
        super(activity);
        RoomData.getInstance().setIsHost(isHost);
    }
}
