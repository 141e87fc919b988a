package com.zennorix.huijiao.hotline.room.view;

import android.view.View;

/**
 * Switches the gift record window to the sent-gifts tab (1) and loads its first page.
 */
class SendGiftClickListener implements View.OnClickListener {
    private final GiftRecordView recordView;
    private final int tab;

    SendGiftClickListener(GiftRecordView recordView) {
        this(recordView, 1);
    }

    SendGiftClickListener(GiftRecordView recordView, int tab) {
        this.recordView = recordView;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        showTab(recordView, tab);
    }

    /** 1 sent gifts, 2 received gifts: the list starts again at page 0. */
    static void showTab(GiftRecordView recordView, int tab) {
        recordView.gifts.clear();
        recordView.pageIndex = 0;
        recordView.setSelectStatus(tab);
        recordView.loadGifts(tab, 0);
    }
}
