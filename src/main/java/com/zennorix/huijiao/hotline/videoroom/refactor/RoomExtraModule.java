package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the guest room's extras.
 */
public class RoomExtraModule extends RoomModule {

    public RoomExtraModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
