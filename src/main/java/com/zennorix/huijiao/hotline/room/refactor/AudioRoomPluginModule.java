/*
 * Hosts H5 popup and panel web views inside the room screen and connects their JavaScript calls to
 * native handlers. initData registers an event-bus listener and builds a registry of named JS
 * handlers, and release or resetData undoes both and destroys the web views. Broadcast events,
 * either a single popup or the panel list fetched after entering the room or on reconnect, push
 * new data into a tracked web view whose tag Detail has the same id, or else create a new one in
 * the play or panel container. Pages reach native code either through invoke, which looks up a
 * handler by request name, or through the AndroidJSInterfaceV2 object, which routes every call to
 * the GamePlugin handler. The list mWebViews is shared by creation, data pushes, dismissal, layout
 * shifts and release.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.AvatarBoxEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeUrlEvent;
import com.zennorix.huijiao.hotline.room.bean.H5Alert;
import com.zennorix.huijiao.hotline.room.bean.H5Input;
import com.zennorix.huijiao.hotline.room.bean.H5Sheet;
import com.zennorix.huijiao.hotline.room.bean.PopupBroadcastWeb;
import com.zennorix.huijiao.hotline.room.bean.RoomBannerJsBean;
import com.zennorix.huijiao.hotline.room.event.PopupBroadcastDetailsEvent;
import com.zennorix.huijiao.hotline.room.event.PopupBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.PluginStatusBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.WebViewEvent;
import com.zennorix.huijiao.hotline.room.view.EditDialog;
import com.zennorix.huijiao.hotline.room.view.MenuDialog;
import com.zennorix.huijiao.hotline.videoroom.game.api.GameApi;
import com.zennorix.huijiao.hotline.videoroom.game.entity.PanelListData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.webview.InternalWebView;
import com.zennorix.huijiao.ui.activity.webview.JsInvoker;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.ui.activity.webview.WebViewJsHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.BaseJsApiHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerParams;
import com.zennorix.huijiao.ui.activity.webview.handlers.JsHandlerRegistry;
import com.zennorix.huijiao.ui.activity.webview.handlers.WebViewHost;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.EncryptedTokenProvider;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ScreenUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.NetworkChangeEvent;
import com.zennorix.network.loopj.auth.RevenueTokenHttpApi;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.loopj.callback.StringCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRoomPluginModule extends RoomModule implements JsInvoker, WebViewHost {

    private static final String                     TAG = "AudioRoomPluginModule";
    @NonNull
    private JsHandlerRegistry                       mJsApiRegisterFactoryEx;
    /**
     * These three handlers are kept in fields as well as registered, so the registered instances
     * are the same objects the fields point to; the identity and certify handlers keep the last
     * request they received.
     */
    private CertifyHandler                          mCertifyHandler;

    private RevenueTokenHandler                     mTokenHandler;
    private IdentityAuthenticationHandler           mIdentityAuthenticationHandler;
    /**
     * Container for web views created from PopupBroadcastDetailsEvent (type 1); made visible
     * whenever any web view is created.
     */
    private FrameLayout mWebViewContainerPanel;
    /**
     * Container for web views created from a single PopupBroadcastEvent (type 0).
     */
    private FrameLayout mWebViewContainerPlay;
    private MenuDialog gamePluginSheetDialog;
    private EditDialog myEditDialog;
    private ToastDialog myDialogToast;
    /**
     * Measured size of the web view captured on the first resizePlugin call; 0 means not captured
     * yet. Fractional sizes and offsets in later resizePlugin calls are taken relative to these
     * values.
     */
    private int originalPanelHeight;
    private int originalPanelWidth;

    /**
     * Non-null exactly while the listener is registered, which lets initData skip a second
     * registration and release skip unregistering twice.
     */
    private BusEventListener busEventListener;

    /**
     * Every web view made by initWebViewInstance is added here; entries leave it on dismiss, on
     * animationDidFinish, on a WebViewEvent, or all at once in releaseWebView.
     */
    private List<InternalWebView> mWebViews = new ArrayList<InternalWebView>();

    /**
     * First %s is the callback name placed inside quotes; second %s is raw JSON inserted unquoted.
     * The try/catch keeps a page without window.YYApiCore from raising an error; it only logs to
     * the console.
     */
    private String INVOKE_WEB_METHOD = "javascript:try{window.YYApiCore.invokeWebMethod('%s', %s)}catch(e){if(console)console.log(e)}";
    /**
     * Pushes data to a page as an onBridgeEvent of type loadData. For data {"a":1} the script
     * calls invokeWebMethod('onBridgeEvent', {"data":{"a":1},"type":"loadData"}); the data must
     * already be valid JSON text because it is inserted unquoted.
     */
    private String INVOKE_WEB_METHOD_LOADDATA = "javascript:try{window.YYApiCore.invokeWebMethod('onBridgeEvent', {\"data\":%s,\"type\":\"loadData\"})}catch(e){if(console)console.log(e)}";
    public AudioRoomPluginModule(@NonNull RoomActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Both containers must be found here before any popup event arrives, because
        // initWebViewInstance adds views to them directly.
        mWebViewContainerPanel=(FrameLayout)findViewById(R.id.room_web_bar_panel);
        mWebViewContainerPlay=(FrameLayout)findViewById(R.id.room_web_bar_play);
    }

    @Override
    public void initData() {
        super.initData();

        // Repeated initData calls keep one listener; after release sets the field to null, the
        // next initData registers a fresh one.
        if (null == busEventListener) {
            busEventListener = new BusEventListener();
            EventBusHelper.getInstance().regist(busEventListener);
        }
        // Creates a new handler registry each time initData runs.
        initJS();


    }

    @Override
    protected void resetData() {
        super.resetData();
        // A reset tears down exactly what a release does: listener, JS handlers and all web views.
        release();
    }

    @Override
    protected void release() {
        super.release();
        if (null != busEventListener) {
            // Unregistering first means no broadcast event can create or update a web view after
            // the handler registry and web views are gone.
            EventBusHelper.getInstance().unregist(busEventListener);
            busEventListener = null;
        }

        releaseJS();
        releaseWebView();


    }

    private void initJS() {
        // The module is passed as the host so handlers can reach the context and load JavaScript
        // into a web view.
        mJsApiRegisterFactoryEx = JsHandlerRegistry.newInstance(AudioRoomPluginModule.this);

        // Registration order does not matter for lookup, which goes by each handler's name():
        // GamePlugin, getInfoDict, shouldJoinLive, popViewPage, onRefreshAvatarBox,
        // identityAuthentication, certify, getRevenueToken, getAppInfo, getTicket and openPage.
        mJsApiRegisterFactoryEx.register(new GamePluginHandler());
        mIdentityAuthenticationHandler=new IdentityAuthenticationHandler(activity);
        mCertifyHandler=new CertifyHandler(activity);
        mTokenHandler=new RevenueTokenHandler(activity);
        mJsApiRegisterFactoryEx.register(new GetInfoDictHandler());
        mJsApiRegisterFactoryEx.register(new RocketHandler(activity));
        mJsApiRegisterFactoryEx.register(new FinishHandler(activity));
        mJsApiRegisterFactoryEx.register(new RefreshAvatarBoxHandler());
        mJsApiRegisterFactoryEx.register(mIdentityAuthenticationHandler);
        mJsApiRegisterFactoryEx.register(mCertifyHandler);
        mJsApiRegisterFactoryEx.register(mTokenHandler);
        mJsApiRegisterFactoryEx.register(new GetAppInfoHandler());
        mJsApiRegisterFactoryEx.register(new GetTicketHandler());
        mJsApiRegisterFactoryEx.register(new OpenPageHandler());
    }


    private void releaseJS() {
        // After this the handlers cannot be reached again until initJS builds a new registry.
        mJsApiRegisterFactoryEx.release();
    }

    private void releaseWebView() {
        // Destroys each tracked web view that is still attached to a container when reached, then
        // empties the list so later events start from nothing.
        for (InternalWebView webView : mWebViews) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeAllViews();
                webView.stopLoading();
                // JavaScript is switched off and loading stopped before destroy so the page runs
                // no more script while it is torn down.
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
        }
        mWebViews.clear();
    }
    /**
     * Removes one web view from tracking, detaches it from its container and destroys it. The
     * callers shown here have already removed it from mWebViews by index, so the list removal here
     * finds nothing left to remove; callers always pass a non-null view.
     */
    private void releaseSingleWebView(InternalWebView webView){
        if (webView!=null&&mWebViews!=null&&mWebViews.size()>0){
            mWebViews.remove(webView);
        }
        // The instanceof test also covers a null parent, so an already detached view is only shut
        // down.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void invoke(InternalWebView internalWebView, String jsRequestName, JSONObject jsRequest) {
        AppLogUtil.i("AudioRoomPluginModule",String.format("js invoke name:%s, request:%s", jsRequestName, jsRequest));
        WebViewJsHandler jsHandler;
        // Unknown names are only logged; the page gets no reply.
        if ((jsHandler = mJsApiRegisterFactoryEx.getHandler(jsRequestName)) == null) {
            AppLogUtil.e(TAG,"can not find out handler for name:" + jsRequestName);
            return;
        }


        // The final flag is true only for these three names. Of them, identityAuthentication and
        // getRevenueToken reply later from a network callback followed by doHandelBackgroundTask,
        // the same pattern the GamePlugin dialog actions use when the JS interface passes true.
        if ("identityAuthentication".equals(jsRequestName) ||"certify".equals(jsRequestName)
                || "getRevenueToken".equals(jsRequestName)) {
            jsHandler.handle(internalWebView, jsRequest.get("params"), jsRequest.getString("callback"), true);
        } else {
            jsHandler.handle(internalWebView, jsRequest.get("params"), jsRequest.getString("callback"), false);
        }

    }

    @Override
    public void loadJavaScript(InternalWebView webView, String script) {
        AppLogUtil.d(TAG, "loadJavaScript:" + script);
        if (webView != null) {
            // evaluateJavascript only exists from API 19, so API 18 and below run the script as a
            // javascript: URL; newer versions fall back to loadUrl if evaluateJavascript throws.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(script);
            } else {
                try {
                    webView.evaluateJavascript(script, null);
                } catch (Exception e) {
                    AppLogUtil.e(TAG, e);
                    AppLogUtil.i(TAG, "switch to call loadUrl");
                    webView.loadUrl(script);
                }

            }
        }
    }

    @Override
    public Context getContext() {
        // The room activity supplied to the constructor serves as the context for handlers.
        return activity;
    }

    /**
     * All subscribers run on the main thread, which the web view creation, layout and destruction
     * below require.
     */
    public class BusEventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(PluginStatusBroadcastEvent event){
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(PopupBroadcastEvent event) {
            AppLogUtil.d(TAG, "PopupBroadcastEvent's eventString:" + event.getEventString());
            if (!StringUtils.isEmpty(event.getEventString())) {
                PopupBroadcastWeb popupBroadcastWeb = JsonUtil.toObject(event.getEventString(), PopupBroadcastWeb.class);
                if (popupBroadcastWeb != null && !StringUtils.isEmpty(popupBroadcastWeb.getDetail().getUrl())) {
                    boolean needNew = true;
                    // Web views without a Detail tag are skipped; the first matching id wins and
                    // stops the search.
                    for (InternalWebView webView : mWebViews) {
                        PopupBroadcastWeb.Detail detail;
                        if (webView.getTag() != null && webView.getTag() instanceof PopupBroadcastWeb.Detail) {
                            detail = (PopupBroadcastWeb.Detail) webView.getTag();
                            if (detail != null && detail.getId() == popupBroadcastWeb.getDetail().getId()) {
                                loadJavaScript(webView, String.format(INVOKE_WEB_METHOD_LOADDATA, popupBroadcastWeb.getDetail().getData()));
                                needNew = false;
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                    if (needNew) {
                        initWebViewInstance(0, popupBroadcastWeb.getDetail());
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(PopupBroadcastDetailsEvent event) {
            AppLogUtil.d(TAG, "PanelListEvent");
            if (event.details != null) {
                for (PopupBroadcastWeb.Detail detail : event.details) {
                    boolean needNew = true;
                    for (InternalWebView webView : mWebViews) {
                        PopupBroadcastWeb.Detail dateil;
                        if (webView.getTag() != null && webView.getTag() instanceof PopupBroadcastWeb.Detail) {
                            dateil = (PopupBroadcastWeb.Detail) webView.getTag();
                            if (dateil != null && dateil.getId() == detail.getId()) {
                                loadJavaScript(webView, String.format(INVOKE_WEB_METHOD_LOADDATA, detail.getData()));
                                needNew = false;
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                    if (needNew) {
                        // New panel entries go into the panel container (type 1).
                        initWebViewInstance(1, detail);
                    }
                }
            }
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(WebViewEvent event) {
            if (event.getInternalWebView() != null) {
                for (int i = 0; i < AudioRoomPluginModule.this.mWebViews.size(); i++) {
                    if (event.getInternalWebView() != null &&
                            event.getInternalWebView().equals(AudioRoomPluginModule.this.mWebViews.get(i))) {
                        AudioRoomPluginModule.this.mWebViews.remove(i);
                        event.getInternalWebView().setVisibility(View.GONE);
                        releaseSingleWebView(event.getInternalWebView());
                        return;
                    }
                }
            } else {
                return;
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnNetworkChangeEvent(NetworkChangeEvent event) {
            // On reconnect the panel list is fetched again; the result returns as a
            // PopupBroadcastDetailsEvent, so panels already shown get fresh data instead of
            // duplicates.
            if (event.getNetState() == NetworkChangeEvent.STATE_CONNECTED) {
                AppLogUtil.d(TAG, "OnNetworkChangeEvent CONNECTED");
                onEnterRoomSuccess();
            }
        }
    }

    /**
     * Handler registered as "GamePlugin". Its params carry "name", which selects the action, and
     * "parameters", a JSON string with that action's data. Work is split between the background
     * call and runnables posted to the main thread for anything touching views or dialogs; names
     * not listed below do nothing and send no reply.
     */
    public class GamePluginHandler extends BaseJsApiHandler<JSONObject> {

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> jsRequest) {
            if (jsRequest==null||jsRequest.getParams()==null){
                return;
            }

            // Re-parsing the params' string form turns any JSON-like params value into a
            // JSONObject.
            final JSONObject h5Params = JSON.parseObject(jsRequest.getParams().toString());
            final String name = h5Params.getString("name");
            AppLogUtil.d(TAG, "name:" + name);
            // An alert needs an "ok" button; "cancel" is optional and its text becomes null when
            // missing. The reply carries the action of the button pressed.
            if ("showAlertDialog".equals(name)) {
                final String parameters = h5Params.getString("parameters");
                if (!StringUtils.isEmpty(parameters)) {
                    final H5Alert h5Alert = JsonUtil.toObject(parameters, H5Alert.class);
                    if (h5Alert!=null&&h5Alert.getOk() != null) {
                        // Cancel text is resolved here in the background so the dialog build on
                        // the main thread only reads finished values.
                        final String cancelText=h5Alert.getCancel()!=null&&h5Alert.getCancel().getText()!=null?h5Alert.getCancel().getText():null;
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {

                                myDialogToast = new ToastDialog(activity,
                                        h5Alert.getTitle(),
                                        h5Alert.getContent(),
                                        h5Alert.getOk().getText(),
                                        cancelText,
                                        null,
                                        new ToastDialog.ConfirmListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("action", h5Alert.getOk().getAction());
                                                setResponse(jsRequest, JsResponse.success(jsonObject));
                                                doHandelBackgroundTask();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("action", h5Alert.getCancel().getAction());
                                                setResponse(jsRequest, JsResponse.success(jsonObject));
                                                doHandelBackgroundTask();
                                            }
                                        });
                            }
                        });
                    }
                }
            } else if ("showActionSheet".equals(name)) {
                final String parameters = h5Params.getString("parameters");
                if (!StringUtils.isEmpty(parameters)) {
                    final H5Sheet h5Sheet = JsonUtil.toObject(parameters, H5Sheet.class);
                    // A sheet is shown only when actionList has at least one entry; tapping an
                    // item replies with that item's action and then dismisses the sheet.
                    if (h5Sheet!=null&&h5Sheet.actionList != null && h5Sheet.actionList.size() > 0) {
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                gamePluginSheetDialog = new MenuDialog(activity, h5Sheet.actionList, new MenuDialog.MenuItemListener() {
                                    @Override
                                    public void clickMenuItem(int position) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("action", h5Sheet.actionList.get(position).action);
                                        setResponse(jsRequest, JsResponse.success(jsonObject));
                                        doHandelBackgroundTask();
                                        if (gamePluginSheetDialog != null) {
                                            gamePluginSheetDialog.dismiss();
                                        }
                                    }
                                });

                                gamePluginSheetDialog.show();

                            }
                        });

                    }
                }
            } else if ("resizePlugin".equals(name)) {
                // Positions and sizes the calling web view. Each value above 1 is taken as dp; a
                // value of 1 or less is a fraction of the captured original size, so 1 means 100%.
                // Width 0.5 with an original width of 1080 px gives 540 px, while width 300 gives
                // dip2px(300).
                final String parameters = h5Params.getString("parameters");

                if (!StringUtils.isEmpty(parameters)) {
                    final JSONObject jsonObject = JsonUtil.toObject(parameters);
                    if (jsonObject!=null){
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                float X=jsonObject.getFloat("x");
                                float Y=jsonObject.getFloat("y");
                                float width=jsonObject.getFloat("width");
                                float height=jsonObject.getFloat("height");
                                // Only the first call records the measured size, so fractions in
                                // later calls stay relative to that first size instead of
                                // compounding on an already resized view.
                                if (originalPanelHeight==0){
                                    originalPanelHeight=jsRequest.getInternalWebView().getMeasuredHeight();
                                }
                                if (originalPanelWidth==0){
                                    originalPanelWidth=jsRequest.getInternalWebView().getMeasuredWidth();
                                }
                                FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) jsRequest.getInternalWebView().getLayoutParams();
                                if (width>1){
                                   layoutParams.width=DensityUtil.dip2px(activity,(int)width);
                                }else{
                                   layoutParams.width=(int)(originalPanelWidth*width);
                                }
                                if (height>1){
                                    layoutParams.height=DensityUtil.dip2px(activity,(int)height);
                                }else{
                                    layoutParams.height=(int)(originalPanelHeight*height);
                                }
                                // x and y follow the same dp-or-fraction rule as width and height.
                                int mLeftMargin=X>1?DensityUtil.dip2px(activity,(int)X):(int)(originalPanelWidth*X);
                                int mTopMaring=Y>1?DensityUtil.dip2px(activity,(int)Y):(int)(originalPanelHeight*Y);
                                int[] location=new int[2];
                                jsRequest.getInternalWebView().getLocationInWindow(location);
                                // getLocationOnScreen overwrites the values getLocationInWindow
                                // just wrote, so the on-screen position is the one used.
                                jsRequest.getInternalWebView().getLocationOnScreen(location);
                                Rect rect=new Rect();
                                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                                // Adds the view's current screen y minus the top of the visible
                                // window area. With y 0.1 and original height 800 the base is 80;
                                // a view at screen y 300 with frame top 60 gives 80 + 300 - 60 =
                                // 320.
                                mTopMaring=mTopMaring+location[1]-rect.top;
                                jsRequest.getInternalWebView().setLeftMargin(mLeftMargin);
                                layoutParams.setMargins(mLeftMargin,mTopMaring,0,0);
                                jsRequest.getInternalWebView().setLayoutParams(layoutParams);
                                // Replies with an empty object once the new layout is applied.
                                JSONObject jsonObject = new JSONObject();
                                setResponse(jsRequest, JsResponse.success(jsonObject));
                                doHandelBackgroundTask();
                            }
                        });
                    }
                }
            } else if ("showEdit".equals(name)) {
                // The edit dialog needs both buttons. The ok reply carries the ok action plus the
                // text typed into the dialog; the cancel reply carries only the cancel action.
                final String parameters = h5Params.getString("parameters");
                if (!StringUtils.isEmpty(parameters)) {
                    final H5Input h5Input = JsonUtil.toObject(parameters, H5Input.class);
                    if (h5Input!=null&&h5Input.getOk() != null && h5Input.getCancel() != null) {
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                myEditDialog = new EditDialog(activity, h5Input.getMaxWords(), h5Input.getTitle(), h5Input.getContent(),
                                        h5Input.getOk().getText(), h5Input.getCancel().getText(), new View.OnClickListener() { // ok
                                    @Override
                                    public void onClick(View v) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("action", h5Input.getOk().getAction());
                                        jsonObject.put("content", myEditDialog.getEditTextContent());
                                        setResponse(jsRequest, JsResponse.success(jsonObject));
                                        doHandelBackgroundTask();

                                    }
                                }, new View.OnClickListener() { // cancel
                                    @Override
                                    public void onClick(View v) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("action", h5Input.getCancel().getAction());
                                        setResponse(jsRequest, JsResponse.success(jsonObject));
                                        doHandelBackgroundTask();
                                    }
                                });

                                myEditDialog.show();

                            }
                        });
                    }
                }

            } else if ("dismiss".equals(name)) {
                // The page closes itself: if its web view is tracked it is removed, hidden and
                // destroyed. No reply is sent.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsRequest.getInternalWebView () != null) {
                            for (int i = 0; i < AudioRoomPluginModule.this.mWebViews.size(); i++) {
                                if (jsRequest.getInternalWebView ().equals(AudioRoomPluginModule.this.mWebViews.get(i))) {
                                    AudioRoomPluginModule.this.mWebViews.remove(i);
                                    jsRequest.getInternalWebView ().setVisibility(View.GONE);
                                    releaseSingleWebView(jsRequest.getInternalWebView());
                                    return;
                                }
                            }
                        }else {
                            return;
                        }
                    }
                });
            } else if ("resourcesReady".equals(name)) {
                // The page reports it is ready; the data stored in its own Detail tag is then
                // pushed as a loadData event, giving a freshly created web view the data it was
                // created for.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsRequest.getInternalWebView() != null &&jsRequest.getInternalWebView() .getTag()!=null
                                &&jsRequest.getInternalWebView() .getTag() instanceof PopupBroadcastWeb.Detail) {
                            PopupBroadcastWeb.Detail detail=(PopupBroadcastWeb.Detail) jsRequest.getInternalWebView() .getTag();
                            if (detail!=null&&detail.getData()!=null){
                                loadJavaScript(jsRequest.getInternalWebView() , String.format(INVOKE_WEB_METHOD_LOADDATA, detail.getData()));
                            }

                        }
                    }
                });

            } else if ("animationBeReady".equals(name)) {
                // Replies with type playAnimation and an empty data array; unlike the dialog
                // actions this path does not call doHandelBackgroundTask.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("type", "playAnimation");
                        dataObject.put("data", new JSONArray());
                        setResponse(jsRequest, JsResponse.success(dataObject));
                    }
                });

            } else if ("animationDidPlay".equals(name)) {

            } else if ("animationDidFinish".equals(name)) {
                // A finished animation closes its web view the same way as dismiss.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsRequest.getInternalWebView () != null) {
                            for (int i = 0; i < AudioRoomPluginModule.this.mWebViews.size(); i++) {
                                if (jsRequest.getInternalWebView ().equals(AudioRoomPluginModule.this.mWebViews.get(i))) {
                                    AudioRoomPluginModule.this.mWebViews.remove(i);
                                    jsRequest.getInternalWebView ().setVisibility(View.GONE);
                                    releaseSingleWebView(jsRequest.getInternalWebView());
                                    return;
                                }
                            }
                        }else {
                            return;
                        }
                    }
                });
            } else if ("clientJump".equals(name)) {
                final JSONObject dataJson = JsonUtil.toObject(h5Params.getString("parameters"));
                if (dataJson != null && dataJson.getString("action") != null) {
                    final String action = dataJson.getString("action");
                    AppLogUtil.i("action", action);
                    String[] actionArr = action.split("/");
                    // Actions with too few parts throw an index exception, which is caught here
                    // and printed, so nothing opens.
                    try {
                        if (actionArr != null) {
                            if ("Web".equals(actionArr[2])) {
                                switch (actionArr[4]) {
                                    case "100":
                                        // The target URL is the action after its first 31
                                        // characters, URI-decoded.
                                        final String waitJumpStr = Uri.decode(action.substring(31, action.length()));
                                        TaskExecutor.postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activity != null) {
                                                    DispatchPageHelper.turnWebPage(activity, waitJumpStr);
                                                }
                                            }
                                        });
                                        break;
                                    case "200":
                                        // Mode 200 needs an AudioRoomActivity host; in any other
                                        // activity it does nothing.
                                        if (activity instanceof AudioRoomActivity) {
                                            final String waitShowUrl = Uri.decode(action.substring(31, action.length()));
                                            final AudioRoomActivity audioRoomActivity=(AudioRoomActivity) activity;
                                            TaskExecutor.postToMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    audioRoomActivity.showhalfWebView(waitShowUrl);
                                                }
                                            });

                                        }
                                        break;

                                }
                            } else {
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity != null) {
                                            DispatchPageHelper.turnActivityPage(activity, action);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if ("userInfo".equals(name)) {
                // Answered directly in the background with the login user and room host. The uid
                // is the string "0" when the numeric id is 0, and user or host fields fall back to
                // "" when the object is null.
                User user = UserInfoManager.getInstance().getCurrentLoginUser();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", (!(UserConfig2.getMyUserIdInt() == 0)) ? UserConfig2.getMyUserId() : "0");
                jsonObject.put("token", (UserConfig2.getToken() != null) ? UserConfig2.getToken() : "");
                jsonObject.put("bilinId", (user != null) ? user.getBilinId() : "");
                jsonObject.put("roomId", RoomData.getInstance().getRoomSid());
                jsonObject.put("nickName", (user != null) ? user.getNickname() : "");
                jsonObject.put("userIcon", (user != null) ? user.getSmallUrl() : "");
                jsonObject.put("hostName", (RoomData.getInstance().getHost() != null) ? RoomData.getInstance().getHost().getNickname() : "");
                jsonObject.put("hostUid", RoomData.getInstance().getHostUid());
                jsonObject.put("hostIcon", (RoomData.getInstance().getHost() != null) ? RoomData.getInstance().getHost().getSmallHeadUrl() : "");
                setResponse(jsRequest, JsResponse.success(jsonObject));
            } else if ("reportEvent".equals(name)) {
                // Reports a statistics event. "property" is an optional JSON string whose entries
                // are copied as strings, with empty values stored as ""; any parse failure,
                // including missing parameters, is printed and nothing is reported.
                try {
                    JSONObject dataJson = JSONObject.parseObject(h5Params.getString("parameters"));
                    String event = dataJson.getString("event");
                    String param = dataJson.getString("param");
                    JSONObject propertyJson = JSONObject.parseObject(dataJson.getString("property"));
                    if (propertyJson == null) {
                        propertyJson = new JSONObject();
                    }
                    Property property = new Property();
                    for (String key : propertyJson.keySet()) {
                        String value = propertyJson.getString(key);
                        if (StringUtils.isEmpty(value)) {
                            value = "";
                        }
                        property.putString(key, value);
                    }

                    StatisticsReporter.reportTimesEvent(event, param, property);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public String buildJSString(String callback, JsResponse<JSONObject> response) {
            // For callback "cb1" and data {"action":"ok"} this yields a script calling
            // invokeWebMethod('cb1', {"action":"ok"}).
            String loadJs = String.format(INVOKE_WEB_METHOD, callback, response.getData());
            AppLogUtil.d(TAG, "loadJs:" + loadJs);
            return loadJs;
        }

        @Override
        public String name() {
            // The JS interface looks this handler up by this name for every call it receives.
            return "GamePlugin";
        }
    }
    /**
     * Creates, lays out and tracks one web view for a Detail; this module calls it with 0 for the
     * play container and 1 for the panel container.
     */
    private void initWebViewInstance(int type, final PopupBroadcastWeb.Detail detail) {
        final InternalWebView webView = new InternalWebView(activity, this);
        // The Detail tag is how later broadcasts and resourcesReady find this view and its data.
        webView.setTag(detail);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Pages call back through this object under the name AndroidJSInterfaceV2.
        webView.addJavascriptInterface(new JavaScriptInterface(webView), "AndroidJSInterfaceV2");
        //判断网络是否可用，并设置相应的缓存模式
        if (NetworkUtil.isNetworkOn()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        if (type == 0) {
            // The view must be added to a container before getLayoutParams is read below, because
            // adding it is what gives it layout params.
            mWebViewContainerPlay.addView(webView);
        } else if (type == 1) {
            mWebViewContainerPanel.addView(webView);
        }
        mWebViews.add(webView);
        // A view that must not scroll consumes move events and lets every other action through.
        if (!detail.isScrollEnabled()) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        webView.setHorizontalScrollBarEnabled(detail.isScrollEnabled());
        webView.setVerticalScrollBarEnabled(detail.isScrollEnabled());
        webView.loadUrl(detail.getUrl());
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Position is a fraction of the screen: on 1080x1920 with x 0.1 and y 0.25 the margins are
        // 108 and 480 px.
        int mLeftMargin = (int) ((screenWidth) * detail.getX());
        int mTopMaring = (int) ((screenHeight) * detail.getY());
        // A heightValue string, when present, is a dp count and must be numeric for
        // Integer.valueOf; otherwise height is a fraction of the screen height.
        if (StringUtils.isEmpty(detail.getHeightValue())) {
            webView.getLayoutParams().height = (int) ((screenHeight) * detail.getHeight());
        } else {
            webView.getLayoutParams().height = DensityUtil.dip2px(activity, Integer.valueOf(detail.getHeightValue()));
        }
        // place the view relative to the comment list when a screen gap is given
        if (!StringUtils.isEmpty(detail.getScreenGap())) {
            // The top is taken from the comment list's screen y minus the visible window top plus
            // the gap in dp, replacing the y fraction. A list at y 900 with frame top 60 and a gap
            // of 10 dp at density 3 gives 900 - 60 + 30 = 870.
            int[] location = new int[2];
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_comment);
            recyclerView.getLocationInWindow(location);
            recyclerView.getLocationOnScreen(location);
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            mTopMaring = location[1] - rect.top + DensityUtil.dip2px(activity, Integer.valueOf(detail.getScreenGap()));
        }

        // Margins are stored on the web view so changeLayout can shift them later.
        webView.setTopMargin(mTopMaring);
        webView.setLeftMargin(mLeftMargin);
        webView.getLayoutParams().width = (int) ((screenWidth) * detail.getWidth());

        // New params copied from the current ones keep width and height while setting both
        // margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(webView.getLayoutParams());
        layoutParams.setMargins(mLeftMargin, mTopMaring, 0, 0);
        webView.setLayoutParams(layoutParams);
        if (!detail.isClickable()) {
            // A view can hold only one touch listener, so for non-clickable details this one,
            // which consumes every event, replaces the move-only listener above.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
        }
        if (detail.isTimeOutClose()) {
            // Only details flagged timeOutClose start the web view's timer, using the detail's
            // timeout.
            webView.startTimer(detail.getTimeOut());
        }
        // The panel container is made visible even when the view went into the play container.
        this.findViewById(R.id.room_web_bar_panel).setVisibility(View.VISIBLE);
    }
    /**
     * Bridge object exposed to page script. It holds its web view only weakly and hands every call
     * to the GamePlugin handler tied to that view.
     */
    public class JavaScriptInterface {

        private WeakReference<InternalWebView> webViewHolder = null;

        public JavaScriptInterface(final InternalWebView webView) {
            if (webView != null) {
                webViewHolder = new WeakReference<InternalWebView>(webView);
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void release() {
            // removeJavascriptInterface is called only above Honeycomb and only while the web view
            // still exists.
            if (webViewHolder != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                final InternalWebView webView = webViewHolder.get();
                if (webView != null)
                    webView.removeJavascriptInterface("AndroidJSInterfaceV2");
            }
        }

        @JavascriptInterface
        public String invoke(String module, String name, String parameters, String callback) {
            AppLogUtil.d(TAG, "invoke from kf & plugin --> module:" + module + "; name:" + name + "; parameters:" + parameters + "; callback:" + callback);

            WebViewJsHandler jsHandler;
            if ((jsHandler = mJsApiRegisterFactoryEx.getHandler("GamePlugin")) == null) {
                AppLogUtil.e(TAG, "can not find out handler for name:" + name);
                return "{}";
            }

            JSONObject h5Params = new JSONObject();
            if (!StringUtils.isEmpty(name)) {
                h5Params.put("name", name);
            }
            if (!StringUtils.isEmpty(parameters)) {
                h5Params.put("parameters", parameters);
            }
            // Only the three ui dialogs pass true, matching the dialog replies that later call
            // doHandelBackgroundTask.
            if ("ui".equals(module) && "showAlertDialog".equals(name) || "ui".equals(module) && "showActionSheet".equals(name)
                    || "ui".equals(module) && "showEdit".equals(name)) {
                jsHandler.handle(webViewHolder.get(), h5Params, callback, true);
            } else if (TextUtils.isEmpty(callback) && "mobileVoice".equals(module)) {
                jsHandler.handle(webViewHolder.get(), h5Params, "onBridgeEvent", false);
            } else {
                jsHandler.handle(webViewHolder.get(), h5Params, callback, false);
            }
            return "{}";
        }
    }
    /**
     * Moves every tracked web view vertically by 45 dp for a room layout change. In templates 1
     * and 3, type 2 moves them down; in template 2, types 1 and 3 move them up; every other
     * pairing leaves them in place. The stored top margin is updated, so two calls with type 2 in
     * template 1 add 90 dp in total.
     */
    public void changeLayout(int type) {
        for (InternalWebView webView : mWebViews) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(webView.getLayoutParams());
            int mTopMaring = webView.getTopMargin();
            int directTypeId = RoomData.getInstance().getRoomTemplateType();
            if (directTypeId == 1 || directTypeId == 3) {
                if (type == 2) {
                    mTopMaring = mTopMaring + DensityUtil.dip2px(activity, Integer.valueOf(45));
                }
            } else if (directTypeId == 2) {
                if (type == 1 || type == 3) {
                    mTopMaring = mTopMaring - DensityUtil.dip2px(activity, Integer.valueOf(45));
                }
            }
            layoutParams.setMargins(webView.getLeftMargin(), mTopMaring, 0, 0);
            webView.setTopMargin(mTopMaring);
            webView.setLayoutParams(layoutParams);
        }
    }
    public void onEnterRoomSuccess() {
        // Requests the panel list for the current room; a non-null result is posted as a
        // PopupBroadcastDetailsEvent, which BusEventListener turns into panel web views on the
        // main thread. Failures are only logged.
        GameApi.queryPanelList(new ResultCallback<PanelListData>(PanelListData.class) {
            @Override
            protected boolean onSuccess(PanelListData obj) {
                if (obj != null) {
                    EventBusHelper.getInstance().post(new PopupBroadcastDetailsEvent(obj.panelList));
                }
                return false;
            }

            @Override
            protected boolean onFail(String message) {
                AppLogUtil.i(TAG, "queryPanelList onFail :" + message);
                return false;
            }
        }, RoomData.getInstance().getRoomSid());

    }
    /**
     * Replies at once with the OS, app version, device id, network type, channel meta value and
     * statistics device id.
     */
    public class GetAppInfoHandler extends BaseJsApiHandler<JSONObject> {

        public GetAppInfoHandler() {
        }

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> jsRequest) {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("os", "android");
            jsonObject.put("version", ContextUtil.getAppVersion());
            jsonObject.put("deviceId", ContextUtil.getDeviceUUID());
            jsonObject.put("netType", ContextUtil.getNetType());
            jsonObject.put("platform", ContextUtil.getMetaValue("UMENG_CHANNEL"));
            jsonObject.put("hiidoId", HiidoSDK.instance().getHdid(BLHJApplication.instance));

            setResponse(jsRequest, JsResponse.success(jsonObject));
        }

        @Override
        public String name() {
            return "getAppInfo";
        }
    }
    /**
     * Replies with an encrypted ticket, URL-encoded as UTF-8 when non-empty, together with the
     * numeric user id.
     */
    public class GetTicketHandler extends BaseJsApiHandler<JSONObject> {

        public GetTicketHandler() {
        }

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> jsRequest) {
            JSONObject jsonObject = new JSONObject();

            try {
                String ticket = EncryptedTokenProvider.getToken(null);
                if (!TextUtils.isEmpty(ticket)) {
                    ticket = URLEncoder.encode(ticket, "UTF-8");
                }
                jsonObject.put("ticket", ticket);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            jsonObject.put("userId", UserConfig2.getMyUserIdInt());

            setResponse(jsRequest, JsResponse.success(jsonObject));
        }

        @Override
        public String name() {
            return "getTicket";
        }
    }
    /**
     * Opens a page given as a string param on the main thread: values starting with "renviren" go
     * to activity dispatch and all others open as web pages. Params of any other type are ignored.
     */
    public class OpenPageHandler extends BaseJsApiHandler {

        @Override
        protected void handelInBackground(final HandlerParams jsRequest) {
            if (jsRequest != null && jsRequest.getParams() instanceof String) {
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        String url = (String) jsRequest.getParams();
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
        }

        @Override
        public String name() {
            return "openPage";
        }
    }
    /**
     * Checks the withdraw record over HTTP. submitState 0 replies status "0" and then opens the ID
     * card upload screen with the params string, or "" if the params are not a string; any other
     * state replies "1". The reply is sent before the screen opens, and a failed request sends
     * none.
     */
    public static class IdentityAuthenticationHandler extends BaseJsApiHandler<JSONObject> {

        private final WeakReference<Activity> mActivity;
        private HandlerParams<JSONObject> jsRequest;


        IdentityAuthenticationHandler(Activity activity) {
            this.mActivity = new WeakReference<Activity>(activity);
        }

        HandlerParams<JSONObject> getJsRequest() {
            return jsRequest;
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> jsRequest) {
            // The latest request is kept so getJsRequest can return it after the screen opened
            // below finishes.
            this.jsRequest = jsRequest;
            getUserWithdrawData(jsRequest);
        }

        void getUserWithdrawData(final HandlerParams<JSONObject> jsRequest) {
            String url = ContextUtil.makeUrlAfterLogin("getUserWithdrawData.do");

            HttpPoster.post(new ResponseCallback() {
                @Override
                public boolean onSuccess(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        int submitState = jsonObject.getIntValue("submitState");
                        JSONObject newJsonObject = new JSONObject();
                        newJsonObject.put("identityAuthenticationStatus", submitState == 0 ? "0" : "1");
                        setResponse(jsRequest, JsResponse.success(newJsonObject));
                        doHandelBackgroundTask();

                        if (submitState == 0) {
                            String url = "";
                            if (jsRequest.getParams() instanceof String) {
                                url = (String) jsRequest.getParams();
                            }
                            UploadIDCardInfoActivity.skipToForResult(mActivity.get(), url);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFail(String response) {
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
     * Opens the withdraw account screen and only records the request; no reply is sent from here,
     * and the stored request stays reachable through getJsRequest.
     */
    public static class CertifyHandler extends BaseJsApiHandler<JSONObject> {

        private final WeakReference<Activity> mActivity;
        private HandlerParams<JSONObject> jsRequest;


        CertifyHandler(Activity activity) {
            this.mActivity = new WeakReference<Activity>(activity);
        }

        public HandlerParams<JSONObject> getJsRequest() {
            return jsRequest;
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> jsRequest) {
            this.jsRequest = jsRequest;
            WithdrawAccountActivity.skipToForResult(mActivity.get(), null);
        }

        @Override
        public String name() {
            return "certify";
        }
    }
    /**
     * Fetches a revenue token through one request object created with the handler and replies with
     * it as "token"; a failed fetch sends no reply.
     */
    public static class RevenueTokenHandler extends BaseJsApiHandler<JSONObject> {

        private final WeakReference<Activity>   mActivity;
        private       RevenueTokenHttpApi         request;


        RevenueTokenHandler(Activity activity) {
            this.mActivity = new WeakReference<Activity>(activity);
            request = new RevenueTokenHttpApi();
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> jsRequest) {
            requestToken(jsRequest);
        }

        void requestToken(final HandlerParams<JSONObject> jsRequest) {
            request.getToken(0, new StringCallback() {
                @Override
                protected boolean onSuccess(String str) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", str);
                        setResponse(jsRequest, JsResponse.success(jsonObject));
                        doHandelBackgroundTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                protected boolean onFail(String errorMsg) {
                    return false;
                }
            });

        }


        @Override
        public String name() {
            return "getRevenueToken";
        }
    }
    /**
     * Replies with a snapshot of the current room from RoomData. The bean is serialized to a JSON
     * string and parsed back so the reply is a JSONObject; isInRoom is sent as 1 or 0.
     */
    public static class GetInfoDictHandler extends BaseJsApiHandler<JSONObject> {

        public GetInfoDictHandler() {
        }

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> jsRequest) {
            RoomBannerJsBean roomBanner = new RoomBannerJsBean();
            roomBanner.setRoomId(RoomData.getInstance().getRoomSid());
            roomBanner.setOwnerUid(RoomData.getInstance().getHostUid());
            roomBanner.setIsInRoom(RoomData.isInRoom() ? 1 : 0);
            roomBanner.setCategoryID(RoomData.getInstance().getHotlineDirectTypeId());
            roomBanner.setContentType(RoomData.getInstance().getRoomTypeOfAudioLive());
            roomBanner.setTitle(RoomData.getInstance().getRoomName());
            roomBanner.setMicType(RoomData.getInstance().getRoomTemplateType());
            setResponse(jsRequest, JsResponse.success(JSONObject.parseObject(JsonUtil.toJsonString(roomBanner))));
        }

        @Override
        public String name() {
            return "getInfoDict";
        }
    }
    /**
     * Registered as popViewPage: finishes the room activity.
     */
    public static class FinishHandler extends BaseJsApiHandler<JSONObject> {

        private final WeakReference<Activity> mActivity;

        FinishHandler(Activity acitvity) {
            mActivity = new WeakReference<Activity>(acitvity);
        }

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> jsRequest) {
            mActivity.get().finish();
        }

        @Override
        public String name() {
            return "popViewPage";
        }
    }
    /**
     * Registered as shouldJoinLive. The params string is a jump URL; the room id is everything
     * after "hotlineId=" to the end, so "x?hotlineId=123" gives "123" and "x?hotlineId=12&a=b"
     * gives "12&a=b". A confirmation dialog shows the id and, on confirm, the whole URL is
     * dispatched as an activity page.
     */
    public static class RocketHandler extends BaseJsApiHandler<JSONObject> {

        private final WeakReference<Activity> mActivity;

        RocketHandler(Activity acitvity) {
            mActivity = new WeakReference<Activity>(acitvity);
        }

        @Override
        protected void handelInBackground(final HandlerParams<JSONObject> jsRequest) {


            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsRequest!=null &&jsRequest.getParams()!=null){
                        final String jumpUrl= (String) jsRequest.getParams();
                        if(TextUtils.isEmpty(jumpUrl)){
                            return ;
                        }

                        String hotlineId="";
                        try{
                            if (jumpUrl.indexOf("hotlineId=") >= 0) {
                                hotlineId = jumpUrl.substring(jumpUrl.indexOf("hotlineId=")+"hotlineId=".length(),jumpUrl.length());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // URLs without "hotlineId=", or with nothing after it, show no dialog.
                        if (TextUtils.isEmpty(hotlineId)){
                            return;
                        }

                        new ToastDialog(mActivity.get(),"","即将转跳房间ID:"+hotlineId,"确定","取消",null,new ToastDialog.ConfirmListener(){
                            @Override
                            public void onPositiveClick(){
                                DispatchPageHelper.turnActivityPage(mActivity.get(), jumpUrl);
                            }
                        });
                    }


                }
            });

        }

        @Override
        public String name() {
            return "shouldJoinLive";
        }
    }
    /**
     * Registered as onRefreshAvatarBox. A string param is posted on the default event bus as both
     * an avatar box event and a privilege URL event; a JSONObject param posts only an avatar box
     * event built from its "type" value. Null or empty params post nothing.
     */
    public static class RefreshAvatarBoxHandler extends BaseJsApiHandler<JSONObject> {

        public RefreshAvatarBoxHandler() {
        }

        @Override
        protected void handelInBackground(HandlerParams<JSONObject> jsRequest) {
            if (jsRequest==null||jsRequest.getParams()==null){return;}
            if (jsRequest.getParams() instanceof String){
                String url= (String) jsRequest.getParams();
                if (TextUtils.isEmpty(url)){
                    return;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new AvatarBoxEvent(url));
                org.greenrobot.eventbus.EventBus.getDefault().post(new PrivilegeUrlEvent(url));
            }else if (jsRequest.getParams() instanceof JSONObject){
                JSONObject h5Params =(JSONObject) jsRequest.getParams();
                String url=h5Params.getString("type");
                org.greenrobot.eventbus.EventBus.getDefault().post(new AvatarBoxEvent(url));
            }

        }

        @Override
        public String name() {
            return "onRefreshAvatarBox";
        }
    }
}
