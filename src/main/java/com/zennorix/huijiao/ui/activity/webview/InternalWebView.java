/*
 * Provides a WebView preset for in-app pages, with JavaScript, DOM storage and caching enabled and
 * http and https navigations kept inside the view. For GET requests to hosts on the GslbHandler
 * white list, the app fetches the content itself through a resolved IP. Page events go to an
 * optional WebViewListener, while SSL errors, load errors and startTimer expiry each post a
 * WebViewEvent on EventBus. onPageStarted arms a per-page timeout and onPageFinished clears it;
 * the listener hears onPageTimeout if progress is still below 100. Page scripts reach native code
 * through the nativeApp bridge, and destroy tears everything down in a fixed order.
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.room.event.WebViewEvent;
import com.zennorix.huijiao.hotline.share.ShareUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.GslbHandler;
import com.facebook.common.util.UriUtil;

import org.greenrobot.eventbus.EventBus;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InternalWebView extends WebView {

    /**
     * Log tag used by every log call in this file, including the nested bridge class.
     */
    private static final String FRAGMENT_TAG = "InternalWebView";

    private int topMargin;
    private int leftMargin;

    /**
     * Delay before a started page is reported as timed out, 60 000 ms by default. Because the
     * field is static, a change applies to the next startTimeoutTimer of every instance.
     */
    public static long pageTimeoutMillis = 60000;

    /**
     * Optional receiver of page events. Every callback checks it for null, so while it is unset
     * the events are simply dropped.
     */
    private WebViewListener listener;

    /**
     * The plain and XML-inflated constructors run setup without a JsInvoker, so for these views
     * the bridge's invoke only logs an error.
     */
    public InternalWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Use this constructor when the page must call into native code. The JsInvoker receives every
     * invoke request, and if it is an Activity or a support Fragment it also supplies the context
     * for sharing and for opening URLs.
     */
    public InternalWebView(Context context, JsInvoker jsInvoker) {
        super(context);
        setupWebView(context, jsInvoker);
    }

    public InternalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InternalWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    private void init(Context context) {
        setupWebView(context, null);
    }

    private void setupWebView(Context context, @Nullable final JsInvoker jsInvoker){
        // Cache files and database files both go under the app's web view cache directory.
        String cacheDir = ContextUtil.getWebViewCacheDir().getPath();
        WebSettings settings = getSettings();
        if (settings != null) {
            // All settings are applied inside one try, so a failure from the WebView
            // implementation is printed instead of crashing construction. Any settings after the
            // failing one are then skipped.
            try {

                settings.setDatabaseEnabled(true);
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);

                settings.setJavaScriptEnabled(true);// 设置是否需要js支持
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setGeolocationEnabled(true);// 是否需要地理位置定位

                settings.setAllowFileAccess(false);
                settings.setSavePassword(false);
                settings.setDomStorageEnabled(true);

                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setAppCacheEnabled(true);
                settings.setAppCachePath(cacheDir);
                settings.setDatabasePath(cacheDir);
                // Appends a fixed token to the platform's default user agent instead of replacing
                // it.
                settings.setUserAgentString(settings.getUserAgentString()+" bilin");
                // Mixed content mode exists only from Lollipop on; compatibility mode lets https
                // pages load some http subresources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // Removes any objects registered under these names before the nativeApp bridge is added,
        // so page scripts cannot call into them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        setInitialScale(100);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // When progress reaches 100, input focus moves to the web view so the loaded page
                // can take key input.
                if (newProgress == 100) {
                    requestFocus();
                }
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(title);
                }
            }

            // Replaces the browser alert with a dialog that cannot be cancelled. The script stays
            // paused until the button confirms the JsResult, and returning true tells the WebView
            // the alert is handled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext()).setTitle("提示").setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }
        });

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(url);
                }
                // Arms the load timeout for this page. Any timeout still pending from an earlier
                // page is dropped first.
                startTimeoutTimer();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                // Clears the timeout so that onPageTimeout is not reported for a page that
                // finished.
                stopTimeoutTimer();
            }


            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppLogUtil.debug(FRAGMENT_TAG, "shouldOverrideUrlLoading req url:"+request.getUrl());
                if (request.getUrl() != null){
                    return shouldOverrideUrlLoading(view,request.getUrl().toString());
                }
                return super.shouldOverrideUrlLoading(view,request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogUtil.info(FRAGMENT_TAG, "shouldOverrideUrlLoading url:" + url);
                // 处理指定的url.返回true表示处理,不使用系统(脱离本app)
                Uri uri = Uri.parse(url);
                // http and https links load into this same view and are consumed by returning
                // true. Any other scheme returns false, which leaves it to the WebView's own
                // handling.
                if (UriUtil.isNetworkUri(uri)) {
                    loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                AppLogUtil.debug(FRAGMENT_TAG, "onReceivedSslError: "+error.getPrimaryError());
                // A certificate error aborts the load through cancel, and a WebViewEvent carrying
                // this view is posted for subscribers.
                handler.cancel();
                EventBus.getDefault().post(new WebViewEvent(InternalWebView.this));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                AppLogUtil.error(FRAGMENT_TAG, String.format("onReceivedError code:%d desc:%s url:%s",errorCode,description,failingUrl));
                // On a load error, the error page bundled in assets replaces the content; then a
                // WebViewEvent is posted and focus is requested.
                loadUrl("file:///android_asset/web_error.html");
                EventBus.getDefault().post(new WebViewEvent(InternalWebView.this));
                requestFocus();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                AppLogUtil.debug(FRAGMENT_TAG, "onLoadResource");
                // Each resource loaded once progress is 100 triggers another onPageFinished with
                // that resource's URL. Listeners may therefore get it several times per page and
                // must tolerate repeats.
                if (view.getProgress() == 100) {
                    if (listener != null) {
                        listener.onPageFinished(url);
                    }
                }
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Called for each request, off the main thread. Only http or https GET requests
                // whose host passes the GslbHandler white list are fetched here; every other
                // request, and any exception, falls through to the default loader.
                try {
                    if (request.getUrl() != null) {
                        String scheme = request.getUrl().getScheme().trim();
                        String method = request.getMethod();
                        Map<String, String> headerFields = request.getRequestHeaders();
                        Uri uri = request.getUrl();
                        String host = uri.getHost();
                        String urlStr = uri.toString();

                        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) &&
                                method.equalsIgnoreCase("get")) {

                            if (GslbHandler.getInstance().inWhiteList(host)) {
                                URL url = new URL(uri.toString());
                                URLConnection connection = null;

                                String[] ipSet = GslbHandler.getInstance().getIP(host);
                                if (ipSet != null && ipSet.length > 0) {
                                    String urlBackup = urlStr;
                                    String selectedIp = ipSet[0];
                                    urlBackup = urlBackup.replaceFirst(url.getHost(), selectedIp);
                                    URL urlNew = new URL(urlBackup);
                                    connection = urlNew.openConnection();
                                    connection.setRequestProperty("Host", url.getHost());
                                } else {
                                    URL urlNew = new URL(urlStr);
                                    connection = urlNew.openConnection();
                                }

                                // 设置请求头
                                if (headerFields != null) {
                                    // The page's own request headers are copied onto the
                                    // connection; a Host entry among them replaces the one set
                                    // above.
                                    for (Map.Entry<String, String> field : headerFields.entrySet()) {
                                        connection.setRequestProperty(field.getKey(), field.getValue());
                                    }
                                }
                                // The MIME type is guessed from the URL's file extension, for
                                // example image/png for a .png path, and is null when the
                                // extension is unknown. The charset is always declared as UTF-8,
                                // and the body streams from the connection.
                                String extension = MimeTypeMap.getFileExtensionFromUrl(urlStr);
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, "UTF-8", connection.getInputStream());
                                return resourceResponse;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, request);
            }
        });

        // The page's own activity (the view is built on the application context), so nativeOpenUrl
        // can start its page and nativeShare's QQ / Weibo get the Activity they cast to.
        Context pageContext = jsInvoker instanceof Activity ? (Activity) jsInvoker
                : jsInvoker instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) jsInvoker).getActivity() : getContext();
        // Registers the bridge under the JavaScript name nativeApp, so page scripts call
        // nativeApp.invoke(json), nativeApp.nativeShare(...) and nativeApp.nativeOpenUrl(url).
        addJavascriptInterface(new JavaScriptInterfaceImpl(pageContext, jsInvoker,this), "nativeApp");
    }

    @Override
    public void loadUrl(final String url) {
        AppLogUtil.debug(FRAGMENT_TAG, "loadUrl:" + url);
        // A WebView must be driven from the main thread. A call from any other thread is therefore
        // re-posted to it and retried, so super.loadUrl runs only on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskExecutor.postToMainThread(new Runnable() {

                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        AppLogUtil.debug(FRAGMENT_TAG, "destroy");
        // Timers are stopped first, so no pending timeout or delayed WebViewEvent fires for a view
        // that is being destroyed.
        stopTimeoutTimer();

        if (timeoutHandler != null) {
          timeoutHandler.removeCallbacksAndMessages(null);
        }
        cancelTimer();

        // The view is detached from its parent and emptied before super.destroy, because a WebView
        // should not be destroyed while it is still attached.
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(this);
        }
        removeAllViews();
        stopLoading();

        // Turning JavaScript off and removing the nativeApp bridge, which is possible only from
        // API 17, stops page scripts from reaching native code during teardown.
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(false);
        }
        clearHistory();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeNativeAppInterface();
        }
        // Errors from the platform's destroy are logged instead of thrown to the caller.
        try {
            super.destroy();
        }catch (Throwable e){
            AppLogUtil.error(FRAGMENT_TAG,"destroy exception",e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void removeNativeAppInterface() {
        removeJavascriptInterface("nativeApp");
    }


    /**
     * Replaces any earlier listener; passing null stops page events from being delivered.
     */
    public void setWebViewListener(WebViewListener listener){
        this.listener = listener;
    }

    private Timer timer;
    private Handler timeoutHandler;

    /**
     * The Handler binds to the looper of the thread that first calls this, which is the main
     * thread when called from onPageStarted. Clearing its callbacks before posting keeps at most
     * one timeout pending. When it fires, onPageTimeout is reported only if progress is still
     * below 100: progress 80 after 60 000 ms reports, progress 100 does not.
     */
    public void startTimeoutTimer(){
        if (timeoutHandler == null){
            timeoutHandler = new Handler();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getProgress()<100) {
                    AppLogUtil.debug(FRAGMENT_TAG, "-------加载超时------->");
                    if (listener != null) {
                        listener.onPageTimeout();
                    }
                }
            }
        }, pageTimeoutMillis);
    }

    /**
     * Drops pending timeouts and nulls the handler, so the next startTimeoutTimer creates a fresh
     * one.
     */
    public void stopTimeoutTimer(){
        try {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * @param delay 延迟时间，毫秒
     */
    public void startTimer(int delay) {
        // Cancels any earlier timer so only one delayed event is pending. After delay ms, a
        // WebViewEvent for this view is posted from the Timer's own background thread, not from
        // the main thread.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new WebViewEvent(InternalWebView.this));
            }
        }, delay);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    @Keep
    public static class JavaScriptInterfaceImpl {

        /**
         * Context used to start activities and to share; nativeShare types 3 and 4 cast it to
         * Activity.
         */
        Context mContext;
        @Nullable
        JsInvoker mJsInterface;
        InternalWebView mInternalWebView;
        /** Instantiate the interface and set the context */
        public JavaScriptInterfaceImpl(Context c) {
            // Without a JsInvoker, invoke only logs an error.
            mContext = c;
        }

        public JavaScriptInterfaceImpl(Context c, @Nullable JsInvoker jsInterface, InternalWebView internalWebView) {
            mContext = c;
            mJsInterface = jsInterface;
            mInternalWebView = internalWebView;
        }

        /** @param type 1:微信好友 2:微信朋友圈 3:QQ 4:新浪微博*/
        @JavascriptInterface
        public void nativeShare(int type, String title, String contentDesc, String link){

            // The title and description fill the fields of every share target, with the link as
            // the attachment URL and attachment type 0. The type then picks the target: 1 and 2
            // use the context as it is, 3 and 4 need an Activity, and any other value is only
            // logged.
            ShareDetail shareDetail = new ShareDetail();
            shareDetail.setQqTitle(title);
            shareDetail.setSinaStatus(contentDesc);
            shareDetail.setWeiXinAttchType(0);
            shareDetail.setWeiXinDescription(contentDesc);
            shareDetail.setWeiXinTitle(title);
            shareDetail.setWeiXinAttchUrl(link);
            switch(type){
                case 1:
                    ShareUtils.share2Wechat(mContext, shareDetail);
                    break;
                case 2:
                    ShareUtils.share2WechatPyq(mContext, shareDetail);
                    break;
                case 3:
                    ShareUtils.share2Qq((Activity)mContext, shareDetail);
                    break;
                case 4:
                    ShareUtils.share2Sina((Activity)mContext, shareDetail);
                    break;
                default:
                    AppLogUtil.info(FRAGMENT_TAG,"note support share type" + type);
            }
        }

        @JavascriptInterface
        public void nativeOpenUrl(String url){
            // URLs rejected by NetworkUtil.urlValidCheck are ignored without any notice to the
            // page.
            if(!NetworkUtil.urlValidCheck(url)){
                return;
            }
            try {
                // Opens the URL through an ACTION_VIEW intent so the system picks the handling
                // app. A failure, such as no matching app, is logged and not reported back to the
                // page.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }catch (Throwable e){
                AppLogUtil.error(FRAGMENT_TAG,"nativeOpenUrl failed", e);
            }
        }

        @JavascriptInterface
        public void invoke(String json){
            if(mJsInterface != null) {
                // The request is a JSON object whose name field selects the action. The whole
                // object and this web view are passed on, so the JsInvoker can read the other
                // fields; unparseable JSON is logged and dropped.
                JSONObject jsonObject = JsonUtil.toObject(json);
                if (jsonObject != null) {
                    String name = jsonObject.getString("name");
                    mJsInterface.invoke(mInternalWebView,name, jsonObject);
                }else {
                    AppLogUtil.error(FRAGMENT_TAG,"parse js request failed");
                }
            }else {
                AppLogUtil.error(FRAGMENT_TAG,"no jsInterface register");
            }

        }

    }

    /**
     * An implementation that does nothing, so callers can subclass it and override only the
     * callbacks they need.
     */
    public static class DefaultWebViewListener implements WebViewListener{

        @Override
        public void onProgressChanged(int newProgress) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onPageStarted(String url) {

        }

        @Override
        public void onPageFinished(String url) {

        }

        @Override
        public void onPageTimeout() {

        }
    }

    /**
     * Page events from this view: progress and title come from the chrome client, start and finish
     * from the web view client, and onPageTimeout from the timeout runnable. onPageFinished may
     * arrive more than once per page.
     */
    public interface WebViewListener{

        void onProgressChanged(int newProgress);

        void onReceivedTitle(String title);

        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageTimeout();
    }
}
