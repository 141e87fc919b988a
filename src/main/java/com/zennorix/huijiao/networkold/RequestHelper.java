/*
 * Sends requests through HttpRequestBuilder, adding the varargs args as request parameters,
 * optional cookies and the given callback. The instance post adds the common parameters and can
 * tie the request to the held Activity. post_log does the same without common parameters and
 * accepts any Object as url. The static post needs no Activity and is never tied to one.
 */
package com.zennorix.huijiao.networkold;

import android.app.Activity;

import com.zennorix.network.loopj.HttpRequestBuilder;

public class RequestHelper {

    private Activity activity;

    public RequestHelper(Activity activity) {
        this.activity = activity;
    }

    public void post(String url, String msg, boolean withLogin, boolean isMyActivity, NetCallback netCallback,
            final Object... args) {
        // Passing null when isMyActivity is false means the request is not bound to this
        // Activity's destruction.
        Activity actHolder = isMyActivity ? activity : null;
        new HttpRequestBuilder(url)
                .addParams(args)
                .cancelWithActivityDestroy(actHolder)
                .withCookie(withLogin)
                .withCommonParam(true)
                .setCallback(netCallback)
                .build()
                .execute();
    }
    public void post_log(Object url, String msg, boolean withLogin, boolean isMyActivity, NetCallback netCallback,
            final Object... args) {
        Activity actHolder = isMyActivity ? activity : null;
        // Differs from post only in taking an Object url and turning the common parameters off.
        new HttpRequestBuilder(url)
                .addParams(args)
                .cancelWithActivityDestroy(actHolder)
                .withCookie(withLogin)
                 .withCommonParam(false)
                .setCallback(netCallback)
                .build()
                .execute();
    }


    /**
     * Static variant for callers without a RequestHelper: cookies optional, common parameters
     * always added, no Activity binding.
     */
    public static void post(final String url, boolean withLogin, final NetCallback netCallback, final Object... args) {
        new HttpRequestBuilder(url)
                .addParams(args)
                .withCookie(withLogin)
                .withCommonParam(true)
                .setCallback(netCallback)
                .build()
                .execute();
    }
}
