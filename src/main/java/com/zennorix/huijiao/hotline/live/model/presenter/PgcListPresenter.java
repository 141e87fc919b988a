/*
 * Fills LiveListPresenter's two hooks: the recommended list's path, which also serves as cache key
 * and request tag, and the reply type each reply is parsed into.
 */
package com.zennorix.huijiao.hotline.live.model.presenter;

import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveListResponse;
import com.zennorix.huijiao.hotline.live.presenter.list.LiveListPresenter;
import com.zennorix.network.httpresponse.Response;

/** The recommended (PGC) audio lives. */
public class PgcListPresenter extends LiveListPresenter {

    @Override
    protected String getPath() {
        return "getPgcHotLineList.html";
    }

    @Override
    protected Class<? extends Response> getResponseClass() {
        return AudioLiveListResponse.class;
    }
}
