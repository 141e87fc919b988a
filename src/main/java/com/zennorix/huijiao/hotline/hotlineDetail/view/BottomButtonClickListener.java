/*
 * Click handler fixed to one status at construction. It reads the activity's presenter and hotline
 * at click time, so it sees whatever those fields hold at that moment.
 */
package com.zennorix.huijiao.hotline.hotlineDetail.view;

import android.view.View;

import com.zennorix.huijiao.hotline.bean.HostUser;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.JsonUtil;

/**
 * The detail's bottom button: status 1 (upcoming) subscribes or unsubscribes, status 2 (live)
 * enters the room, status 3 (ended) does nothing.
 */
class BottomButtonClickListener implements View.OnClickListener {

    private final HotlineDetailActivity activity;
    private final int status;

    BottomButtonClickListener(HotlineDetailActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        if (status == 1) {
            activity.presenter.subscribe(activity.hotline);
        } else if (status == 2) {
            // The host is parsed from the hotline's stored JSON. When parsing gives null, the room
            // is entered with host id 0.
            HostUser host = JsonUtil.toObject(activity.hotline.getJsonStringHostUser(), HostUser.class);
            NavigationUtils.enterRoom(activity, host == null ? 0 : host.getUserId(), activity.hotline.getLiveId(), "327-1227");
        }
    }
}
