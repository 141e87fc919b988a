package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the views laid over the video.
 */
public class RoomOverlayModule extends RoomModule {

    public RoomOverlayModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
