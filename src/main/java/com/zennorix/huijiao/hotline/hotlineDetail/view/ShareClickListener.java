package com.zennorix.huijiao.hotline.hotlineDetail.view;

import android.view.View;

/** The title bar's share button: opens the view's share dialog. */
class ShareClickListener implements View.OnClickListener {

    private final HotlineDetailView view;

    ShareClickListener(HotlineDetailView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showShareDialog();
    }
}
