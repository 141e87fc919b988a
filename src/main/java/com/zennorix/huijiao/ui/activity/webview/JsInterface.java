/*
 * Receives calls that page script makes on the object registered as "AndroidJSInterfaceV2" and
 * forwards each one to a handler held by the shared handler manager. The method name picks the
 * handler. The name and the raw parameter string are packed into one JSON object, and the callback
 * ID is passed along so the handler can answer later. The WebView is held only weakly, so release
 * can detach the bridge only while the view still exists.
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.ui.activity.webview.handlers.JsHandlerManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.lang.ref.WeakReference;

public class JsInterface {

    // 持有 webview 引用，防止内存泄露
    private WeakReference<WebView> webViewRef = null;
    private Handler mainHandler= new Handler(Looper.getMainLooper());
    protected JsHandlerManager jsHandlerManager;

    /**
     * A null WebView leaves the reference null, so a later release does nothing.
     */
    public JsInterface(WebView wv, JsHandlerManager jsHandlerManager) {
        if (wv != null) {
            this.webViewRef = new WeakReference<>(wv);
        }
        this.jsHandlerManager=jsHandlerManager;

    }

    @TargetApi(11)
    public void release() {
        if (webViewRef != null) {
            WebView wv = webViewRef.get();
            // Removes the bridge under the same name it is registered with in the fragment, and
            // only while the view has not been collected.
            if (wv != null && Build.VERSION.SDK_INT > 11) {
                wv.removeJavascriptInterface("AndroidJSInterfaceV2");
            }
        }
    }

    @JavascriptInterface
    public String invoke(String apiName, final String methodName, final String params, final String callbackID) {
        AppLogUtil.debug("AndroidJSInterfaceV2","invoke from kf & plugin --> module:" + apiName + "; name:" + methodName + "; parameters:" + params + "; callback:" + callbackID);
        JsHandler jsHandler=null;

        // The three dialog-style methods go to the wait-callback handler. Every other name, or a
        // dialog name whose handler is not registered, falls through to the "YYH5" handler below.
        switch (methodName){
            case "showEdit":
            case "showActionSheet":
            case "showAlertDialog":
                jsHandler=jsHandlerManager.getHandler("H5WaitCallBackHandler");
                break;
        }
        if(jsHandler==null){
            jsHandler=jsHandlerManager.getHandler("YYH5");
        }
        if(jsHandler==null){
            AppLogUtil.error("AndroidJSInterfaceV2","can not find out handler for name:" +methodName);
            return "{}";
        }
        // "parameters" stays the raw string the page sent and is not parsed here. Empty name or
        // params are left out of the object rather than stored as empty values.
        JSONObject param=new JSONObject();
        if(!StringUtils.isEmpty(methodName)){
            param.put("name",methodName);
        }
        if(!StringUtils.isEmpty(params)){
            param.put("parameters",params);
        }

        jsHandler.handle(param,callbackID);
        return "{}";

    }



}
