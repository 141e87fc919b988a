package com.yy.android.sharesdk.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the share SDK's HTTP tasks off the calling thread; callbacks come on a pool thread.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Starts the task at once. */
    public void addImmediateReq(HttpTask task) {
        executor.execute(task);
    }
}
