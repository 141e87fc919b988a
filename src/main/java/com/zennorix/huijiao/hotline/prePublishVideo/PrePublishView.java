package com.zennorix.huijiao.hotline.prePublishVideo;

import com.zennorix.huijiao.hotline.bean.ShareDetail;

/**
 * What the video pre-publish screen is told by its presenter.
 */
public interface PrePublishView {
    void onGetShareDetail(ShareDetail shareDetail);

    void onGetHotlineLiveId(int hotlineId);

    void onStartHotLineSuccess(int sid);

    void onStartHotLineFail(String error);
}
