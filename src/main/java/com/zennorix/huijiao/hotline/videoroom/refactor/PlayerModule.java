package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the video room's player.
 */
public class PlayerModule extends RoomModule {

    public PlayerModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
