package com.zennorix.huijiao.hotline.live.model.presenter;

import com.zennorix.network.httpresponse.Response;

/** What a live list screen is told by its LiveListPresenter; all calls come on the UI thread. */
public interface LiveListCallback {

    void onCacheLoaded(Response response);

    void onFetchSuccess(Response response);

    void onFetchFailed(String msg);
}
