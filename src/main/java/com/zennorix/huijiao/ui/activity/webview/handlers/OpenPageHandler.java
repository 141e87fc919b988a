/*
 * Handles openPage. When the param is a String, it switches to the main thread. If the handler
 * still has an Activity, URLs starting with "renviren" go to an in-app screen through
 * DispatchPageHelper.turnActivityPage, and all others open as a web page through turnWebPage. Null
 * or non-String params are ignored, and no response is set.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.app.Activity;

import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * 在App内打开页面：inbilin开头的跳转到App页面，否则打开H5页面
 */

public class OpenPageHandler extends AbstractJsApiHandler {
    @Override
    protected void handelInBackground(final HandlerParams handlerParams) {
        if (handlerParams == null || !(handlerParams.getParams() instanceof String)) {
            return;
        }
        // The Activity is fetched on the main thread, where navigation must happen. A null
        // Activity silently drops the request.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                String url = (String) handlerParams.getParams();
                if (activity != null) {
                    if (url.startsWith("renviren")) {
                        DispatchPageHelper.turnActivityPage(activity, url);
                    } else {
                        DispatchPageHelper.turnWebPage(activity, url);
                    }
                }
            }
        });
    }

    @Override
    public String name() {
        return "openPage";
    }
}
