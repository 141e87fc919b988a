package com.zennorix.huijiao.hotline.room.view;

import android.view.View;

/**
 * The back button of a window inside the room: hides the window.
 */
class BackClickListener implements View.OnClickListener {
    private final GiftRecordView recordView;
    private final View window;

    BackClickListener(GiftRecordView recordView, View window) {
        this.recordView = recordView;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.setVisibility(View.GONE);
    }
}
