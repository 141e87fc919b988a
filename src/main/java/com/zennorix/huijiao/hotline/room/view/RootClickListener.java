package com.zennorix.huijiao.hotline.room.view;

import android.view.View;

/**
 * Takes the taps on a window's own area, so they do not reach the room below.
 */
class RootClickListener implements View.OnClickListener {
    private final View window;

    RootClickListener(View window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
    }
}
