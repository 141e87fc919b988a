package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the guest's seat in the video room.
 */
public class GuestSeatModule extends RoomModule {

    public GuestSeatModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
