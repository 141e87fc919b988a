/*
 * Declares one callback that takes a web view, a name and a JSON request.
 */
package com.zennorix.huijiao.ui.activity.webview;

import com.alibaba.fastjson.JSONObject;

public interface JsInvoker {
    /**
     * Returns nothing, so implementations report any outcome through side effects.
     */
    void invoke(InternalWebView webView, String name, JSONObject request);
}
