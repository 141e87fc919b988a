/*
 * Carries one JS API invocation through a handler. It holds the incoming params, the JS callback
 * name to answer, the response the handler fills in, whether the call waits, the target
 * InternalWebView, and two Runnables: one for after asynchronous completion and one for after the
 * reply is sent. Setters for the callback, response and tasks are package-private, so only code in
 * the handlers package attaches them. Params, needWait and the web view are public.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.activity.webview.InternalWebView;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;

/**
 *@类说明：h5 js api handler参数
 */
public class HandlerParams<T> {
    /** js api 传进来的参数*/
    @Nullable private Object params;
    /** 等待js前端调用的方法，用来回调异步的结果*/
    @Nullable private String jsCallback;
    /** 要传递js前段的参数*/
    @Nullable private JsResponse<T> response;
    /** that js api 的执行是否是异步操作*/
    @Nullable private boolean needWait;
    /** that js api 执行结束后，将要发送给前端结果的webview*/
    @Nullable private InternalWebView webView;

    /**
     * js api 异步执行完毕之后的后台工作
     * 只应该执行与该HandlerParams相关的业务逻辑
     */
    @Nullable private Runnable backgroundTask;
    /**
     * js api 将信息发送给前端后，还需执行的任务
     * 可以执行不应是后台、无关紧要的任务
     */
    @Nullable private Runnable finishTask;

    public HandlerParams() {
    }

    @Nullable public Object getParams() {
        return params;
    }

    public void setParams(@Nullable Object params) {
        this.params = params;
    }

    @Nullable public String getJsCallback() {
        return jsCallback;
    }

    void setJsCallback(@Nullable String jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Stays null until setResponse is called, which for asynchronous handlers can be well after
     * the background step returns.
     */
    @Nullable JsResponse<T> getResponse() {
        return response;
    }

    /**
     * Callers must pass a non-null response. A later call replaces the earlier one.
     */
    void setResponse(@NonNull JsResponse<T> response) {
        this.response = response;
    }

    /**
     * Expects a non-null task, and a later call replaces the earlier one; the same holds for
     * setFinishTask.
     */
    void setBackgroundTask(@NonNull Runnable task) {
        backgroundTask = task;
    }

    void setFinishTask(@NonNull Runnable task) {
        finishTask = task;
    }

    @Nullable Runnable getBackgroundTask() {
        return backgroundTask;
    }

    @Nullable Runnable getFinishTask() {
        return finishTask;
    }

    @Nullable public boolean isNeedWait() {
        return needWait;
    }

    public void setNeedWait(@Nullable boolean needWait) {
        this.needWait = needWait;
    }

    @Nullable public InternalWebView getInternalWebView() {
        return webView;
    }

    public void setInternalWebView(@Nullable InternalWebView webView) {
        this.webView = webView;
    }

    /**
     * Compares params, jsCallback, response and both tasks, but not needWait or webView. Tasks
     * compare by their own equals, which is identity unless the Runnable class overrides it, so
     * two params are equal only if they share the same task objects.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HandlerParams<?> that = (HandlerParams<?>) o;

        if (params != null ? !params.equals(that.params) : that.params != null) return false;
        if (jsCallback != null ? !jsCallback.equals(that.jsCallback) : that.jsCallback != null) return false;
        if (response != null ? !response.equals(that.response) : that.response != null) return false;
        if (backgroundTask != null ? !backgroundTask.equals(that.backgroundTask) : that.backgroundTask != null)
            return false;
        return finishTask != null ? finishTask.equals(that.finishTask) : that.finishTask == null;

    }

    /**
     * Hashes the same five fields equals compares, using the 31 multiplier with null counted as 0,
     * so equal objects hash alike. With every field null the result is 0.
     */
    @Override public int hashCode() {
        int result = params != null ? params.hashCode() : 0;
        result = 31 * result + (jsCallback != null ? jsCallback.hashCode() : 0);
        result = 31 * result + (response != null ? response.hashCode() : 0);
        result = 31 * result + (backgroundTask != null ? backgroundTask.hashCode() : 0);
        result = 31 * result + (finishTask != null ? finishTask.hashCode() : 0);
        return result;
    }
}
