package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * The host's main module of the video room; it takes the back presses.
 */
public class HostRoomModule extends RoomModule {

    public HostRoomModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
