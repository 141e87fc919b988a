/*
 * Supplies LiveListPresenter with the video list path, also used as cache key and request tag, and
 * with VideoListResponse as the type each reply is parsed into.
 */
package com.zennorix.huijiao.hotline.live.model.presenter;

import com.zennorix.huijiao.hotline.live.interactor.liveresponse.VideoListResponse;
import com.zennorix.huijiao.hotline.live.presenter.list.LiveListPresenter;
import com.zennorix.network.httpresponse.Response;

/** The video lives. */
public class VideoListPresenter extends LiveListPresenter {

    @Override
    protected String getPath() {
        return "getVodList.html";
    }

    @Override
    protected Class<? extends Response> getResponseClass() {
        return VideoListResponse.class;
    }
}
