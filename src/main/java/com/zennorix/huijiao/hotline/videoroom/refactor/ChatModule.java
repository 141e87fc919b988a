package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;

/**
 * Room module for the video room's chat.
 */
public class ChatModule extends RoomModule {

    public ChatModule(@NonNull RoomActivity activity) {
        super(activity);
    }
}
