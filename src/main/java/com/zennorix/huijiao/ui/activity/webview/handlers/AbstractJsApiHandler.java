/*
 * Each handle call wraps its params and callback in a HandlerParams that holds two tasks: a
 * background task running handelInBackground and a finish task. The request is tracked in
 * mRunningRequestMap and both tasks go to TaskExecutor. Finishing drops the request and, through
 * onHandleFinish on the main looper, loads the serialised response into the host as a javascript:
 * URL that calls the page's callback. For a waiting handler, the finish task skips this until
 * doHandelBackgroundTask runs for the latest request. release stops further handling and cancels
 * queued tasks.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zennorix.huijiao.ui.activity.webview.JsHandler;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the JS API handlers that a HandlerHost (a web page or web fragment) registers through
 * JsHandlerManager: the call runs in the background, then its response goes back to the page's
 * callback. A handler made with needWait answers only when it calls doHandelBackgroundTask().
 */
public abstract class AbstractJsApiHandler<T> implements JsHandler {

    private static final String TAG = "AbstractJsApiHandler";

    /**
     * Requests started and not yet finished. release cancels the tasks of each one.
     */
    @NonNull
    private final List<HandlerParams> mRunningRequestMap = new ArrayList<>();

    private final boolean needWait;

    /**
     * The most recent request. doHandelBackgroundTask answers only this one, so an earlier waiting
     * request stays in the list.
     */
    private HandlerParams<T> request = new HandlerParams<>();

    private boolean isReleased;

    @Nullable
    private HandlerHost mHost;

    public AbstractJsApiHandler() {
        this(false);
    }

    public AbstractJsApiHandler(boolean needWait) {
        this.needWait = needWait;
    }

    @Nullable
    public Activity getActivity() {
        if (null != mHost && mHost.getContext() instanceof Activity) {
            return (Activity) mHost.getContext();
        }
        return null;
    }

    @Override
    public void setLoadJsCallback(@Nullable HandlerHost host) {
        mHost = host;
    }

    public void setResponse(HandlerParams<T> handlerParams, JsResponse<T> response) {
        handlerParams.setResponse(response);
    }

    @Override
    public void handle(@Nullable Object params, @Nullable String jsCallback) {
        if (isReleased) {
            AppLogUtil.i(TAG, "has released, does not handle call.");
            return;
        }

        final HandlerParams<T> current = new HandlerParams<T>();
        // Stored before the tasks run so that doHandelBackgroundTask, called later, finds this
        // request.
        request = current;
        current.setNeedWait(needWait);
        current.setParams(params);
        current.setJsCallback(jsCallback);
        current.setBackgroundTask(new Runnable() {
            @Override
            public void run() {
                handelInBackground(current);
            }
        });
        current.setFinishTask(new Runnable() {
            @Override
            public void run() {
                // A waiting request stays tracked here; doHandelBackgroundTask later removes and
                // answers it.
                if (current.isNeedWait()) {
                    return;
                }
                mRunningRequestMap.remove(current);
                onHandleFinish(current);
            }
        });

        mRunningRequestMap.add(current);
        TaskExecutor.execute(current.getBackgroundTask(), current.getFinishTask());
    }

    public void doHandelBackgroundTask() {
        // A handler made without needWait returns here, since its finish task has already
        // answered.
        if (request == null || !request.isNeedWait()) {
            return;
        }
        mRunningRequestMap.remove(request);
        onHandleFinish(request);
    }

    protected void onHandleFinish(final HandlerParams<T> handlerParams) {
        // Without a callback or a response nothing is sent, so the subclass must call setResponse
        // during its background work.
        if (null == handlerParams || TextUtils.isEmpty(handlerParams.getJsCallback()) || null == handlerParams.getResponse()) {
            return;
        }
        // Off the main thread it reposts itself there, so loadJsFunc always runs on the main
        // looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onHandleFinish(handlerParams);
                }
            });
            return;
        }
        loadJsFunc(handlerParams.getJsCallback(), handlerParams.getResponse());
    }

    @Override
    public void release() {
        isReleased = true;
        for (HandlerParams handlerParams : mRunningRequestMap) {
            TaskExecutor.removeTask(handlerParams.getBackgroundTask());
            TaskExecutor.removeRunnableFromMainThread(handlerParams.getFinishTask());
        }
        mRunningRequestMap.clear();
    }

    protected abstract void handelInBackground(HandlerParams<T> request);

    protected void loadJsFunc(String callback, JsResponse<T> response) {
        // isReleased is checked again because the repost from onHandleFinish is not among the
        // tasks release removes, so it may still run afterwards.
        if (isReleased || TextUtils.isEmpty(callback) || null == response || null == mHost) {
            return;
        }
        mHost.loadJavaScript(buildJSString(callback, response));
    }

    public String buildJSString(String callback, JsResponse<T> response) {
        String json = JsonUtil.toJsonString(response);
        if (json != null) {
            // Backslashes are doubled before quotes are escaped, because escaping quotes first
            // would double the backslash just added. For example, it's becomes it\'s and stays
            // whole inside the single-quoted JS string.
            json = json.replace("\\", "\\\\").replace("'", "\\'");
        }
        AppLogUtil.d(TAG, "loadJs:" + callback);
        // A null json is formatted as 'null', so the page still receives a quoted argument.
        return "javascript:" + callback + "(" + String.format("'%s'", json) + ")";
    }
}
