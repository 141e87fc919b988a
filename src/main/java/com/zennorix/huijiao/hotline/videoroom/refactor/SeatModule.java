package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the video room's seats.
 */
public class SeatModule extends RoomModule {

    public SeatModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
