/*
 * Subclasses supply a path and a reply class; the path serves as page cache key, url suffix and
 * request tag. Callers set a callback, may load the cache for a quick first display, and then
 * query. A fresh reply is written back into the cache before the callback hears of it. release
 * clears the callback, so both paths drop their results silently.
 */
package com.zennorix.huijiao.hotline.live.presenter.list;

import com.zennorix.huijiao.hotline.live.cache.PageCache;
import com.zennorix.huijiao.hotline.live.model.presenter.LiveListCallback;
import com.zennorix.huijiao.utils.BackgroundTask;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.httpresponse.Response;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * Loads one live list: from the page cache (the last fetched reply, kept per path) and from the
 * server, where each successful reply replaces the cached one.
 */
public abstract class LiveListPresenter {

    private final PageCache pageCache = new PageCache();
    /**
     * Null until setCallback and again after release, and every delivery checks it.
     */
    protected LiveListCallback callback;

    public void setCallback(LiveListCallback callback) {
        this.callback = callback;
    }

    /** Tells onCacheLoaded only when a cached reply exists and parses. */
    public void loadListFromCache() {
        pageCache.getPage(getPath(), new PageCache.PageCallback() {
            @Override
            public void onGetPage(String page) {
                // Parsing runs on whatever thread PageCache calls back on; only the delivery moves
                // to the UI thread.
                final Response response = page == null ? null : JsonUtil.toObject(page, getResponseClass());
                if (response == null) {
                    return;
                }
                BackgroundTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the posted runnable, so a release between parsing and
                        // running still suppresses delivery.
                        if (callback != null) {
                            callback.onCacheLoaded(response);
                        }
                    }
                });
            }
        });
    }

    public void queryList() {
        HttpPoster.post(new ResultCallback<Response>(getResponseClass()) {
                            @Override
                            protected boolean onSuccess(Response ret) {
                                // Re-serialised from the parsed object, so the cache keeps only
                                // fields the reply class maps, and the next loadListFromCache
                                // returns this reply.
                                pageCache.savePage(getPath(), JsonUtil.toJsonString(ret));
                                if (callback != null) {
                                    callback.onFetchSuccess(ret);
                                }
                                return false;
                            }

                            @Override
                            protected boolean onFail(String errStr) {
                                if (callback != null) {
                                    callback.onFetchFailed(errStr);
                                }
                                return false;
                            }
                        },
                true,
                ContextUtil.makeLiveUrl(getPath()),
                false,
                getPath(),
                Request.Priority.NORMAL,
                false,
                getPath(),
                new Object[]{
                        "userId", UserConfig2.getMyUserIdInt()
                });
    }

    /** Replies that arrive later are dropped. */
    public void release() {
        // Neither the HTTP request nor the cache read is cancelled. Their callbacks still run; for
        // example, a late reply is still saved to the cache.
        callback = null;
    }

    /**
     * Must stay the same for a subclass, since saving and loading the cache have to use the same
     * key.
     */
    protected abstract String getPath();

    protected abstract Class<? extends Response> getResponseClass();
}
