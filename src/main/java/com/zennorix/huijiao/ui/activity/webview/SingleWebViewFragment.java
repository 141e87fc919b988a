/*
 * Hosts one web page in a fragment and connects page script to native handlers. initView creates
 * the handler manager and web view, starts loading the URL, and then registers the handlers. Calls
 * from the page arrive through the JsInterface bridge or through invoke, and reach the handler
 * picked by name. Handlers send script back through loadJavaScript. A chrome client drives the
 * progress bar, title and alert dialogs. unInitView releases the handlers and destroys the view.
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.support.widget.WebChromeClientWithFileUpLoad;
import com.zennorix.huijiao.ui.activity.webview.handlers.CertifyHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.GetRevenueTokenHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.H5DialogHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerHost;
import com.zennorix.huijiao.ui.activity.webview.handlers.IdentityAuthenticationHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.JsHandlerManager;
import com.zennorix.huijiao.ui.activity.webview.handlers.PopViewPageHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.RefreshAvatarBoxHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.RoomBannerInfoHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.SetShareInfoHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.ShareInfo;
import com.zennorix.huijiao.ui.activity.webview.handlers.ShouldJoinLiveHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.YYH5Handler;
import com.zennorix.huijiao.ui.dialog.ShareDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.support.pullrefresh.ui.PullToRefreshBase;
import com.zennorix.support.pullrefresh.ui.PullToRefreshWebView;

public class SingleWebViewFragment extends BaseFragment implements JsInvoker,HandlerHost, PullToRefreshBase.OnRefreshListener<WebView> {

    private static String TAG="SingleWebViewFragment";

    private View rootView4;
    protected InternalWebView webView;
    private WebChromeClientWithFileUpLoad chromeClient;
    protected FrameLayout webViewContainer;

    private String invokeScriptTemplate = "javascript:try{window.YYApiCore.invokeWebMethod('%s', %s)}catch(e){if(console)console.log(e)}";
    private String unifiedResultTemplate = "javascript:window.unifiedResultToWeb(%s,[{\"thumbnail\":\"%s\",\"localFileName\": \"%s\"}])";

    @NonNull
    protected JsHandlerManager jsHandlerManager;


    //分享
    @NonNull
    private SetShareInfoHandler shareHandler;
    private ShareDialog shareDialog;

    private IdentityAuthenticationHandler fileHandler;
    private CertifyHandler cacheHandler;
    private GetRevenueTokenHandler navigationHandler;

    @Nullable
    private RefreshWebView refreshWebView;



    private ProgressBar progressBar;

    public static SingleWebViewFragment newInstance(String url){
        SingleWebViewFragment fragment=new SingleWebViewFragment();
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_single_webview;
    }

    @Override
    public void initView(View rootView) {
        // A missing or empty "url" argument falls back to the fixed home address.
        String url=getArguments().getString("url","");
        if(StringUtils.isEmpty(url)){
            url="http://home.example";

        }

        rootView4=rootView;
        progressBar= (ProgressBar) rootView4.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        // initWebView must run before the register calls below, because it is where
        // jsHandlerManager is created. Registering first would hit a null manager.
        initWebView();
        loadUrl(url);
        // The bar is moved to 1 only when the connection check passes. Without a connection it
        // keeps its layout state until the chrome client reports progress.
        if(ContextUtil.checkNetworkConnection(true)) {
            progressBar.setProgress(1);
        }


        shareHandler=new SetShareInfoHandler(new SetShareInfoHandler.ShareInfoListener() {
            @Override
            public void onShareInfoChanged(ShareInfo shareInfo) {
                //设置头部分享按钮信息
                if(shareInfo.isEnable()){
                    setTitleFunction("分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the handler's current share info at click time, not the one
                            // passed to onShareInfoChanged. A click after it has been cleared
                            // shows the failure toast.
                            ShareInfo shareInfo = shareHandler.getShareInfo();
                            if (shareInfo != null) {
                                showShare(shareInfo);
                            } else {
                               ToastUtils.showToast("获取分享信息失败");
                            }
                        }
                    });
                }
            }
        });

        // These three handlers are kept in fields as well as registered, unlike the ones created
        // inline below.
        fileHandler=new IdentityAuthenticationHandler();
        cacheHandler=new CertifyHandler();
        navigationHandler=new GetRevenueTokenHandler();

        jsHandlerManager.register(shareHandler);
        jsHandlerManager.register(new YYH5Handler());
        jsHandlerManager.register(new H5DialogHandler());
        jsHandlerManager.register(new RoomBannerInfoHandler());
        jsHandlerManager.register(new ShouldJoinLiveHandler());
        jsHandlerManager.register(new PopViewPageHandler(this));
        jsHandlerManager.register(new RefreshAvatarBoxHandler());

        jsHandlerManager.register(fileHandler);
        jsHandlerManager.register(cacheHandler);
        jsHandlerManager.register(navigationHandler);


    }

    protected void loadUrl(String url){
        AppLogUtil.debug(TAG,"loadUrl:"+url);
        if(webView!=null){
            webView.loadUrl(url);
        }
    }

    @Override
    public void invoke(InternalWebView webView, String name, JSONObject request) {
        AppLogUtil.info(TAG,String.format("js invoke name:%s, request:%s",name,request));
        JsHandler jsHandler = jsHandlerManager.getHandler(name);
        if(jsHandler==null){
            AppLogUtil.error(TAG,"can not find out handler for name:" +name);
            return;
        }

        Object param=request.get("params");
        String callback=request.getString("callback");
        jsHandler.handle(param,callback);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void loadJavaScript(String js) {
        AppLogUtil.debug(TAG,"loadJavaScript:"+js);
        if (webView != null) {
            if (Build.VERSION.SDK_INT <= 18) {
                webView.loadUrl(js);
            } else {
                try {
                    webView.evaluateJavascript(js, null);
                }catch (Exception e){
                    AppLogUtil.error(TAG,e);
                    AppLogUtil.info(TAG,"switch to call loadUrl");
                    webView.loadUrl(js);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
        // Reloads whatever URL the web view currently shows.
        loadUrl(webView.getUrl());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

    }

    private boolean useRefreshWebView=false;


    private class RefreshWebView extends PullToRefreshWebView {
        private InternalWebView webView;
        @Override
        protected View createView(Context context, AttributeSet attrs) {
            return createWebView(context,attrs);
        }
        public RefreshWebView(Context context) {
            super(context);
        }

        public InternalWebView getWebView(){
            return webView;
        }
        @Override
        protected WebView createWebView(Context context, AttributeSet attrs) {
            JsInvoker invoker=(JsInvoker)context;
            webView=new InternalWebView(context,invoker);
            return webView;
        }
    }

    private void initWebView(){
        // The fragment itself is the manager's host, so handlers call back into loadJavaScript
        // here.
        jsHandlerManager= JsHandlerManager.newInstance(this);
        webViewContainer= (FrameLayout) rootView4.findViewById(R.id.webview_container);
        if(useRefreshWebView){
            refreshWebView=new RefreshWebView(getActivity());
            webViewContainer.addView(refreshWebView);
            webView=refreshWebView.getWebView();
            refreshWebView.setOnRefreshListener(this);
        }else {
            // The view is built on the application context, and the fragment is passed as its
            // invoker. The same manager is shared with the JsInterface bridge, so both entry
            // points reach the same handlers.
            webView = new InternalWebView(getActivity().getApplicationContext(), this);
            webView.addJavascriptInterface(new JsInterface(webView, jsHandlerManager), "AndroidJSInterfaceV2");
            webViewContainer.addView(webView);
        }

        chromeClient=new WebChromeClientWithFileUpLoad(getActivity()){
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AppLogUtil.info(TAG,"onProgressChanged "+newProgress);
                // Reports that are not above the recorded value are ignored, so the bar never
                // moves backwards. For example, after 70 a report of 50 returns here unchanged.
                if(progress>=newProgress){
                    return;
                }
                progress=newProgress;
                // At 100 the bar is filled and then hidden 100 ms later. Below 100 it updates only
                // while still visible, so once hidden it stays hidden.
                if(newProgress>=100) {
                    progressBar.setProgress(newProgress);
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    },100);
                }else if(progressBar.getVisibility()== View.VISIBLE) {
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title becomes the fragment title.
                setTitle(title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle("提示").setMessage(message).setPositiveButton("ok", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }


        };

        // With a network every load bypasses the cache. Offline, only cached content is used, so a
        // page never cached fails to load.
        if(NetworkUtil.isNetworkOn()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }else{
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        webView.setWebChromeClient(chromeClient) ;
    }

    @Override
    public void unInitView() {
        jsHandlerManager.release();
        if(webView!=null){
            webView.destroy();
        }
        if(shareDialog != null) {
            shareDialog.dismiss();
        }
    }


    private void showShare(ShareInfo shareInfo) {
        // Title goes to both the QQ and WeChat titles. Content goes to the Sina status and the
        // WeChat description. The image URL fills the Sina and WeChat URL fields, and the page URL
        // becomes the WeChat attachment URL.
        ShareDetail item = new ShareDetail();
        item.setQqTitle(shareInfo.getTitle());
        item.setSinaStatus(shareInfo.getContent());
        item.setSinaUrl(shareInfo.getImageUrl());
        item.setWeiXinAttchType(0);
        item.setWeiXinTitle(shareInfo.getTitle());
        item.setWeiXinDescription(shareInfo.getContent());
        item.setWeiXinUrl(shareInfo.getImageUrl());
        item.setWeiXinAttchUrl(shareInfo.getUrl());

        // One dialog is created lazily and reused. Later calls only replace its share details, and
        // it is not shown again while already showing.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }

        shareDialog.setShareDetail(item);
        shareDialog.setFrom(2);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private int progress=0;
}
