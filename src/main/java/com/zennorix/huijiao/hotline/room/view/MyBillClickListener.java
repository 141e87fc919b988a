package com.zennorix.huijiao.hotline.room.view;

import android.view.View;

/**
 * Opens the gift record window on the sent-gifts tab, loading its first page.
 */
class MyBillClickListener implements View.OnClickListener {
    private final RoomActivity activity;

    MyBillClickListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GiftRecordView recordView = activity.giftRecordView;
        recordView.setVisibility(View.VISIBLE);
        SendGiftClickListener.showTab(recordView, 1);
    }
}
