/*
 * Shows a toast for the outcome of a report request, "已举报" on success and "举报失败" on failure; the
 * reply body itself is never read.
 */
package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * Tells the user how a report went.
 */
class ReportResultCallback extends ResultCallback<String> {
    private final RoomActivity activity;

    ReportResultCallback(RoomActivity activity) {
        super(String.class);
        this.activity = activity;
    }

    @Override
    protected boolean onSuccess(String ret) {
        activity.showToast("已举报");
        return true;
    }

    @Override
    protected boolean onFail(String errStr) {
        activity.showToast("举报失败");
        return true;
    }
}
