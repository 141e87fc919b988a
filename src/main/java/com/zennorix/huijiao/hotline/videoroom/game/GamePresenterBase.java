/*
 * Base for in-room game presenters: holds the room activity, the muted flag and the shared
 * VideoRoomGameModule, offers onEnter and onExit hooks that do nothing here, and forwards view and
 * resource lookups to the activity.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;

public abstract class GamePresenterBase {
    protected RoomActivity activity; // 房间Activity
    protected boolean muted;
    protected VideoRoomGameModule host;

    public GamePresenterBase(@NonNull RoomActivity activity, boolean muted, VideoRoomGameModule host) {
        this.activity = activity;
        this.muted = muted;
        this.host = host;
    }
    protected void onEnter() {

    }

    protected void onExit() {
    }

    protected View findViewById(int id) {
        return activity.findViewById(id);
    }

    protected Resources getResources() {
        return activity.getResources();
    }
}
