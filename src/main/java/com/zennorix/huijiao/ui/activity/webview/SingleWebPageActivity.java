/*
 * Shows one web page in a WebView and connects the page's JavaScript to native features.
 * skipWithUrl puts the URL, title, navigation type, pull-refresh flag and hide-title flag into an
 * Intent. onCreate reads them back, builds either a plain InternalWebView or a pull-to-refresh
 * wrapper, loads the URL and registers named JS handlers in jsHandlerRegistry. Page calls reach
 * invoke, which finds a handler by name and passes it the params and callback; replies go back
 * through loadJavaScript as formatted javascript: calls. Camera, album, identity and certify flows
 * start other activities and finish in onActivityResult, which reads state shared with the
 * handlers (awaitingPickResult, cameraType, photoPath, pending requests).
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.NavigationBar;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.eventbus.AvatarBoxEvent;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeUrlEvent;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.support.widget.WebChromeClientWithFileUpLoad;
import com.zennorix.huijiao.ui.activity.SuggestActivity;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.webview.handlers.AbstractJsApiHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.H5DialogHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerHost;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerParams;
import com.zennorix.huijiao.ui.activity.webview.handlers.JsHandlerManager;
import com.zennorix.huijiao.ui.activity.webview.handlers.RoomBannerInfoHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.SetShareInfoHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.ShareInfo;
import com.zennorix.huijiao.ui.dialog.ShareDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.auth.RevenueTokenHttpApi;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.support.pullrefresh.ui.PullToRefreshBase;
import com.zennorix.support.pullrefresh.ui.PullToRefreshWebView;
import com.yy.hiidostatis.defs.obj.Property;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Implements JsInvoker so InternalWebView can route page calls to invoke, HandlerHost for the
 * registered handlers, and the refresh listener so a pull-down reloads the current page.
 */
public class SingleWebPageActivity extends BaseActivity implements JsInvoker, HandlerHost,
        PullToRefreshBase.OnRefreshListener<WebView> {
    private static final String TAG = "SingleWebPageActivity";
    /**
     * Intent extra keys. skipWithUrl writes them and onCreate reads them, so both sides must use
     * these same constants.
     */
    private static final String PARAM_URL = "url";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_NAV_TYPE = "type";
    private static final String PARAM_PULL_REFRESH = "pullrefresh";
    private static final String PARAM_HIDE_TITLE_BAR = "isHideTitleBar";
    protected InternalWebView webView;
    private ProgressBar progressBar;
    /**
     * Highest progress value seen so far. Values at or below it are ignored, so a sequence 10, 50,
     * 30 leaves the bar at 50.
     */
    private int maxProgress = 0;
    private WebChromeClientWithFileUpLoad chromeClient;
    /**
     * Stays null unless pull-refresh mode was requested, which is why every helper that touches it
     * checks for null first.
     */
    @Nullable
    private RefreshWebView refreshLayout;
    /**
     * Must be read from the Intent before initWebView runs, because initWebView picks the WebView
     * construction path from it.
     */
    private boolean pullRefreshMode;
    private ShareDialog shareDialog;

    /**
     * Assigned in onCreate after initWebView and loadUrl. Its listener reads it again at click
     * time to get the latest share info.
     */
    @NonNull
    private SetShareInfoHandler shareInfoHandler;
    private IdentityAuthHandler identityAuthHandler;
    private CertifyHandler certifyHandler;
    private RevenueTokenHandler revenueTokenHandler;
    @NonNull
    protected JsHandlerManager jsHandlerRegistry;

    /**
     * The first %s is the callback name and is placed inside quotes. The second is inserted raw,
     * so it must already be a valid JS literal. Example: callback "cb" and argument {"id": 3} give
     * javascript:try{window.YYApiCore.invokeWebMethod('cb', {"id": 3})}catch(e){...}.
     */
    private String jsInvokeFormat = "javascript:try{window.YYApiCore.invokeWebMethod('%s', %s)}catch(e){if(console)console.log(e)}";
    /**
     * cameraType is inserted unquoted as the first argument ("2" or "3" becomes a number). The
     * base64 thumbnail and the file path go inside the quoted JSON fields.
     */
    private String unifiedResultFormat = "javascript:window.unifiedResultToWeb(%s,[{\"thumbnail\":\"%s\",\"localFileName\": \"%s\"}])";

    /**
     * Uses navType 0, no pull-refresh and a visible title bar.
     */
    public static void skipWithUrl(Context context, String url, String title) {
        skipWithUrl(context, url, title, 0, false, false);
    }

    /**
     * Same as the full version, with pull-refresh off and the title bar shown.
     */
    public static void skipWithUrl(Context context, String url, String title, int navType) {
        skipWithUrl(context, url, title, navType, false, false);
    }

    /**
     * Keeps navType 0 and pull-refresh off, and only controls the title bar.
     */
    public static void skipWithUrl(Context context, String url, String title, boolean hideTitleBar) {
        skipWithUrl(context, url, title, 0, false, hideTitleBar);
    }

    /**
     * 跳转WEBVIEW页面
     * @param context
     * @param url 路径
     * @param title 标题
     * @param navType 导航类型：4 时左上角返回交给页面处理，并显示意见反馈
     * @param pullRefresh 是否使用下拉刷新
     * @param hideTitleBar 是否隐藏标题栏
     */
    public static void skipWithUrl(Context context, String url, String title, int navType, boolean pullRefresh, boolean hideTitleBar) {
        Intent intent = new Intent();
        intent.setClass(context, SingleWebPageActivity.class);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_NAV_TYPE, navType);
        intent.putExtra(PARAM_PULL_REFRESH, pullRefresh);
        intent.putExtra(PARAM_HIDE_TITLE_BAR, hideTitleBar);
        context.startActivity(intent);
    }

    /**
     * Does nothing when the page was opened without pull-refresh. The setPullRefreshEnable JS call
     * reaches it on the main thread.
     */
    protected void setPullRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setPullRefreshEnabled(enabled);
        }
    }

    /**
     * Ends the pull-down spinner. onPullDownToRefresh here only reloads and does not call this
     * method.
     */
    protected void finishPullRefresh() {
        if (refreshLayout != null) {
            refreshLayout.onPullDownRefreshComplete();
        }
    }

    /**
     * Returns null until initWebView has run in onCreate.
     */
    protected InternalWebView getWebView2() {
        return webView;
    }

    /**
     * Looked up in initWebView. Before that, setBottomVisible and setBottomView do nothing.
     */
    protected FrameLayout bottomContainer;

    protected void setBottomVisible(boolean visible) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(visible ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Clears the container first, so the bottom area holds only the most recent view.
     */
    protected void setBottomView(View view, FrameLayout.LayoutParams params) {
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(view, params);
        }
    }

    protected FrameLayout webViewContainer;

    /**
     * Builds the registry, the WebView, the bottom container and the chrome client, and picks the
     * cache mode. It must run after pullRefreshMode and progressBar are set in onCreate.
     */
    private void initWebView() {
        jsHandlerRegistry = JsHandlerManager.newInstance(this);

        webViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        // In pull-refresh mode the WebView comes from RefreshWebView.createWebView with the
        // activity as its JsInvoker. The "AndroidJSInterfaceV2" object is added only in the other
        // branch.
        if (pullRefreshMode) {
            refreshLayout = new RefreshWebView(this);
            webViewContainer.addView(refreshLayout);
            webView = refreshLayout.getWebView();
            refreshLayout.setOnRefreshListener(this);
        } else {
            // The plain WebView is built from the application context, with the activity passed
            // separately as its JsInvoker.
            webView = new InternalWebView(getApplicationContext(), this);
            webView.addJavascriptInterface(new JsInterface(webView, jsHandlerRegistry), "AndroidJSInterfaceV2");
            webViewContainer.addView(webView);
        }

        bottomContainer = (FrameLayout) findViewById(R.id.webview_bottom_container);

        // The chrome client also receives every activity result (see onActivityResult), which its
        // file-upload support relies on.
        chromeClient = new WebChromeClientWithFileUpLoad(SingleWebPageActivity.this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AppLogUtil.i(TAG, "onProgressChanged "+newProgress);

                if (maxProgress >= newProgress) {
                    return;
                }
                maxProgress = newProgress;
                // At 100 the bar is filled, then hidden 100 ms later so the full bar is briefly
                // visible.
                if (newProgress >= 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 100);
                } else {
                    // Intermediate values are drawn only while the bar is visible. Once it has
                    // been hidden after reaching 100, it stays hidden.
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SingleWebPageActivity.this)
                        .setTitle("提示")
                        .setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {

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


        // The cache mode is chosen once when the view is created. Online it always fetches fresh
        // content; offline it serves only cached pages.
        if (NetworkUtil.isNetworkOn())
        /*如果当前有网络，则从服务器获取*/
        {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else
        /*否则只使用本地缓存*/
        {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Shared by the camera and album flows. The first runnable in each flow writes it and the
     * second reads it.
     */
    private String base64Image = "";
    /**
     * Holds the last value the page sent through setPullRefreshEnable.
     */
    private boolean pullRefreshEnabled = false;

    /**
     * Does nothing before initWebView has created the view.
     */
    protected void loadUrl(String url) {
        AppLogUtil.d(TAG, "loadUrl:" + url);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    private boolean hideTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_webview);
        // Read before anything else so the title bar is removed before other views are set up.
        hideTitleBar = getIntent().getBooleanExtra(PARAM_HIDE_TITLE_BAR, false);
        if (hideTitleBar) {
            setNoTitleBar();
        }

        String url = getIntent().getStringExtra(PARAM_URL);
        // Falls back to a default page when the extra is missing or empty.
        if (StringUtils.isEmpty(url)) {
            url = "http://home.example";
        }

        String title = getIntent().getStringExtra(PARAM_TITLE);
        title = StringUtils.isEmpty(title) ? "比邻" : title;
        setTitle(title);

        // Defaults to -1 when the extra is absent. skipWithUrl always writes one (0 unless given).
        navType = getIntent().getIntExtra(PARAM_NAV_TYPE, -1);

        // Navigation type 4 adds a feedback entry to the title bar, and the back and close
        // behaviour below is handed to the page.
        if (navType == 4) {
            setTitleFunction(getResources().getString(R.string.title_activity_suggest), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 意见反馈
                    SuggestActivity.skipTo(SingleWebPageActivity.this);
                }
            });
        }
        backButton = (ImageView) findViewById(R.id.actionbar_iv_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With type 4 the tap is sent to the page as {"id": <left item id>} through the
                // callback stored by setNavigationBar. If the page never set a navigation bar with
                // a left item, the tap does nothing.
                if (navType == 4) {
                    if (navigationBar != null && navigationBar.getLeftItem() != null) {
                        String invokeStr = String.format(jsInvokeFormat, navigationCallback, String.format(idJsonFormat, navigationBar.getLeftItem().getId()));
                        loadJavaScript(invokeStr);
                    }
                }else {
                    // Otherwise it steps back through WebView history and closes the activity only
                    // when no history is left.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        closeButton = (ImageView) findViewById(R.id.actionbar_iv_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the base class's onBackPressed(v), then finishes only if that did not
                // already start finishing.
                onBackPressed(v);
                if (!isFinishing())
                    finish();
            }
        });
        setTitleBackUnClickable();
        // Read here, before initWebView, which chooses the WebView kind from it.
        pullRefreshMode = getIntent().getBooleanExtra(PARAM_PULL_REFRESH, false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);


        initWebView();

        AppLogUtil.i(TAG, "loadUrl:" + url);
        // Placed after initWebView so webView is non-null and the load actually happens.
        loadUrl(url);

        // Shows a 1% sliver as a start marker only when ContextUtil.checkNetworkConnection(true)
        // returns true.
        if (ContextUtil.checkNetworkConnection(true)) {// 展示一个进度
            progressBar.setProgress(1);
        }

        shareInfoHandler = new SetShareInfoHandler(new SetShareInfoHandler.ShareInfoListener() {
            @Override
            public void onShareInfoChanged(ShareInfo shareInfo) {
                // When sharing is enabled the title-bar function becomes a share button. When
                // disabled the function button is turned off.
                if (shareInfo.isEnable()) {
                    setTitleFunction("分享", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareInfo shareInfo = shareInfoHandler.getShareInfo();
                            if (shareInfo != null) {
                                showShareDialog(shareInfo);
                            } else {
                                showToast("获取分享信息失败");
                            }
                        }
                    });
                } else {
                    setTitleFunctionEnable(false);
                }
            }
        });

        //实名认证
        identityAuthHandler = new IdentityAuthHandler(this);

        certifyHandler = new CertifyHandler(this);

        //获取收益 token
        revenueTokenHandler = new RevenueTokenHandler(this);

        // invoke finds each handler by the string its name() returns, for example "YYH5",
        // "identityAuthentication", "certify", "getRevenueToken", "onRefreshAvatarBox",
        // "shouldJoinLive" and "popViewPage".
        jsHandlerRegistry.register(shareInfoHandler);
        jsHandlerRegistry.register(new SingleWebPageActivity.YYH5Handler());
        jsHandlerRegistry.register(new H5DialogHandler());
        jsHandlerRegistry.register(new RoomBannerInfoHandler());
        jsHandlerRegistry.register(new JoinLiveHandler(this));
        jsHandlerRegistry.register(new PopViewPageHandler(this));
        jsHandlerRegistry.register(new AvatarBoxRefreshHandler());

        jsHandlerRegistry.register(identityAuthHandler);
        jsHandlerRegistry.register(certifyHandler);
        jsHandlerRegistry.register(revenueTokenHandler);

        // The root layout is watched for layout changes to estimate the soft keyboard height.
        rootLayout = (FrameLayout) findViewById(R.id.activity_base_root_layout);

        /**
         * 为键盘弹起添加监听器
         */
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();

                // r will be populated with the coordinates of your view that area still visible.
                rootLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootLayout.getRootView()
                        .getHeight();
                // Screen height minus the visible frame height. With a 2000 px root, top 60 and
                // bottom 1200, the difference is 2000 − 1140 = 860. With the keyboard closed it is
                // not necessarily zero, because bars outside the visible frame are also counted.
                int heightDifference = screenHeight - (r.bottom - r.top);
                // Kept for the getInputHeight JS call, which returns the last measured value.
                keyboardHeight = heightDifference;


                AppLogUtil.i("Keyboard Size", "Size: " + keyboardHeight);
            }
        });


    }

    FrameLayout rootLayout;
    private int keyboardHeight;

    @Override
    protected void onDestroy() {
        // Handlers are released before the WebView is destroyed. The share dialog is dismissed so
        // no window outlives the activity.
        jsHandlerRegistry.release();
        if (webView != null) {
            webView.destroy();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result goes to the chrome client first, because its file-upload requests share
        // this callback. The switch below then handles codes 1 (camera), 2 (album), 1811
        // (identity) and 10086 (certify).
        chromeClient.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1: {
                // 相机
                //取到结果
                if (resultCode == RESULT_OK && awaitingPickResult) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // photoPath is the file takePhoto passed as EXTRA_OUTPUT, so the
                            // camera wrote the picture there.
                            Bitmap  bitmap =  BitmapFactory.decodeFile(photoPath);
                            base64Image = BitmapUtil.bitmapToBase64WithCompress(bitmap);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Example: cameraType "2" gives
                            // javascript:window.unifiedResultToWeb(2,[{"thumbnail":"<base64>","localFileName":
                            // "<photoPath>"}]).
                            String invokeStr = String.format(unifiedResultFormat, cameraType, base64Image, photoPath);
                            AppLogUtil.d(TAG, "invokeStr:" + invokeStr);
                            loadJavaScript(invokeStr);
                        }
                    });
                }
                awaitingPickResult = false;
                break;
            }
            case 2: {
                // 相册
                //取到结果
                if (resultCode == RESULT_OK && awaitingPickResult && data != null && data.getData() != null) {

                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // This is the Uri's path component, which for a content Uri is not
                            // necessarily a filesystem path.
                            localFilePath = data.getData().getPath();
                            Uri uri = data.getData();
                            Bitmap bitmap = null;
                            InputStream in = null;
                            // If the stream cannot be opened, bitmap stays null and is still
                            // handed to bitmapToBase64WithCompress.
                            try {
                                in = getContentResolver().openInputStream(uri);
                                bitmap = BitmapFactory
                                        .decodeStream(in);
                            } catch (FileNotFoundException e) {
                                 e.printStackTrace();
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            base64Image = BitmapUtil.bitmapToBase64WithCompress(bitmap);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            String invokeStr = String.format(unifiedResultFormat, cameraType, base64Image, localFilePath);
                            AppLogUtil.d(TAG, "invokeStr:" + invokeStr);
                            loadJavaScript(invokeStr);
                        }
                    });
                }
                awaitingPickResult = false;
                break;
            }
            case 1811: {
                //实名认证的返回结果
                if (resultCode == RESULT_OK) {
                   if(identityAuthHandler != null && identityAuthHandler.getPendingRequest() != null) {
                       JSONObject json = new JSONObject();
                       json.put("identityAuthenticationStatus", "1");
                       identityAuthHandler.setResponse(identityAuthHandler.getPendingRequest(),
                               JsResponse.success(json));
                       identityAuthHandler.doHandelBackgroundTask();
                   }
                }else if(resultCode == RESULT_CANCELED) {
                    if(identityAuthHandler != null && identityAuthHandler.getPendingRequest() != null) {
                        JSONObject json = new JSONObject();
                        json.put("identityAuthenticationStatus", "0");
                        identityAuthHandler.setResponse(identityAuthHandler.getPendingRequest(),
                                JsResponse.success(json));
                        identityAuthHandler.doHandelBackgroundTask();
                    }
                }
                // 不中断，继续处理 certify 的结果
            }
            // Reached both directly and by falling through from 1811. Only RESULT_OK sends
            // {"certifyStatus":"1"}, and only when the certify handler still holds a request;
            // other outcomes leave the page without a reply.
            case 10086: {
                if (resultCode == RESULT_OK) {
                    if(certifyHandler != null && certifyHandler.getJsRequest() != null) {
                        JSONObject json = new JSONObject();
                        json.put("certifyStatus", "1");
                        certifyHandler.setResponse(certifyHandler.getJsRequest(),
                                JsResponse.success(json));
                        certifyHandler.doHandelBackgroundTask();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back always consumes the key. With type 4 the key goes to the page as the androidBackBtn
        // id, and the activity stays open even if no navigation bar was set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navType == 4) {
                if (navigationBar != null && navigationBar.getAndroidBackBtn() != null) {
                    String invokeStr = String.format(jsInvokeFormat, navigationCallback, String.format(idJsonFormat, navigationBar.getAndroidBackBtn().getId()));
                    loadJavaScript(invokeStr);
                }
                return true;
            }else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Written by the setNavigationBar JS call on the handler thread and read on the main thread by
     * the back button and back key.
     */
    private NavigationBar navigationBar;
    /**
     * The callback from the last setNavigationBar request, reused for every later back-button or
     * back-key event.
     */
    private String navigationCallback;

    /**
     * The id is inserted unquoted, so an id of 5 becomes {"id": 5}.
     */
    private String idJsonFormat = "{\"id\": %s}";

    ImageView backButton;

    ImageView closeButton;

    @Override
    public void invoke(InternalWebView webView, String handlerName, JSONObject request) {
        AppLogUtil.i(TAG, String.format("js invoke name:%s, request:%s", handlerName, request));
        JsHandler handler = jsHandlerRegistry.getHandler(handlerName);
        if (handler == null) {
            AppLogUtil.e(TAG, "can not find out handler for name:" + handlerName);
            return;
        }
        handler.handle(request.get("params"), request.getString("callback"));
    }

    private int navType;
    private boolean awaitingPickResult;

    @Override
    public void loadJavaScript(String javaScript) {
        AppLogUtil.d(TAG, "loadJavaScript:" + javaScript);

        if (webView != null) {
            if (Build.VERSION.SDK_INT <= 18) {
                webView.loadUrl(javaScript);
            } else {
                try {
                    webView.evaluateJavascript(javaScript, null);
                } catch (Exception e) {
                    AppLogUtil.e(TAG, e);
                    AppLogUtil.i(TAG, "switch to call loadUrl");
                    webView.loadUrl(javaScript);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
        loadUrl(webView.getUrl());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

    }

    /**
     * Copies the page's title, content, image URL and link into the per-channel fields of a
     * ShareDetail. The dialog is created once and reused; while it is already showing, only its
     * detail is replaced.
     */
    private void showShareDialog(ShareInfo shareInfo) {
        ShareDetail shareDetail = new ShareDetail();
        shareDetail.setQqTitle(shareInfo.getTitle());
        shareDetail.setSinaStatus(shareInfo.getContent());
        shareDetail.setSinaUrl(shareInfo.getImageUrl());
        shareDetail.setWeiXinAttchType(0);
        shareDetail.setWeiXinTitle(shareInfo.getTitle());
        shareDetail.setWeiXinDescription(shareInfo.getContent());
        shareDetail.setWeiXinUrl(shareInfo.getImageUrl());
        shareDetail.setWeiXinAttchUrl(shareInfo.getUrl());

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareDetail(shareDetail);
        shareDialog.setFrom(2);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Serves many sub-commands chosen by the "name" field of the params. Branches that answer call
     * setResponse with a "returnValue". Because buildJSString inserts that value raw, string
     * results must already carry their JS quotes, as isLogined and webTicket add.
     */
    public class YYH5Handler extends AbstractJsApiHandler<JSONObject> {

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> request) {
            // Params are turned back into text and parsed again, so the step works whether they
            // arrived as a string or a JSON object.
            JSONObject jsonObj = JSON.parseObject(request.getParams().toString());

            String name = jsonObj.getString("name");
            AppLogUtil.d(TAG, "name:" + name);
            JSONObject response = new JSONObject();
            if ("isLogined".equals(name)) {// 是否登录
                // With user id 0 the value is "'false'", which reaches the page as
                // invokeWebMethod('cb', 'false'). Any other id gives 'true'.
                response.put("returnValue", "'" + ((UserConfig2.getMyUserIdInt() == 0) ? "false'" : "true'"));
                setResponse(request, JsResponse.success(response));
            } else if ("showLoginDialog".equals(name)) {// 显示登陆弹窗
                // The dialog is posted to the main thread because this handler runs off it.
                // Confirming opens login, sets the customer-service flag and closes this page.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastDialog(SingleWebPageActivity.this, "提示",
                                "使用人工服务请先登录", "前往登录", "取消", null, new ToastDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                startActivity(new Intent(SingleWebPageActivity.this, LoginFirstActivity.class));
                                DispatchPageHelper.setIsjumpOnlineCustomerService(true);
                                finish();
                            }
                        }, null);
                    }
                });
            } else if ("myUid".equals(name)) {// 当前登录用户id
                // A user id of 0 is reported as "0", otherwise the stored user id. It is inserted
                // unquoted, so the page receives a bare value.
                response.put("returnValue", UserConfig2.getMyUserIdInt() == 0 ? "0" : UserConfig2.getMyUserId());
                setResponse(request, JsResponse.success(response));
            } else if ("myImid".equals(name)) {// 当前登录用户id
                // Returns exactly the same value as myUid.
                response.put("returnValue", UserConfig2.getMyUserIdInt() == 0 ? "0" : UserConfig2.getMyUserId());
                setResponse(request, JsResponse.success(response));
            } else if("webTicket".equals(name)) {
                // The encrypted token is wrapped in single quotes so the page receives a JS
                // string.
                response.put("returnValue", "'" + UserConfig2.getEncryptToken() + "'");
                setResponse(request, JsResponse.success(response));
            } else if ("openCameraOrAlbum".equals(name)) {// 打开相册或摄像头
                // Type "3" opens the album (request code 2) and type "2" opens the camera (request
                // code 1). Any other type still sets awaitingPickResult but launches nothing.
                // cameraType is stored here because onActivityResult puts it into the page
                // callback later.
                JSONObject parameters = JsonUtil.toObject(jsonObj.getString("parameters"));
                if (parameters != null) {
                    cameraType = parameters.getString("type");
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            awaitingPickResult = true;
                            if ("3".equals(cameraType)) {
                                openImagePicker();
                            } else if ("2".equals(cameraType)) {
                                takePhoto("img" + System.currentTimeMillis() + ".jpg");
                            }
                        }
                    });
                }
            } else if ("setNavigationBar".equals(name)) {// 设置导航栏
                // navigationBar may be null if parsing fails, yet the callback is still stored and
                // used by later back events.
                navigationBar = JsonUtil.toObject(jsonObj.getString("parameters"), NavigationBar.class);
                if (navigationBar != null && navigationBar.getTitle() != null && navigationBar.getTitle().getTitle() != null) {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setTitle(navigationBar.getTitle().getTitle());
                        }
                    });
                }
                navigationCallback = request.getJsCallback();
            } else if ("popViewController".equals(name)) {// 关闭当前页面
                if (!isFinishing())
                    finish();
            } else if ("deviceInfo".equals(name)) {// 获取当前设备基本信息
                // appVersion and appBuild carry the same value. The whole object is sent as a JSON
                // string that becomes a JS object literal in the callback.
                JSONObject info = new JSONObject();
                info.put("appVersion", ContextUtil.getAppOrigVersion());
                info.put("appBuild", ContextUtil.getAppOrigVersion());
                info.put("system", ContextUtil.getClientType());
                info.put("systemVersion", android.os.Build.VERSION.RELEASE);
                info.put("deviceName", android.os.Build.MODEL);
                info.put("networkStatus", ContextUtil.GetNetype());
                info.put("carrier", ContextUtil.getSimOperatorInfo(true));
                info.put("carrierName", ContextUtil.getSimOperatorInfo(false));
                info.put("imei", ContextUtil.getIMEI());
                info.put("imsi", ContextUtil.getIMSI());
                response.put("returnValue", info.toJSONString());
                setResponse(request, JsResponse.success(response));
            } else if ("showBackBtn".equals(name) || "hideBackBtn".equals(name)) {// 显示/隐藏左上按钮
                // This handler runs on a pool thread; the button is changed on the main thread.
                final int visibility = "showBackBtn".equals(name) ? View.VISIBLE : View.GONE;
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(visibility);
                    }
                });
            } else if ("setPullRefreshEnable".equals(name)) {
                // Only when parameters parse does the flag change. The main-thread call has no
                // effect unless the page was opened in pull-refresh mode.
                JSONObject parameters = JsonUtil.toObject(jsonObj.getString("parameters"));
                if (parameters != null) {
                    pullRefreshEnabled = parameters.getBoolean("isRefresh");
                    final boolean enabled = pullRefreshEnabled;
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setPullRefreshEnabled(enabled);
                        }
                    });
                }
            } else if ("networkStatus".equals(name)) {
                // The network type is returned as it is, without added quotes.
                response.put("returnValue", ContextUtil.GetNetype());
                setResponse(request, JsResponse.success(response));
            } else if ("getInputHeight".equals(name)) {
                // Returns the latest value measured by the layout listener in onCreate.
                response.put("returnValue", keyboardHeight);
                setResponse(request, JsResponse.success(response));
            } else if ("getUserInfo".equals(name)) {
                JSONObject userInfo = new JSONObject();
                // Without a logged-in user, uid is "0" and nick is empty. hdlogo is always the
                // same fixed URL.
                userInfo.put("uid", UserConfig2.getMyUserIdInt() == 0 ? "0" : UserConfig2.getMyUserId());
                userInfo.put("nick", UserManager.getInstance().getCurrentLoginUser() != null ? UserManager.getInstance().getCurrentLoginUser().getNickname() : "");
                userInfo.put("hdlogo","http://www.portal.example/");
                response.put("returnValue", userInfo.toJSONString());
                setResponse(request, JsResponse.success(response));
            } else if ("clientJump".equals(name)) {
                JSONObject parameters = JsonUtil.toObject(jsonObj.getString("parameters"));
                if (parameters == null || parameters.getString("action") == null) {
                    return;
                }
                final String actionUrl = parameters.getString("action");
                AppLogUtil.i("action", actionUrl);
                String[] ss = actionUrl.split("/");
                if (ss == null) {
                    return;
                }
                try {
                    if (!"Web".equals(ss[2])) {
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    DispatchPageHelper.turnActivityPage(activity, actionUrl);
                                }
                            }
                        });
                    } else {
                        if ("100".equals(ss[4])) {
                            final String url = Uri.decode(actionUrl.substring(31, actionUrl.length()));
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        DispatchPageHelper.turnWebPage(activity, url);
                                    }
                                }
                            });
                        } else if ("200".equals(ss[4]) && getActivity() instanceof AudioRoomActivity) {
                            final String url = Uri.decode(actionUrl.substring(31, actionUrl.length()));
                            final AudioRoomActivity activity = (AudioRoomActivity) getActivity();
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showhalfWebView(url);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("userInfo".equals(name)) {
                // Combines the logged-in user (empty strings when none) with the current room and
                // host taken from RoomData.
                User user = UserManager.getInstance().getCurrentLoginUser();
                JSONObject userInfo = new JSONObject();
                userInfo.put("uid", UserConfig2.getMyUserIdInt() == 0 ? "0" : UserConfig2.getMyUserId());
                userInfo.put("token", UserConfig2.getToken() != null ? UserConfig2.getToken() : "");
                userInfo.put("bilinId", user != null ? user.getBilinId() : "");
                userInfo.put("roomId", RoomData.getInstance().getRoomSid());
                userInfo.put("nickName", user != null ? user.getNickname() : "");
                userInfo.put("userIcon", user != null ? user.getSmallUrl() : "");
                userInfo.put("hostName", RoomData.getInstance().getHost() != null ? RoomData.getInstance().getHost().getNickname() : "");
                userInfo.put("hostUid", RoomData.getInstance().getHostUid());
                userInfo.put("hostIcon", RoomData.getInstance().getHost() != null ? RoomData.getInstance().getHost().getSmallHeadUrl() : "");

                response.put("returnValue", userInfo.toJSONString());
                setResponse(request, JsResponse.success(response));
            } else if ("dismiss".equals(name)) {
                if (!isFinishing()) {
                    finish();
                }
            } else if ("reportEvent".equals(name)) {
                // Expects "event", "param" and a "property" object. Empty property values are
                // stored as "", and any parse or lookup failure is caught without reporting
                // anything.
                try {
                    JSONObject reportParameters = JSONObject.parseObject(jsonObj.getString("parameters"));
                    String event = reportParameters.getString("event");
                    String param = reportParameters.getString("param");
                    JSONObject propertiesObject = JSONObject.parseObject(reportParameters.getString("property"));
                    Property properties = new Property();
                    for (String key : propertiesObject.keySet()) {
                        String value = propertiesObject.getString(key);
                        value = StringUtils.isEmpty(value) ? "" : value;
                        properties.putString(key, value);
                    }
                    StatisticsReporter.reportTimesEvent(event, param, properties);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String buildJSString(String callback, JsResponse<JSONObject> response) {
            String invoke = String.format(jsInvokeFormat, callback, response.getData().get("returnValue"));
            AppLogUtil.d(TAG, "loadJs:" + invoke);
            return invoke;
        }

        @Override
        public String name() {
            return "YYH5";
        }
    }

    /**
     * 选择图作拍照
     */
    private String cameraType = "0";
    /**
     * Set on the album path and used as the localFileName the page receives.
     */
    private String localFilePath = "";

    private void openImagePicker() {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        // Request code 2 here matches case 2 in onActivityResult.
        startActivityForResult(pickPhotoIntent, 2);
    }


    /**
     * Set by takePhoto before the camera starts and read by onActivityResult case 1.
     */
    public String photoPath;

    /**
     * Picks external storage if it is mounted, otherwise the system root directory, and creates
     * the folder if needed. The timestamped file name is passed as EXTRA_OUTPUT so the camera
     * writes there. Request code 1 matches case 1.
     */
    private void takePhoto(String fileName) {
        System.out.println("----start to take photo2 ----");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_MEDIA_TITLE, "TakePhoto");
        String externalStorageDirectory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            externalStorageDirectory = Environment.getRootDirectory().getAbsolutePath();
        }
        String directory = externalStorageDirectory + "/bilin_camera";
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        photoPath = directory + "/" + fileName;
        System.out.println("----taking photo fileFullPath: " + photoPath);
        cameraIntent.putExtra("mime_type", "image/jpeg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * Pull-to-refresh container whose inner view is an InternalWebView. getWebView returns null
     * until createWebView has run.
     */
    private class RefreshWebView extends PullToRefreshWebView {

        private InternalWebView webView;

        public RefreshWebView(Context context) {
            super(context);
        }

        public InternalWebView getWebView() {
            return webView;
        }

        @Override
        protected View createRefreshableView(Context context, AttributeSet attrs) {
            return createWebView(context, attrs);
        }

        @Override
        protected WebView createWebView(Context context, AttributeSet attrs) {
            // The cast works because the activity builds this wrapper with itself as the context.
            JsInvoker jsInvoker = (JsInvoker) context;
            webView = new InternalWebView(context, jsInvoker);
            return webView;
        }

    }



    /**
     * js 实名认证
     */

    public static class IdentityAuthHandler extends AbstractJsApiHandler<JSONObject> {
        /**
         * A weak reference, so a handler that outlives the page does not keep the activity alive.
         */
        private final WeakReference<SingleWebPageActivity> activityRef;
        IdentityAuthHandler(SingleWebPageActivity activity) {
            super(true);
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Read by onActivityResult under code 1811 to answer the page after the upload screen
         * returns.
         */
        private HandlerParams<JSONObject> pendingRequest;

        HandlerParams<JSONObject> getPendingRequest(){
            return this.pendingRequest;
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> request) {
            // Stores the request before querying, so a later activity result can answer the same
            // request.
            this.pendingRequest = request;
            //第一步查询实名认证状态
            requestIdentity(request);
        }

        /**
         * Posts to getUserWithdrawData.do. A submitState of 0 answers "0" right away and opens the
         * ID upload screen for a result, which then answers again through onActivityResult; any
         * other state answers "1". On failure or unparsable data the page gets no reply.
         */
        void requestIdentity(final HandlerParams<JSONObject> request) {

            final String url = ContextUtil.makeUrlAfterLogin("getUserWithdrawData.do");
            HttpPoster.post(new ResponseCallback() {
                @Override
                public boolean onSuccess(String s) {
                    JSONObject data = JSON.parseObject(s);
                    if (data != null) {
                        int submitState = data.getIntValue("submitState");
                        JSONObject jsData = new JSONObject();
                        jsData.put("identityAuthenticationStatus", submitState == 0 ? "0" : "1");
                        setResponse(request, JsResponse.success(jsData));
                        doHandelBackgroundTask();
                        if (submitState == 0) {
                            //未认证 所以要跳到上传身份证页
                            String accessId;
                            // The page's params serve as the access id only when they arrived as a
                            // plain string, otherwise an empty id is sent.
                            if (request.getParams() instanceof String) {
                                accessId = (String) request.getParams();
                            }else {
                                accessId = "";
                            }
                            UploadIDCardInfoActivity.skipToForResult(activityRef.get(), accessId);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFail(String s) {
                    return false;
                }
            }, url, null, false, "getUserWithdrawData", Request.Priority.NORMAL);
        }

        @Override
        public String name() {
            return "identityAuthentication";
        }
    }

    /**
     * Stores the request and opens the withdraw-account screen. The page is answered later by
     * onActivityResult, only on RESULT_OK.
     */
    public static class CertifyHandler extends AbstractJsApiHandler<JSONObject> {
        private final WeakReference<SingleWebPageActivity> activityRef;
        CertifyHandler(SingleWebPageActivity activity) {
            super(true);
            this.activityRef = new WeakReference<>(activity);
        }

        private HandlerParams<JSONObject> pendingRequest;

        public HandlerParams<JSONObject> getJsRequest() {
            return this.pendingRequest;
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> request) {
            this.pendingRequest = request;
            WithdrawAccountActivity.skipToForResult(activityRef.get(), null);
        }

        @Override
        public String name() {
            return "certify";
        }
    }

    /**
     * Fetches a revenue token and answers the page with {"token": <text>}. On failure the page
     * gets no reply.
     */
    public static class RevenueTokenHandler extends  AbstractJsApiHandler<JSONObject> {
        private final WeakReference<SingleWebPageActivity> activityRef;
        private RevenueTokenHttpApi loopjClient;

        RevenueTokenHandler(SingleWebPageActivity activity) {
            super(true);
            this.activityRef = new WeakReference<>(activity);
            loopjClient = new RevenueTokenHttpApi();
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> request) {
            requestToken(request);
        }

        void requestToken(final HandlerParams<JSONObject> request) {
            loopjClient.getToken(0, new StringCallback() {
                @Override
                protected boolean onSuccess(String data) {
                    return handleToken(data);
                }

                @Override
                protected boolean onFail(String msg) {
                    return false;
                }

                // Any exception while building or sending the reply is caught and printed. It
                // returns false on both paths.
                protected boolean handleToken(String s) {
                    try {
                        JSONObject jsData = new JSONObject();
                        jsData.put("token", s);
                        setResponse(request, JsResponse.success(jsData));
                        doHandelBackgroundTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return false;
                }
            });
        }

        @Override
        public String name() {
            return "getRevenueToken";
        }
    }

    public static class AvatarBoxRefreshHandler extends  AbstractJsApiHandler<JSONObject> {

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> request) {
            // A string id posts both an avatar-box event and a privilege-URL event, and an empty
            // string is ignored. A JSON object posts only the avatar-box event, using its "type"
            // value.
            if (request == null || request.getParams() == null) {
                return;
            } else if (request.getParams() instanceof String) {
                String id = (String) request.getParams();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                EventBus.getDefault().post(new AvatarBoxEvent(id));
                EventBus.getDefault().post(new PrivilegeUrlEvent(id));
            } else if (request.getParams() instanceof JSONObject) {
                String id = ((JSONObject) request.getParams()).getString("type");
                EventBus.getDefault().post(new AvatarBoxEvent(id));
            }
        }

        @Override
        public String name() {
            return "onRefreshAvatarBox";
        }
    }

    /**
     * 处理H5 点击进入某一个房间
     */
    public static class JoinLiveHandler extends AbstractJsApiHandler<JSONObject> {
        private final WeakReference<SingleWebPageActivity> activityRef;
        JoinLiveHandler(SingleWebPageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * All work runs on the UI thread through the activity. The params are treated as a string,
         * and the room id is everything after "hotlineId=": "...?hotlineId=123" gives "123". If it
         * is missing or empty, no dialog appears; confirming dispatches the full params and closes
         * this page.
         */
        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> request) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (request == null || request.getParams() == null) {
                        return;
                    }


                    final String params = (String) request.getParams();
                    if (TextUtils.isEmpty(params)) {
                        return;
                    }

                    String roomId = "";
                    try {
                        int keyIndex = params.indexOf("hotlineId=");
                        if (keyIndex >= 0) {
                            roomId = params.substring(keyIndex + "hotlineId=".length(), params.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(roomId)) {
                        return;
                    }

                    new ToastDialog(activityRef.get(), "",
                            "即将转跳房间ID:"+roomId, "确定", "取消", null,
                            new ToastDialog.ConfirmListener() {
                                @Override
                                public void onPositiveClick() {
                                    DispatchPageHelper.turnActivityPage(activityRef.get(), params);
                                    activityRef.get().finish();
                                }
                            });
                }
            });

        }

        @Override
        public String name() {
            return "shouldJoinLive";
        }
    }

    public static class PopViewPageHandler extends AbstractJsApiHandler<JSONObject> {
        private final WeakReference<SingleWebPageActivity> activityRef;
        PopViewPageHandler(SingleWebPageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> request) {
            // Closes the page as soon as the call arrives and sends no reply to the page.
            activityRef.get().finish();
        }

        @Override
        public String name() {
            return "popViewPage";
        }
    }
}
