/*
 * Wraps the builder's callback so that the caller's callback answers first, and the DoneListener
 * (a TaskGroup or TaskQueue) hears the outcome afterwards. A task can be run again.
 */
package com.zennorix.huijiao.utils.task;

import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * One HTTP request run as a task: the request's own callback still gets the answer, and then the
 * task reports that it is done.
 */
public class HttpTask {
    private final HttpRequestBuilder builder;
    /**
     * The caller's callback, kept across runs; wrapper is the one this task last installed.
     */
    private ResultCallback userCallback;
    private ResultCallback wrapper;

    public interface DoneListener {
        void onDone(HttpTask task, boolean success, String msg);
    }

    public HttpTask(HttpRequestBuilder builder) {
        this.builder = builder;
    }

    @SuppressWarnings("unchecked")
    void run(final DoneListener listener) {
        ResultCallback current = builder.getCallback();
        // On a second run the builder still holds the earlier wrapper, so the caller's callback
        // stays as it was and wrappers are not nested. Example: first run, A becomes userCallback
        // and W1 is installed; second run, W1 equals wrapper and A is kept.
        if (current != wrapper) {
            userCallback = current;
        }
        final ResultCallback original = userCallback;
        // Uses the caller's result type, or String when there is no caller callback.
        builder.setCallback(wrapper = new ResultCallback(original == null ? String.class : original.getType()) {
            @Override
            protected boolean onSuccess(Object ret) {
                if (original != null) {
                    original.success(ret);
                }
                listener.onDone(HttpTask.this, true, null);
                return true;
            }

            @Override
            protected boolean onFail(String errStr) {
                if (original != null) {
                    original.fail(getErrCode(), errStr);
                }
                listener.onDone(HttpTask.this, false, errStr);
                return true;
            }

            @Override
            public boolean onServiceErr(int code, String message) {
                // Without a caller callback, a service error is left unhandled here.
                return original != null && original.onServiceErr(code, message);
            }
        });
        builder.build().execute();
    }
}
