package com.zennorix.network.volley.http;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;

/**
 * The app's entry for form posts to its API: each call builds a loopj HttpRequest (cookie,
 * signed common params, token refresh, the reply handling of HttpResultHandler) from the url, the
 * callback and alternating key/value params, queued under tag with the given priority.
 * shouldCache/cacheKey keep the reply in the queue's cache; runOnUi delivers on the main thread.
 */
public class HttpPoster {

    public static void post(ResultCallback callback, String url, String cacheKey, boolean shouldCache,
                            String tag, Request.Priority priority, Object... params) {
        builder(callback, url, shouldCache, cacheKey, tag, priority, params).build().execute();
    }

    public static void post(ResultCallback callback, boolean runOnUi, String url, String cacheKey,
                            boolean shouldCache, String tag, Request.Priority priority, Object... params) {
        builder(callback, url, shouldCache, cacheKey, tag, priority, params).runOnUiThread(runOnUi).build().execute();
    }

    public static void post(ResultCallback callback, boolean runOnUi, String url, boolean shouldCache,
                            String tag, Request.Priority priority, boolean withYYToken, String cacheKey,
                            Object... params) {
        builder(callback, url, shouldCache, cacheKey, tag, priority, params).runOnUiThread(runOnUi)
                .withYYToken(withYYToken).build().execute();
    }

    public static void post(ResultCallback callback, String url, boolean shouldCache, String tag,
                            Request.Priority priority, boolean withYYToken, String cacheKey, Object... params) {
        builder(callback, url, shouldCache, cacheKey, tag, priority, params).withYYToken(withYYToken).build().execute();
    }

    /** Like post, without the signed common params (for the log and statistics hosts). */
    public static void postNoCommonHead(ResultCallback callback, String url, boolean shouldCache, String tag,
                                        Request.Priority priority, Object... params) {
        builder(callback, url, shouldCache, null, tag, priority, params).withCommonParam(false).build().execute();
    }

    /** Whether a network is available; requests fail with "网络未连接" without one. */
    public boolean checkNet() {
        return NetworkUtil.isNetworkOn();
    }

    /** Drops the queued and running requests posted under tag; their callbacks are not called. */
    public static void cancelPendingRequest(String tag) {
        RequestQueueManager.cancelAll(tag);
    }

    /**
     * Loads url into view, showing defaultRes meanwhile and errorRes on failure, resized to
     * width x height when both are above 0.
     */
    public static void getImageFromNet(String url, ImageView view, int defaultRes, int errorRes, int width, int height) {
        if (view == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url);
        if (defaultRes != 0) {
            request = request.placeholder(defaultRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(view);
    }

    private static HttpRequestBuilder builder(ResultCallback callback, String url, boolean shouldCache, String cacheKey,
                                              String tag, Request.Priority priority, Object... params) {
        return new HttpRequestBuilder(url)
                .setCallback(callback)
                .addParams(params)
                .shouldCache(shouldCache)
                .cachekey(cacheKey)
                .setTag(tag)
                .highPriority(priority == Request.Priority.HIGH || priority == Request.Priority.IMMEDIATE)
                .withCommonParam(true);
    }
}
