package com.zennorix.network.volley.http;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
    /** The bitmaps getImageFromNet loaded last, by url, for getCachedSmallUrl. */
    private static final LruCache<String, Bitmap> loadedBitmaps = new LruCache<>(64);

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
    public static void getImageFromNet(final String url, ImageView view, int defaultRes, int errorRes, int width, int height) {
        if (view == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (url != null && resource instanceof GlideBitmapDrawable) {
                            loadedBitmaps.put(url, ((GlideBitmapDrawable) resource).getBitmap());
                        }
                        return false;
                    }
                });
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

    /** The bitmap getImageFromNet last loaded from url, or null when none is held in memory. */
    public static Bitmap getCachedSmallUrl(String url) {
        return url == null ? null : loadedBitmaps.get(url);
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
