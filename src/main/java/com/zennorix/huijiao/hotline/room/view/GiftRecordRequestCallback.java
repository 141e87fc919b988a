/*
 * Passes the raw reply of a gift record request straight to GiftRecordView.setUICallback; a failed
 * request is only logged.
 */
package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.network.loopj.callback.StringCallback;

/**
 * Hands a page of gift records to the gift record window.
 */
class GiftRecordRequestCallback extends StringCallback {
    private final GiftRecordView recordView;

    GiftRecordRequestCallback(GiftRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    protected boolean onSuccess(String response) {
        recordView.setUICallback(response);
        return true;
    }

    @Override
    protected boolean onFail(String errStr) {
        // The view is not told of the failure, so its list keeps its current rows.
        LogUtil.e("GiftRecordView", "gift records failed: " + errStr);
        return true;
    }
}
