package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * The guest's main module of the video room: takes the back presses and knows whether the room is
 * collapsed (left in the background while still in the room).
 */
public class GuestRoomModule extends RoomModule {
    private boolean collapsed;

    public GuestRoomModule(@NonNull RoomActivity activity) {
        super(activity);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isCollapsed() {
        return collapsed;
    }
}
