package com.zennorix.huijiao.hotline.room.view;

/**
 * Switches the gift record window to the received-gifts tab (2) and loads its first page.
 */
class ReceiveGiftClickListener extends SendGiftClickListener {
    ReceiveGiftClickListener(GiftRecordView recordView) {
        super(recordView, 2);
    }
}
