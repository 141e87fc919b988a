package com.zennorix.huijiao.hotline.prePublishVideo;

/**
 * Fetches the share detail of a video live and starts it.
 */
public interface PrePublishPresenter {
    void getShareDetail(int videoLiveId);

    void startPublishVideo(String title, int newitem, int videoLiveId);

    void unInit();
}
