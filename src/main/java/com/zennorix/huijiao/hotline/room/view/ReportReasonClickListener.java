/*
 * Sends a report on the user this listener was built for through RoomActivity.reportUser, with the
 * tapped menu position as the reason and a fixed unknown-personal-homepage source.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.view.View;
import android.widget.AdapterView;

import com.zennorix.huijiao.utils.ContextUtil;

/**
 * Reports the user with the reason picked from the report menu (its index).
 */
class ReportReasonClickListener implements AdapterView.OnItemClickListener {
    private final RoomActivity activity;
    private final int userId;

    ReportReasonClickListener(RoomActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu position is passed unchanged, so reordering the menu items changes which reason
        // is sent.
        activity.reportUser(userId, position,
                ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromUnknown.value());
    }
}
