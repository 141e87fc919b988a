/*
 * Mutable event holding an InternalWebView reference, set by the constructor and replaceable
 * through the setter.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.ui.activity.webview.InternalWebView;

public class WebViewEvent {
    private InternalWebView internalWebView;

    public WebViewEvent(InternalWebView internalWebView) {
        this.internalWebView = internalWebView;
    }

    public InternalWebView getInternalWebView() {
        return internalWebView;
    }

    public void setInternalWebView(InternalWebView internalWebView) {
        this.internalWebView = internalWebView;
    }
}
