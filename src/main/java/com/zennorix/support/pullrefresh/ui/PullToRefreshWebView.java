/*
 * Pull-down is allowed when the WebView's scroll offset is 0. Pull-up is allowed once the page's
 * scaled height has been scrolled to its end.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Pull-to-refresh around a WebView; subclasses may supply their own WebView through createWebView.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }

    /**
     * Called during the base constructor, so an override runs before its own class's constructor
     * body.
     */
    protected WebView createWebView(Context context, AttributeSet attrs) {
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        WebView webView = getRefreshableView();
        // Content height is scaled to pixels. For example, 1000 at scale 2 is 2000 px, so an 800
        // px view is ready at scrollY 1200 or more.
        float contentHeight = webView.getContentHeight() * webView.getScale();
        return webView.getScrollY() >= Math.floor(contentHeight) - webView.getHeight();
    }
}
