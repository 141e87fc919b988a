package com.zennorix.network.volley.http;

import android.content.Context;

import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.RequestQueue;

/** Holds the app's request queue (OkHttp, delivery on TaskExecutor), set up once at start. */
public class RequestQueueManager {
    private static RequestQueue requestQueueTr;

    public static synchronized void init(Context context) {
        if (requestQueueTr == null) {
            requestQueueTr = Volley.newRequestQueueTr(context.getApplicationContext());
        }
    }

    /** Queues the request under the tag, so cancelAll(tag) can drop it. */
    public static void addToRequestQueueTr(Request<?> request, String tag) {
        if (requestQueueTr == null) {
            throw new IllegalStateException("RequestQueueManager.init was not called");
        }
        request.setTag(tag);
        requestQueueTr.add(request);
    }

    public static void cancelAll(String tag) {
        if (requestQueueTr != null) {
            requestQueueTr.cancelAll(tag);
        }
    }
}
