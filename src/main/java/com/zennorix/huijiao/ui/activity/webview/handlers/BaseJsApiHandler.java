/*
 * Base for page-callable handlers: handle wraps each call in a HandlerParams, runs the subclass's
 * handelInBackground through TaskExecutor, then sends the stored response to the page's named
 * JavaScript callback. Non-waiting requests are finished by their own finish task, while waiting
 * ones stay pending until doHandelBackgroundTask. Delivery happens on the main thread through the
 * WebViewHost set by setLoadJsCallback. release stops new calls, removes queued tasks and drops
 * late responses.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zennorix.huijiao.ui.activity.webview.InternalWebView;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.ui.activity.webview.WebViewJsHandler;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseJsApiHandler<T> implements WebViewJsHandler {

    private static final String TAG = "BaseJsApiHandler";

    /**
     * Requests that have started but not finished, kept so release can remove their tasks.
     */
    @NonNull
    private final List<HandlerParams> mRunningRequestMap = new ArrayList<>();

    private HandlerParams<T> request = new HandlerParams<>();

    private boolean isReleased;

    @Nullable
    private WebViewHost mLoadJsCallbackEx;

    @Nullable
    public Activity getActivity() {
        if (null == mLoadJsCallbackEx) {
            return null;
        }

        if (null != mLoadJsCallbackEx.getContext() && mLoadJsCallbackEx.getContext() instanceof Activity) {
            return (Activity) mLoadJsCallbackEx.getContext();
        } else {
            return null;
        }
    }

    /**
     * Sends only when both a callback name and a response exist, so a handler that never calls
     * setResponse sends nothing to the page. Off the main thread it reposts itself, so loadJsFunc
     * runs on the main looper, where WebView calls belong.
     */
    protected void onHandleFinish(final HandlerParams<T> handlerParams) {
        if (null == handlerParams || TextUtils.isEmpty(handlerParams.getJsCallback()) || null == handlerParams.getResponse()) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onHandleFinish(handlerParams);
                }
            });

            return;
        }

        loadJsFunc(handlerParams.getInternalWebView(), handlerParams.getJsCallback(), handlerParams.getResponse());
    }

    @Override
    public void setLoadJsCallback(@Nullable WebViewHost loadJsCallback) {
        mLoadJsCallbackEx = loadJsCallback;
    }

    public void setResponse(HandlerParams<T> h5WaitCallBackHandlerRequest, JsResponse<T> response) {
        h5WaitCallBackHandlerRequest.setResponse(response);
    }

    @Override
    public void handle(final InternalWebView internalWebView, @Nullable Object params, final String jsCallback, final boolean needWait) {
        if (isReleased) {
            AppLogUtil.i(TAG, "has released, does not handle call.");
            return;
        }

        final HandlerParams<T> request = new HandlerParams<T>();
        this.request = request;
        request.setInternalWebView(internalWebView);
        request.setNeedWait(needWait);
        request.setParams(params);
        request.setJsCallback(jsCallback);

        request.setBackgroundTask(new Runnable() {
            @Override
            public void run() {
                handelInBackground(request);
            }
        });

        request.setFinishTask(new Runnable() {
            @Override
            public void run() {
                // Waiting requests are finished later by doHandelBackgroundTask, once a response
                // has been set.
                if (request.isNeedWait()) {
                    return;
                }

                removeJsRequest(request);
                onHandleFinish(request);
            }
        });

        mRunningRequestMap.add(request);
        TaskExecutor.execute(request.getBackgroundTask(), request.getFinishTask());
    }

    /**
     * Acts only on the request most recently started by handle, and only if that request waits; a
     * non-waiting request was already finished by its own finish task.
     */
    public void doHandelBackgroundTask() {
        if (request == null) return;
        if (!request.isNeedWait()) {
            return;
        }

        removeJsRequest(request);
        onHandleFinish(request);
    }

    @Override
    public void release() {
        // Set first, so that handle and loadJsFunc refuse any later work.
        isReleased = true;
        for (HandlerParams handlerParams : mRunningRequestMap) {
            TaskExecutor.removeTask(handlerParams.getBackgroundTask());
            TaskExecutor.removeRunnableFromMainThread(handlerParams.getFinishTask());
        }

        mRunningRequestMap.clear();
    }

    private void removeJsRequest(HandlerParams handlerParams) {
        mRunningRequestMap.remove(handlerParams);
    }

    protected abstract void handelInBackground(HandlerParams<T> request);

    protected void loadJsFunc(InternalWebView internalWebView, String callback, JsResponse<T> response) {
        if (isReleased || TextUtils.isEmpty(callback) || null == response) {
            return;
        }

        loadJs(internalWebView, buildJSString(callback, response));
    }

    private void loadJs(InternalWebView internalWebView, String javascriptCommand) {
        if (null != mLoadJsCallbackEx) {
            mLoadJsCallbackEx.loadJavaScript(internalWebView, javascriptCommand);
        }
    }

    /**
     * Passes the response's JSON as one single-quoted string argument; for example, callback cb
     * and JSON {"m":"it's"} give javascript:cb('{"m":"it\'s"}'), and a null JSON gives 'null'.
     */
    public String buildJSString(String callback, JsResponse<T> response) {
        String json = JsonUtil.toJsonString(response);
        if (json != null) {
            // 转义后作为单引号包裹的JS字符串传入
            json = json.replace("\\", "\\\\").replace("'", "\\'");
        }
        String js = "javascript:" + callback + "(" + String.format("'%s'", json) + ")";
        AppLogUtil.d(TAG, "loadJs:" + callback);
        return js;
    }
}
