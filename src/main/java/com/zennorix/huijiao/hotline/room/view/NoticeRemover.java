package com.zennorix.huijiao.hotline.room.view;

/**
 * End action of a notice that was added for one gift only: takes it off its bar.
 */
class NoticeRemover implements Runnable {
    private final GiftNoticeBar bar;
    private final GiftNoticeLayout noticeLayout;

    NoticeRemover(GiftNoticeBar bar, GiftNoticeLayout noticeLayout) {
        this.bar = bar;
        this.noticeLayout = noticeLayout;
    }

    @Override
    public void run() {
        bar.removeView(noticeLayout);
    }
}
