/*
 * Runs the main screen of an audio room. initData shows a delayed loading dialog, arms a 15-second
 * timeout, joins through the enter manager and reacts to each EnterCallback outcome; on success it
 * notifies the sibling modules, asks for room details and loads a banner. Taps on the bottom bar
 * pass through onViewClick, which moves the shared inputType among keyboard, emoji, gift and panel
 * states and turns on a full-screen touch proxy that closes whatever is open. A nested
 * BusEventListener is registered on the event bus in initData and unregistered in release; it
 * handles quit, role, stage, bounty-mode and banner-media events. The banner is an image or a
 * WebView whose JavaScript calls go to JsHandlerManager handlers, and quitJob and release tear the
 * room down in a fixed order.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bilin.Push;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.audioroom.ResultCallback;
import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.creation.support.LiveEnterMessage;
import com.zennorix.huijiao.hotline.eventbus.BountyModeEvent;
import com.zennorix.huijiao.hotline.eventbus.ClosePanelEvent;
import com.zennorix.huijiao.hotline.eventbus.CloseViewClickEvent;
import com.zennorix.huijiao.hotline.eventbus.EnterRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.LeaveRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.QuitRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.QuitCurrentCallEvent;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeMedalEvent;
import com.zennorix.huijiao.hotline.festival.ListenTimeTracker;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigBean;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigProvider;
import com.zennorix.huijiao.hotline.official.OfficialHotlineView;
import com.zennorix.huijiao.hotline.official.data.StageUserHolder;
import com.zennorix.huijiao.hotline.room.event.MediaInfo;
import com.zennorix.huijiao.hotline.room.event.MikeInfoListEvent;
import com.zennorix.huijiao.hotline.room.event.ResultIndexInfo;
import com.zennorix.huijiao.hotline.room.event.UserOptPair;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoomBannerJsBean;
import com.zennorix.huijiao.hotline.room.view.BountyModeDialog;
import com.zennorix.huijiao.hotline.room.view.ExpressionDialog;
import com.zennorix.huijiao.hotline.roomenter.BaseEnterManager;
import com.zennorix.huijiao.hotline.roomenter.EnterCallback;
import com.zennorix.huijiao.hotline.roomenter.LiveEnterGenerator;
import com.zennorix.huijiao.hotline.roomenter.bilin.HotLineEnterManager;
import com.zennorix.huijiao.hotline.roomenter.dialog.ProgressDialogManager;
import com.zennorix.huijiao.hotline.videoroom.AudioRoomReporter;
import com.zennorix.huijiao.hotline.videoroom.game.VideoRoomGameModule;
import com.zennorix.huijiao.hotline.videoroom.gift.BountyModeConfig;
import com.zennorix.huijiao.hotline.videoroom.karaoke.KaraokeModule;
import com.zennorix.huijiao.hotline.videoroom.music.LiveMusicModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.GiftModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.hotline.videoroom.role.RoleStatusHolder;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.service.BLTopCast;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.webview.InternalWebView;
import com.zennorix.huijiao.ui.activity.webview.JsHandler;
import com.zennorix.huijiao.ui.activity.webview.JsInterface;
import com.zennorix.huijiao.ui.activity.webview.JsInvoker;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.ui.activity.webview.SingleWebPageActivity;
import com.zennorix.huijiao.ui.activity.webview.SingleWebViewFragment;
import com.zennorix.huijiao.ui.activity.webview.handlers.AbstractJsApiHandler;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerHost;
import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerParams;
import com.zennorix.huijiao.ui.activity.webview.handlers.JsHandlerManager;
import com.zennorix.huijiao.ui.activity.webview.handlers.YYH5Handler;
import com.zennorix.huijiao.ui.dialog.NormalDialog;
import com.zennorix.huijiao.ui.dialog.ShareDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.support.widget.CallPackupQuitDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DelayedTask;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.EncryptedTokenProvider;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.SharedPrefs;
import com.zennorix.huijiao.utils.SoftKeyboardWatcher;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.JoinChannelEvent;
import com.zennorix.huijiao.utils.report.InLiveRoomActionReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.UrlParamBuilder;
import com.zennorix.support.emojicon.EmojiconEditText;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.RelativePos;
import com.cpiz.android.bubbleview.d;
import com.nineoldandroids.animation.ObjectAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HandlerHost so that JsHandlerManager.newInstance(this) can reach getContext and
 * loadJavaScript when banner JavaScript handlers answer the page.
 */
public class AudioRoomMainModule extends RoomModule implements HandlerHost {
    /**
     * State of the bottom input area, read by onBackPressed and the keyboard monitor; NONE means
     * nothing is open, and GAME is set for the game, music-effect and sound-effect panels alike.
     */
    protected enum INPUT_TYPE {NONE, EMOJI, KEYBOARD, GIFT, SHARE_LIVE, GAME, MORE}

    /**
     * Milliseconds between hiding the keyboard and showing the emoji panel: 200 when starting from
     * NONE, and 200 - 50 = 150 when switching from any other non-emoji state.
     */
    private static final long TIME_TO_DELAY_SHOW_EMOJI_FRAGMENT = 200;
    private static final String TAG = "AudioRoomMainModule";
    /**
     * Preference key read through ContextUtil with a default of true; the first BountyModeEvent a
     * non-host receives flips it to false, so the bounty bubble appears once per install.
     */
    private static final String IS_FIRST_USE_BOUNTY_MODE = "isFirstUseBountyMode";

    /**
     * Created in the constructor if absent, and created again lazily by onEditInput and the role
     * event; it receives role status updates and switches between edit and normal layouts.
     */
    private BottomBarAction bottomBarAction;

    private EmojiconEditText editText;
    private ImageView inputImageView;

    @Nullable
    private Dialog mDialogToast;
    /**
     * Holds the bounty-mode bubble built in createBountyModeBubble; release dismisses it if it is
     * showing and clears the reference.
     */
    private d bubblePopupWindow;

    private BroadcastReceiver broadcastReceiver;
    private OnClickListener clickListener;
    /**
     * Drops a tap when clickChecker.isQuick() reports it as too soon; otherwise it behaves like
     * clickListener and calls onViewClick.
     */
    private OnClickListener quickClickLimitListener; //只点一次
    private BusEventListener moreStationsPopupListener;

    /**
     * Set false by initData and true by doMin; other code reads and overrides it through
     * isCollapsed and setCollapsed.
     */
    private boolean collapsed;
    private BaseEnterManager enterManager;
    private View inputTouchProxy;
    private CallPackupQuitDialog backDialog;
    private ShareDialog shareDialog;
    /**
     * Built on the first password error and reused for later ones; its dismiss listener clears
     * isPWDialogShowing.
     */
    private NormalDialog openPwdDialog;
    /**
     * A single limiter with a 1000 ms window, shared by every view wired to
     * quickClickLimitListener.
     */
    private RateLimiter clickChecker = new RateLimiter(1000);
    /**
     * Set only by doMin; quitJob reads it to decide whether to bring MainActivity to the front
     * before finishing.
     */
    private boolean hasMin = false;
    /**
     * Read by the delayed check in showLoadingDialog so the loading spinner does not appear over
     * the password dialog.
     */
    private boolean isPWDialogShowing = false;

    private LinearLayout layoutHalfWebView;
    private ImageView btnCloseHalfWebView;
    private FrameLayout frameLayout;
    private ExpressionDialog mExpressionDialog;
    private RelativeLayout mRoomBannerRl;
    private ImageView room_banner_iv;
    private WebView room_banner_wv;
    private FrameLayout room_banner_wv_fl;
    private Button room_banner_close;
    private AudioRoomBannerPresenter audioRoomBannerPresenter;
    private AudioRoomActivity mAudioRoomActivity;


    /**
     * Created in initWebView before either JavaScript bridge is added, because JsInterface
     * receives this instance when it is constructed.
     */
    protected @NonNull
    JsHandlerManager mJsApiRegisterFactory;
    /**
     * doMin cancels and clears this animator before minimizing the room.
     */
    ObjectAnimator mObjectAnimator;

    /**
     * Receives banner results from AudioRoomBannerPresenter, and the MediaInfo event also calls it
     * directly. An image URL takes priority over the control URL; when both are empty the banner
     * is hidden for good.
     */
    private AudioRoomBannerPresenter.AudioRoomBannerInterface audioRoomBannerInterface = new AudioRoomBannerPresenter.AudioRoomBannerInterface() {
        @Override
        public void onSuccess(String url, String controlUrl, int isCanClose) {
            // Only the value 1 shows the close button; 0 or any other value hides it.
            if (isCanClose == 1) {
                room_banner_close.setVisibility(View.VISIBLE);
            } else {
                room_banner_close.setVisibility(View.GONE);
            }
            // Example: url "a.png" with a control URL also set shows only the image; an empty url
            // with a control URL loads that URL into the WebView instead.
            if (!TextUtils.isEmpty(url)) {
                if (audioRoomBannerPresenter != null) {
                    audioRoomBannerPresenter.setIsShowBanner(true);
                }
                room_banner_iv.setVisibility(View.VISIBLE);
                room_banner_wv.setVisibility(View.GONE);
                ImageLoader2.load(url, room_banner_iv);
                showAudioRoomBanner();
            } else if (!TextUtils.isEmpty(controlUrl)) {
                // The WebView stays hidden here; the WebChromeClient progress callback in
                // initWebView makes it, its frame and the banner visible once loading begins.
                room_banner_wv.loadUrl(controlUrl);
            } else {
                foreverHideAundoRoomBanner();
            }

        }

        @Override
        public void onFailed() {
            // A failed request hides the banner permanently, so later showAudioRoomBanner calls do
            // nothing.
            foreverHideAundoRoomBanner();
        }

        @Override
        public void onShownEnd() {
            // The end of the display period also hides the banner permanently.
            foreverHideAundoRoomBanner();
        }
    };

    /**
     * Waits one second on the main thread before showing the spinner. Entry that finishes within
     * that second, an open password dialog or a finishing activity each skip it, so fast entries
     * never flash a dialog.
     */
    private void showLoadingDialog() {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // LIVING means entry already completed, so there is nothing left to wait for.
                if (RoomData.getInstance().getRoomState() == RoomData.ROOM_STATE.LIVING) {
                    return;
                }
                if (isPWDialogShowing) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // The spinner text comes from LiveEnterMessage for the current hotline id.
                ProgressDialogManager.getInstance()
                        .showProgress(activity, LiveEnterMessage.getMessage(RoomData.getInstance().currentHotLineId()), true);
            }
        }, 1000);
    }

    /**
     * Posted by initData to fire 15 seconds after entry starts. It acts only if the progress
     * dialog is still up, which means no EnterCallback branch has called dismissAlertDialog yet.
     */
    private Runnable enterRoomTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Removes any still-queued copy of this task so the timeout cannot fire a second time.
            TaskExecutor.removeRunnableFromMainThread(enterRoomTimeoutTask);

            if (ProgressDialogManager.getInstance().showing()) {

                // Reports the fixed code "106" together with the milliseconds elapsed since
                // RoomData's start time.
                StatisticsReporter.reportReturnCode(RoomData.getInstance().isFromBeginShow(),
                        System.currentTimeMillis() - RoomData.getInstance().getStartTime(), "106");

                AppLogUtil.i(TAG, "进入直播间超时");
                ToastUtils.showToast("进入直播间超时");
                ProgressDialogManager.getInstance().dismissProgress();
                // Tears down the enter manager before finishing, as the failure callback does.
                enterManager.unInit();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Called by every EnterCallback branch: it cancels the 15-second timeout and hides the
     * spinner, so a finished entry can no longer be treated as timed out.
     */
    private void dismissAlertDialog() {
        TaskExecutor.removeRunnableFromMainThread(enterRoomTimeoutTask);
        ProgressDialogManager.getInstance().dismissProgress();
    }


    /**
     * The receiver is created once and reused. Either of the two logout actions finishes the
     * activity, and release unregisters the receiver and nulls it so the next call builds a new
     * one.
     */
    private void registerReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    activity.finish();
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zennorix.action.LOGOUT");
        filter.addAction("com.zennorix.action.LOGOUTING");
        activity.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The result arrives through liveEnterCallback, so initData sets that callback before calling
     * this.
     */
    private void enterRoom() {
        AppLogUtil.i(TAG, "enter Room " + RoomData.getInstance().currentHotLineId());
        enterManager.enterAudioRoom(RoomData.getInstance().getRoomIds());
    }

    /**
     * Called from release. It reports the leave only when the hotline has a report id, the same
     * condition ClosePanelEvent uses for the enter report; it then stops listen-time tracking and
     * asks the enter manager to leave.
     */
    private void exitRoom() {
        AppLogUtil.i(TAG, "exit Room " + RoomData.getInstance().currentHotLineId());
        HotLineList.HotLine hotLine = RoomData.getInstance().getHotLine();
        if (hotLine != null && hotLine.hasReportId()) {
            AudioRoomReporter.getInstance().leaveRoom();
        }
        ListenTimeTracker.getInstance().exitHotline();
        enterManager.exitRoom();
    }



    /**
     * The proxy starts hidden and not clickable, and a tap on it reaches the hideInput branch of
     * onViewClick. This must run after initView has created clickListener, or a null listener
     * would be attached.
     */
    private void initInputTouchProxy() {
        inputTouchProxy = findViewById(R.id.input_touch_proxy);
        inputTouchProxy.setOnClickListener(clickListener);
        setInputTouchProxyEnable(false);
    }

    /**
     * Builds the reused quit/minimize dialog once, during initView; showQuitDialog only shows it.
     */
    private void initBackDialog() {
        backDialog = new CallPackupQuitDialog(mAudioRoomActivity);

        backDialog.setBackgroudColor(getResources().getColor(R.color.black55));
        backDialog.setCloseButtonSrc(R.drawable.selector_min_page_close_icon);
        backDialog.setCloseButtonSize(DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 15));
        backDialog.setUpButtonBackground(R.drawable.iv_min_page_packup);
        backDialog.setBottomButtomBackground(R.drawable.iv_min_page_quit);
        backDialog.setUpText("", getResources().getColor(R.color.white));
        backDialog.setBottomText("", getResources().getColor(R.color.white));

        backDialog.setDialogCallback(new CallPackupQuitDialog.CallDialogListener() {
            @Override
            public void quit() {
                AppLogUtil.d(TAG, "quit");

                // A host whose game plugin has status 1 must confirm before quitting, and
                // cancelling keeps the room open; everyone else quits at once.
                if (RoomData.getInstance().isHost()
                        && RoomData.getInstance().gamePluginConfig != null
                        && RoomData.getInstance().gamePluginConfig.status == 1) {
                    new ToastDialog(activity,
                            "确定退出频道么？",
                            String.format(activity.getString(R.string.audioroom_game_plugin_quit), RoomData.getInstance().gamePluginConfig.pluginName),
                            "确定结束", "取消",
                            null, new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            quitJob();
                        }
                    });
                } else {
                    quitJob();
                }

            }

            @Override
            public void packup() {
                // Minimizes first, so hasMin is already true if the room is later quit from
                // outside.
                doMin();
                backDialog.dismiss();
            }

            // The close button takes no action here.
            @Override
            public void close() {
            }
        });

        backDialog.setBackground(null);
    }

    /**
     * Order: stop the heartbeat, mark room info as not fetched, stop karaoke and music, leave the
     * voice room, then post the quit events and finish. Only a room that was minimized before
     * brings MainActivity to the front first.
     */
    private void quitJob() {
        // The user module can be absent, so its heartbeat is released only when it exists.
        AudioRoomUserModule audioRoomUserModule = getAudioRoomUserModule();
        if (audioRoomUserModule != null) {
            audioRoomUserModule.releaseHeartBeatTime();

        }
        RoomData.getInstance().setGetRoomInfoSucc(false);

        com.zennorix.huijiao.hotline.videoroom.karaoke.MusicPlayerManager.getInstance().closeKaraoke();
        com.zennorix.huijiao.music.player.MusicPlayerManager.getInstance().closeMusicPlay();
        com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager
                .getVoiceInstance().leaveRoom();
        // Posts the same pair of events as irregularitiesClose, so listeners see both kinds of
        // exit alike.
        EventBusHelper.getInstance().post(new QuitRoomEvent());
        EventBusHelper.getInstance().post(new EnterRoomEvent(false));
        if (hasMin) {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    private String INVOKE_WEB_METHOD = "javascript:try{window.YYApiCore.invokeWebMethod('%s', %s)}catch(e){if(console)console.log(e)}";
    /**
     * Created in initWebView and exposed to the banner page under the name "nativeApp".
     */
    private InternalWebView.JavaScriptInterfaceImpl javaScriptInterface;

    /**
     * Handlers use this HandlerHost method to send script back to the banner page. On API 18 and
     * below it uses loadUrl, because evaluateJavascript only exists from API 19. On newer versions
     * it falls back to loadUrl if evaluateJavascript throws, and it does nothing when the WebView
     * is null.
     */
    @Override
    public void loadJavaScript(final String invokeJs) {
        AppLogUtil.d(TAG, "loadJavaScript:" + invokeJs);
        if (room_banner_wv != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                room_banner_wv.loadUrl(invokeJs);
            } else {
                try {
                    room_banner_wv.evaluateJavascript(invokeJs, null);
                } catch (Exception e) {
                    AppLogUtil.e(TAG, e);
                    AppLogUtil.i(TAG, "switch to call loadUrl");
                    room_banner_wv.loadUrl(invokeJs);
                }
            }
        }
    }

    /**
     * HandlerHost requires this; it returns the owning activity's context.
     */
    @Override
    public Context getContext() {
        return activity.getContext();
    }


    /**
     * Sets up the banner WebView. The handler manager must exist before the JsInterface bridge is
     * built, since that bridge receives the manager when it is constructed.
     */
    private void initWebView() {
        WebSettings settings = room_banner_wv.getSettings();
        if (settings != null) {
            // A failing settings call is printed and setup carries on with whatever settings were
            // applied.
            try {
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        mJsApiRegisterFactory = JsHandlerManager.newInstance(this);

        // A background color of 0 is fully transparent, so the room UI shows through the banner
        // page.
        room_banner_wv.setBackgroundColor(0);
        room_banner_wv.setHorizontalScrollBarEnabled(false);
        room_banner_wv.setVerticalScrollBarEnabled(false);
        // Every progress update, not only the final one, marks the banner as allowed and shows the
        // WebView in place of the image.
        room_banner_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (audioRoomBannerPresenter != null) {
                    audioRoomBannerPresenter.setIsShowBanner(true);
                }
                room_banner_wv_fl.setVisibility(View.VISIBLE);
                room_banner_wv.setVisibility(View.VISIBLE);
                room_banner_iv.setVisibility(View.GONE);
                showAudioRoomBanner();
            }
        });

        javaScriptInterface = new InternalWebView.JavaScriptInterfaceImpl(activity, new JsInvoker() {
            @Override
            public void invoke(InternalWebView webView, String name, JSONObject params) {
                // Calls from the "nativeApp" bridge look up a handler by name. An unknown name is
                // logged and dropped, and no callback is ever answered for it.
                AppLogUtil.e("name", name);
                JsHandler handler = mJsApiRegisterFactory.getHandler(name);
                if (handler == null) {
                    AppLogUtil.e(TAG, "can not find out handler for name:" + name);
                    return;
                }

                // The handler gets the raw "params" value and the "callback" string; fastjson
                // returns null for either key when it is absent.
                handler.handle(params.get("params"), params.getString("callback"));
            }
        }, null);

        // Two bridges reach the same handler manager: "nativeApp" through the JsInvoker above, and
        // "AndroidJSInterfaceV2" through JsInterface.
        room_banner_wv.addJavascriptInterface(javaScriptInterface, "nativeApp");
        room_banner_wv.addJavascriptInterface(new JsInterface(room_banner_wv, mJsApiRegisterFactory), "AndroidJSInterfaceV2");
        // Registers getInfoDict and YYH5Handler after both bridges exist; lookups happen only when
        // the page calls in.
        mJsApiRegisterFactory.register(new GetInfoDictHandler());
        mJsApiRegisterFactory.register(new YYH5Handler());
        // Any SSL error cancels the load, so the banner never shows a page with a failed
        // certificate check.
        room_banner_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                handler.cancel(); // 证书无效时中止加载
            }
        });
    }

    /**
     * Answers the page's getInfoDict call with a snapshot of the current room read from RoomData.
     * The in-room flag is sent as 1 or 0, and stage uids are filled only when the user module
     * exists.
     */
    public class GetInfoDictHandler extends AbstractJsApiHandler<JSONObject> {
        @Override
        protected void handelInBackground(HandlerParams<JSONObject> params) {
            RoomBannerJsBean roomBannerJsBean = new RoomBannerJsBean();
            roomBannerJsBean.setRoomId(RoomData.getInstance().getRoomSid());
            roomBannerJsBean.setOwnerUid(RoomData.getInstance().getHostUid());
            roomBannerJsBean.setIsInRoom(RoomData.isInRoom() ? 1 : 0);
            roomBannerJsBean.setCategoryID(RoomData.getInstance().getHotlineDirectTypeId());
            roomBannerJsBean.setContentType(RoomData.getInstance().getRoomTypeOfAudioLive());
            roomBannerJsBean.setTitle(RoomData.getInstance().getRoomName());
            roomBannerJsBean.setMicType(RoomData.getInstance().getRoomTemplateType());
            if (getAudioRoomUserModule() != null) {
                roomBannerJsBean.setMicuids(getAudioRoomUserModule().getStageUID());
            }
            // Serializing the bean and parsing it back yields the fastjson JSONObject that
            // JsResponse.success takes.
            JSONObject jsonObject = JSONObject.parseObject(JsonUtil.toJsonString(roomBannerJsBean));
            AppLogUtil.e("aaaaaaaa", JsonUtil.toJsonString(roomBannerJsBean));
            setResponse(params, JsResponse.success(jsonObject));

        }

        @Override
        public String name() {
            // The name the page uses to call this handler; register keys it under this string.
            return "getInfoDict";
        }
    }

    /**
     * Keeps the activity typed as AudioRoomActivity for the back dialog and the fragment manager.
     * The bottom bar's host flag is taken from RoomData at construction time.
     */
    AudioRoomMainModule(AudioRoomActivity baseActivity) {
        super(baseActivity);
        this.mAudioRoomActivity = baseActivity;
        if (bottomBarAction == null) {
            bottomBarAction = new BottomBarAction(activity, RoomData.getInstance().isHost());
        }

    }

    /**
     * Restores full opacity and normal scale on the given layout.
     */
    public void onBackDialogResume(FrameLayout v) {
        v.setAlpha(1.0f);
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
    }

    /**
     * Reset runs the base class reset and then the full release below.
     */
    @Override
    protected void resetData() {
        super.resetData();
        release();
    }

    /**
     * Order: base release, banner WebView, expression dialog, karaoke check, keyboard monitor, bus
     * listener, receiver, room exit, timeout, then the open dialogs.
     */
    @Override
    protected void release() {
        super.release();

        releaseWebView();
        if (mExpressionDialog != null) {
            mExpressionDialog.onDestroy();
        }

        if (getkaraokeModule() != null) {
            getkaraokeModule().exitCheckCurrentPlaySong();
        }

        removeKeyboardMoniotr();
        if (moreStationsPopupListener != null) {
            // Unregistering stops events from reaching a released module; nulling the field lets
            // initData register a new listener next time.
            EventBusHelper.getInstance().unregist(moreStationsPopupListener);
            moreStationsPopupListener = null;
        }
        // Nulling the receiver makes the next registerReceiver create a fresh one.
        activity.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;

        // Leaves the room after the bus listener is gone, so quit events from elsewhere no longer
        // reach this module.
        exitRoom();

        TaskExecutor.removeRunnableFromMainThread(enterRoomTimeoutTask);
        if (mDialogToast != null && mDialogToast.isShowing()) {
            mDialogToast.dismiss();
        }
        // Dismissing is wrapped in try; a failure is logged, and the reference is cleared either
        // way.
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            try {
                AppLogUtil.d("快捷列表", "bubblePopupWindow release dismiss");
                bubblePopupWindow.dismiss();
            } catch (Exception e) {
                AppLogUtil.e(TAG, "dismiss " + e.getMessage());
            }
            bubblePopupWindow = null;
        }
    }

    /**
     * Hides the banner permanently, then destroys the WebView only if it still has a parent.
     * parent.removeAllViews detaches it, so a second call finds no parent and skips the destroy
     * sequence.
     */
    public void releaseWebView() {
        foreverHideAundoRoomBanner();
        ViewGroup parent = (ViewGroup) room_banner_wv.getParent();
        if (parent != null) {
            parent.removeAllViews();
            room_banner_wv.stopLoading();
            // JavaScript is turned off before the page is cleared and the WebView destroyed.
            room_banner_wv.getSettings().setJavaScriptEnabled(false);
            room_banner_wv.clearHistory();
            room_banner_wv.clearView();
            room_banner_wv.removeAllViews();
            room_banner_wv.destroy();
        }
    }

    /**
     * Both click listeners are created before any view is wired, because each setOnClickListener
     * call stores the reference it is given at that moment.
     */
    @Override
    public void initView() {

        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };

        quickClickLimitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap inside the 1000 ms window after the previous one is swallowed, as
                // clickChecker reports.
                if (!clickChecker.isQuick()) {
                    onViewClick(v);
                }
            }
        };

        editText = (EmojiconEditText) findViewById(R.id.edit_text);
        inputImageView = (ImageView) findViewById(R.id.iv_emoj_input);

        // A tap on the room background goes through onViewClick and closes any open input.
        findViewById(R.id.room_base_layout).setOnClickListener(clickListener);

        findViewById(R.id.iv_quit).setOnClickListener(quickClickLimitListener);
        findViewById(R.id.iv_expression).setOnClickListener(clickListener);
        findViewById(R.id.iv_gift).setOnClickListener(quickClickLimitListener);
        findViewById(R.id.iv_bottonbar_more).setOnClickListener(quickClickLimitListener);
        findViewById(R.id.iv_red_packet).setOnClickListener(quickClickLimitListener);
        inputImageView.setOnClickListener(quickClickLimitListener);
        findViewById(R.id.comment_send).setOnClickListener(quickClickLimitListener);
        // Send starts disabled; the TextWatcher below enables it once the text is not blank.
        findViewById(R.id.comment_send).setEnabled(false);
        findViewById(R.id.iv_bottonbar_share).setOnClickListener(quickClickLimitListener);
        findViewById(R.id.iv_music).setOnClickListener(quickClickLimitListener);
        findViewById(R.id.iv_bottonbar_karaoke).setOnClickListener(quickClickLimitListener);

        room_banner_iv = (ImageView) findViewById(R.id.room_banner_iv);
        room_banner_close = (Button) findViewById(R.id.room_banner_close);
        room_banner_iv.setOnClickListener(quickClickLimitListener);
        room_banner_close.setOnClickListener(quickClickLimitListener);

        room_banner_wv = (WebView) findViewById(R.id.room_banner_wv);
        room_banner_wv_fl = (FrameLayout) this.findViewById(R.id.room_banner_wv_fl);
        mRoomBannerRl = (RelativeLayout) findViewById(R.id.room_banner_rl);
        // Needs room_banner_wv and the banner frame looked up first, since initWebView configures
        // them directly.
        initWebView();
        
        layoutHalfWebView = (LinearLayout) findViewById(R.id.layout_half_webView);
        btnCloseHalfWebView = (ImageView) findViewById(R.id.btn_close);
        frameLayout = (FrameLayout) findViewById(R.id.hafl_webView_container);

        editText.setOnClickListener(clickListener);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLogUtil.i(TAG, "focus " + v + " " + hasFocus);
                // Gaining focus on the input counts as a tap, so focus arriving by any route
                // switches to keyboard mode.
                if (v == editText && hasFocus) {
                    onClickEditText();
                }
            }
        });

        // A paste also switches to keyboard mode.
        editText.setPasteListener(new EmojiconEditText.EmojiconPasteListener() {
            @Override
            public void onPaste() {
                onClickEditText();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text such as "   " counts as blank and keeps send disabled.
                if (StringUtils.isBlank(editText.getText().toString())) {
                    findViewById(R.id.comment_send).setEnabled(false);
                } else {
                    findViewById(R.id.comment_send).setEnabled(true);
                }
            }
        });
        // Both need clickListener, which exists by this point.
        initInputTouchProxy();
        initBackDialog();

        // The festival entry shows only during the festival and only when an ActivityEnter config
        // exists; its image loads with a transparent placeholder.
        if (SpringFestivalConfigProvider.getInstance().isInFestival()) {
            SpringFestivalConfigBean.ActivityEnter activityEnter = SpringFestivalConfigProvider.getInstance().getActivityEnter();
            if (activityEnter != null) {
                ImageView imageView = (ImageView) findViewById(R.id.iv_new_year);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader2.load(activityEnter.imageUrl, imageView, R.color.white_transparent);
                imageView.setOnClickListener(quickClickLimitListener);
            }
        }

        // Watches keyboard visibility on the room base layout; release removes it through
        // removeKeyboardMoniotr.
        addKeyboardMonitor();
        // Uses a plain listener without rate limiting, and shows the bounty mode stored in
        // RoomData at the moment of the tap.
        findViewById(R.id.bounty_description).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new BountyModeDialog(activity, RoomData.getInstance().getBountyMode()).show();
            }
        });
    }

    /**
     * Puts a new SingleWebViewFragment into the half-screen container in place of any earlier one.
     * The close button and a tap on the surrounding layout are rebound on each call, so both hide
     * the layout and remove the newest fragment. commitAllowingStateLoss lets the commit proceed
     * even after the activity state is saved; nothing happens if the layout was not found.
     */
    public void showHalfWebView(final String url) {
        if (layoutHalfWebView != null) {
            final SingleWebViewFragment singleWebViewFragment = SingleWebViewFragment.newInstance(url);
            FragmentTransaction transaction = mAudioRoomActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.hafl_webView_container, singleWebViewFragment).show(singleWebViewFragment).commitAllowingStateLoss();
            btnCloseHalfWebView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutHalfWebView.setVisibility(View.GONE);
                    FragmentTransaction transaction = mAudioRoomActivity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(singleWebViewFragment).commitAllowingStateLoss();
                }
            });
            layoutHalfWebView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutHalfWebView.setVisibility(View.GONE);
                    FragmentTransaction transaction = mAudioRoomActivity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(singleWebViewFragment).commitAllowingStateLoss();
                }
            });
            layoutHalfWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the bus listener is registered once and the receiver registered, then the
     * enter manager is fetched and its callback set before the spinner, the timeout and enterRoom
     * start.
     */
    @Override
    public void initData() {
        super.initData();

        if (moreStationsPopupListener == null) {
            moreStationsPopupListener = new BusEventListener();
            EventBusHelper.getInstance().regist(moreStationsPopupListener);
        }

        registerReceiver();
        collapsed = false;
        // The enter manager comes from LiveEnterGenerator, and the casts here and in the success
        // callback assume it is a HotLineEnterManager.
        enterManager = LiveEnterGenerator.INSTANCE.getEnterManager();
        ((HotLineEnterManager) this.enterManager).getPublicChatBubble();
        liveEnterCallback = new EnterCallback() {
            @Override
            public void onEnterRoomSuccess() {
                AppLogUtil.i(TAG, "on enter room success");
                // If entry succeeds while the password dialog is open, code10180025 is reported
                // with "1" before the dialog is dismissed.
                if (openPwdDialog != null && openPwdDialog.isShowing()) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180025, new String[]{"1"});
                    openPwdDialog.dismiss();
                }
                // Reports "0" with the milliseconds elapsed since the start time.
                StatisticsReporter.reportReturnCode(RoomData.getInstance().isFromBeginShow(),
                        System.currentTimeMillis() - RoomData.getInstance().getStartTime(), "0");

                dismissAlertDialog();
                // Sibling modules are told about entry only after the timeout and spinner are
                // cleared.
                enterManager.unInit();
                getAudioRoomUserModule().onEnterRoomSuccess();
                getAudioRoomMessageModule().onEnterRoomSuccess();
                getAudioOfficialModule().onEnterRoomSuccess();
                getBubbleRedPointModule().onEnterRoomSuccess();
                getRedPacketsModule().onEnterRoomSuccess();
                getAudioRoomPluginModule().onEnterRoomSuccess();

                //获取直播间详情数据
                ((HotLineEnterManager) enterManager).GetAudioRoomDetailInfo();

                ListenTimeTracker.getInstance().enterHotline();
                EventBusHelper.getInstance().post(new JoinChannelEvent(RoomData.getInstance().currentHotLineId(), 0));

                // Each successful entry creates a new banner presenter in place of the old one,
                // and the banner interface above receives its results.
                audioRoomBannerPresenter = new AudioRoomBannerPresenter(audioRoomBannerInterface);
                audioRoomBannerPresenter.getLiveRoomBanner();
            }

            @Override
            public void onEnterRoomFailed(int errorCode, String reason) {
                BLHJApplication.channelName = null;
                boolean fromBeginShow = RoomData.getInstance().isFromBeginShow();
                long l = System.currentTimeMillis() - RoomData.getInstance().getStartTime();
                // Error code 12 reports the reason text in place of a number; any other code is
                // reported as its string, for example 5 becomes "5".
                if (errorCode == 12) {
                    StatisticsReporter.reportReturnCode(fromBeginShow, l, reason);
                } else {
                    StatisticsReporter.reportReturnCode(fromBeginShow, l, errorCode + "");
                }

                AppLogUtil.d(TAG, "on enter room failed: " + errorCode);

                dismissAlertDialog();
                enterManager.unInit();
                activity.finish();
            }

            @Override
            public void onEnterExistedRoom() {
                BLHJApplication.channelName = null;
                AppLogUtil.i(TAG, "on enter existed room");

                dismissAlertDialog();
                enterManager.unInit();
            }

            @Override
            public void onEnterRoomPasswordErr(boolean showErrMsg) {
                BLHJApplication.channelName = null;
                StatisticsReporter.reportReturnCode(RoomData.getInstance().isFromBeginShow(), System.currentTimeMillis() - RoomData.getInstance().getStartTime(), "0");
                AppLogUtil.i(TAG, "on enter room password error");
                dismissAlertDialog();
                if (openPwdDialog == null) {
                    openPwdDialog = new NormalDialog(activity);
                    openPwdDialog.setInputType(true);
                    openPwdDialog.setInputLength(4, 8, true);
                    openPwdDialog.setTitle(activity.getString(R.string.enter_room_pw_dialog_open_title));
                    openPwdDialog.setOnButtonClickListener(new NormalDialog.ButtonClickListener() {
                        @Override
                        public void onEnsure(String password) {
                            // Input must be at least 4 characters and digits only: "123" fails the
                            // length check and "12a4" fails the digit check.
                            if (password == null || password.length() < 4) {
                                openPwdDialog.setErrorContent(activity.getString(R.string.enter_room_pw_less));
                                return;
                            }
                            if (!TextUtils.isDigitsOnly(password)) {
                                openPwdDialog.setErrorContent(activity.getString(R.string.enter_room_pw_contain_not_digit));
                                return;
                            }
                            // The spinner comes back here, but the 15-second timeout was already
                            // cancelled by dismissAlertDialog.
                            ProgressDialogManager.getInstance().showProgress(activity, "", false);
                            // The user-source preference defaults to -1, and entry is retried with
                            // the typed password for the current hotline and user.
                            int source = SharedPrefs.UserFromPrefs.getUserFrom(BLHJApplication.app, -1);
                            AudioRoomManager.getInstance().enterRoom(
                                    RoomData.getInstance().currentHotLineId(),
                                    UserConfig2.getMyUserIdInt(),
                                    source,
                                    password);
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling reports "3" and leaves the room screen.
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180025, new String[]{"3"});
                            activity.finish();
                        }
                    });
                    openPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isPWDialogShowing = false;
                        }
                    });
                } else {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180025, new String[]{"2"});
                }
                if (showErrMsg) {
                    openPwdDialog.setErrorContent(getResources().getString(R.string.enter_room_pw_open_fail));
                } else {
                    openPwdDialog.setNormalContent("");
                }
                // The flag is set before show so the delayed loading check sees it.
                isPWDialogShowing = true;
                openPwdDialog.show();
            }
        };
        enterManager.setLiveEnterCallback(liveEnterCallback);

        showLoadingDialog();

        // Removing before posting leaves at most one pending timeout if initData runs again.
        TaskExecutor.removeRunnableFromMainThread(enterRoomTimeoutTask);
        TaskExecutor.postToMainThread(enterRoomTimeoutTask, 15 * 1000);
        enterRoom();

        AppLogUtil.i(TAG, "initData: register");

    }

    /**
     * Starts at -1 so the first role report is always applied.
     */
    private int mCurrentRole = -1;

    /**
     * Role 1 turns low latency off and any other role turns it on; a repeat of the current role is
     * ignored.
     */
    private void onRoleChange(int role) {
        if (role == mCurrentRole)
            return;
        mCurrentRole = role;
        if (role == 1) {
            com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager
                    .getVoiceInstance().enableLowLatency(false);
        } else {
            com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager
                    .getVoiceInstance().enableLowLatency(true);
        }
    }

    private EnterCallback liveEnterCallback;

    /**
     * Every method runs on the main thread because of ThreadMode.MAIN; the instance is registered
     * in initData and unregistered in release.
     */
    public class BusEventListener {

        /** Another room is being entered: this one quits as its quit button does. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(QuitCurrentCallEvent event) {
            quitJob();
        }

        /** The live tab's close button on the minimised room: the room quits. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(CloseViewClickEvent event) {
            quitJob();
        }

        /** The main screen's live tab close button on the minimised room: the room quits. */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(LeaveRoomEvent event) {
            quitJob();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final RoleStatusHolder event) {
            // A null event or null role status is ignored; otherwise the bottom bar updates before
            // the voice latency changes.
            if (event != null && event.roleStatus != null) {
                RoleStatusWrapper roleStatusWrapper = event.roleStatus;
                if (roleStatusWrapper != null) {
                    if (bottomBarAction == null)
                        bottomBarAction = new BottomBarAction(activity, RoomData.getInstance().isHost());
                    bottomBarAction.updateBottonUi(roleStatusWrapper);
                    onRoleChange(roleStatusWrapper.getRoleWrapper().getRole());
                }
            }
        }

        /**
         * Re-reports entry with the hotline's report id when it has one, and calls reportHiido
         * when the activity is an AudioRoomActivity.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ClosePanelEvent event) {
            HotLineList.HotLine hotLine = RoomData.getInstance().getHotLine();
            if (hotLine != null) {
                if (hotLine.hasReportId())
                    AudioRoomReporter.getInstance().enterRoom(hotLine.getReportId());
                if (activity != null && activity instanceof AudioRoomActivity)
                    ((AudioRoomActivity) activity).reportHiido();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ClosedRoomEvent event) {
            AppLogUtil.d(TAG, "ClosedRoomEvent" + event.getHostnotifytext() + ", " + event.getAudiencenotifytext());

            // Role 3 gets the host notify text and every other role the audience text;
            // irregularitiesClose then closes the room.
            int role = getAudioRoomUserModule().getMyRole();
            String notifyText = (role == 3) ? event.getHostnotifytext() : event.getAudiencenotifytext();
            irregularitiesClose(notifyText);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final StageUserHolder event) {
            // ShowHostDealListEvent is posted for every StageUserHolder, even a null one; the
            // privilege lookup below runs only for room type 1.
            EventBusHelper.getInstance().post(new ShowHostDealListEvent(RoomData.getInstance().getHostUid()));
            if (null != event) {
                if (RoomData.getInstance().getRoomTypeOfAudioLive() == 1) {
                    // A user id above 0 triggers a delayed privilege fetch. Any other id posts the
                    // marker "PRIVILEGE_NO_NEED_CHANGE" with empty medal fields.
                    if (event.getUser().getUserId() > 0) {
                        // A random delay from 0 to just under 3000 ms, for example 0.4 × 3000 =
                        // 1200 ms, so the fetch does not start at the same instant on every
                        // client.
                        long delayTime = (long) (Math.random() * 3000);
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AudioRoomManager.getInstance()
                                        .getRoomPrivilegeInfo(RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt(), new ResultCallback<Push.PrivilegeInfo>() {
                                            @Override
                                            public void onSuccess(final Push.PrivilegeInfo privilegeInfoInRoom) {
                                                // The result is moved to the main thread before the
                                                // medal event is posted; a null result posts
                                                // nothing.
                                                TaskExecutor.postToMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (null != privilegeInfoInRoom) {
                                                            String headGear = privilegeInfoInRoom.getHeadgear();
                                                            String medalImageUrl = privilegeInfoInRoom.getMedalurl();
                                                            String medalText = privilegeInfoInRoom.getMedaltext();

                                                            AppLogUtil.d(TAG, "medalImageUrl：" + medalImageUrl);

                                                            EventBusHelper.getInstance()
                                                                    .post(new PrivilegeMedalEvent(headGear, medalImageUrl, medalText,
                                                                            event.getUser().getUserId()));
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail(int code, String desc) {

                                            }
                                        });
                            }
                        }, delayTime);
                    } else {
                        EventBusHelper.getInstance().post(new PrivilegeMedalEvent("PRIVILEGE_NO_NEED_CHANGE", "", "", event.getUser().getUserId()));
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ResultIndexInfo event) {
            // The expression dialog is created lazily here and in the next two handlers, so the
            // event reaches it even when it has never been shown.
            if (mExpressionDialog == null) {
                mExpressionDialog = new ExpressionDialog(activity, getAudioRoomUserModule());
            }
            mExpressionDialog.setExpressionEvent(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(MikeInfoListEvent event) {
            if (mExpressionDialog == null) {
                mExpressionDialog = new ExpressionDialog(activity, getAudioRoomUserModule());
            }
            mExpressionDialog.resetAnim(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(UserOptPair event) {
            if (mExpressionDialog == null) {
                mExpressionDialog = new ExpressionDialog(activity, getAudioRoomUserModule());
            }
            mExpressionDialog.resetAnim(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(BountyModeEvent event) {
            // Only a non-host sees the first-use bubble. The flag is written before the bubble is
            // built, so even a failed bubble is not retried.
            if (!RoomData.getInstance().isHost() && ContextUtil.getBooleanConfig(IS_FIRST_USE_BOUNTY_MODE, true)) {
                ContextUtil.setBooleanConfig(IS_FIRST_USE_BOUNTY_MODE, false);
                createBountyModeBubble();
            }
            // A toast appears only when the mode changes. For example, a stored OPENWITHOUTDIVIDED
            // followed by an OPENALLDIVIDED event appends the all-divided text; a repeat of the
            // same mode stays silent.
            if (event.bountyMode != RoomData.getInstance().getBountyMode()) {
                String content = "当前直播间分成已改为";
                switch (event.bountyMode) {
                    case OPENALLDIVIDED:
                        content += getContext().getString(R.string.bounty_mode_all_divided);
                        break;
                    case OPENWITHDIVIDED:
                        // The split rate name comes from BountyModeConfig rather than from a
                        // string resource.
                        content += BountyModeConfig.rateName;
                        break;
                    case OPENWITHOUTDIVIDED:
                        content += getContext().getString(R.string.bounty_mode_no_divided);
                        break;
                    default:
                        content += getContext().getString(R.string.bounty_mode_all_divided);
                        break;
                }
                ToastUtils.showToast(content);
            }
            // The new mode is stored even when it matches, and the bounty description dialog reads
            // it.
            RoomData.getInstance().setBountyMode(event.bountyMode);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(MediaInfo event) {
            // Passes the media URL, duration and type to the presenter when one exists, then
            // reuses the banner's onSuccess path with the event's picture URL, H5 URL and close
            // flag.
            if (null != audioRoomBannerInterface && audioRoomBannerInterface != null) {
                if (null != audioRoomBannerPresenter && audioRoomBannerPresenter != null) {
                    audioRoomBannerPresenter.setUrl(event.getUrl());
                    audioRoomBannerPresenter.setDuration(event.getDuration());
                    audioRoomBannerPresenter.setType(event.getType());
                }
                audioRoomBannerInterface.onSuccess(event.getPicUrl(), event.getH5(), event.getIsCanClose());
            }
        }

    }

    /**
     * Closes the input, restores the bottom bar for the current role and hides the official tip.
     */
    public void hideForOfficialWhenChangeCompere() {
        hideInput();
        onDeEditInput();
        hideOfficialTip();
    }

    private void hideOfficialTip() {
        OfficialHotlineView audioOfficialModule = getAudioOfficialModule();
        if (audioOfficialModule != null) {
            audioOfficialModule.hideLayoutTip();
        }
    }


    /**
     * Ignored while the activity is in the background. Otherwise it sets GAME, hides the keyboard,
     * opens the game panel for the user's role and room template, and turns on the proxy so a tap
     * outside closes it.
     */
    private void onClickGamePanel() {
        AppLogUtil.i(TAG, "onClickGamePanel, foreground="
                + (activity != null ? activity.isForeground() : "no value"));
        if (activity != null && !activity.isForeground()) {
            return;
        }
        inputType = AudioRoomMainModule.INPUT_TYPE.GAME;
        hideSoftKeyboard();
        VideoRoomGameModule videoRoomGameModule = getGameModule();
        if (videoRoomGameModule != null) {
            videoRoomGameModule.showGamePanelFragment(getAudioRoomUserModule().getMyRole(), RoomData.getInstance().getRoomTemplateType());
        }

        setInputTouchProxyEnable(true);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080009, null);
    }

    /**
     * Makes the same state change as the game panel but opens no panel itself and skips the
     * foreground check.
     */
    public void onSoundEffectSetShow() {
        AppLogUtil.i(TAG, "onSoundEffectSetShow, foreground="
                + (activity != null ? activity.isForeground() : "no value"));
        inputType = AudioRoomMainModule.INPUT_TYPE.GAME;
        hideSoftKeyboard();
        setInputTouchProxyEnable(true);
    }

    /**
     * Like the game panel, but it opens the music-effect panel and sends no statistics.
     */
    private void onClickMusicEffectPanel() {
        AppLogUtil.i(TAG, "onClickMusicEffectPanel, foreground="
                + (activity != null ? activity.isForeground() : "no value"));
        if (activity != null && !activity.isForeground()) {
            return;
        }
        inputType = AudioRoomMainModule.INPUT_TYPE.GAME;
        hideSoftKeyboard();
        if (getMusicAndEffectModule() != null) {
            getMusicAndEffectModule().showMusicEffectPanelFragment();
        }
        setInputTouchProxyEnable(true);
    }

    /**
     * Nothing happens when no festival config exists; otherwise the URL opens with a token
     * attached by OpenWeb.
     */
    private void onClickNewYear() {
        SpringFestivalConfigBean.ActivityEnter activityEnter = SpringFestivalConfigProvider.getInstance().getActivityEnter();
        if (activityEnter != null) {
            OpenWeb(activity, activityEnter.url);

            AppLogUtil.i(TAG, "Goto New Year URL");
        }
    }

    /**
     * Blank text is ignored. If the message module accepts the message, code10110008 is reported
     * with "2", the host id (0 without a host) and "0", and the input is cleared and closed; if it
     * refuses, the text stays.
     */
    private void onClickCommendSend() {
        String message = editText.getText().toString();
        if (StringUtils.isBlank(message)) {
            return;
        }
        boolean boo = getAudioRoomMessageModule().sendMessage(message);
        if (boo) {
            RoomUser host = RoomData.getInstance().getHost();
            int hostId = host != null ? host.getUserId() : 0;
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110008, new String[]{"2", String.valueOf(hostId), "0"});
            editText.setText("");
            hideInput();
            onDeEditInput();//发送公屏后关闭输入框
        }
    }


    /**
     * Needs the network, the current hotline and its share detail, and stops with a toast or log
     * at the first one missing. The share dialog is created once and reused.
     */
    public void onClickShare() {
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast(R.string.str_net_error);
            return;
        }
        RecordAgent.recordRealTime("CLICK", "328-1226", String.valueOf(System.currentTimeMillis()));
        RecordAgent.onRecordEvent("328-1226");
        HotLineList.HotLine info = RoomData.getInstance().getHotLine();
        if (info == null) {
            AppLogUtil.e(TAG, "hotLine is null");
            return;
        }
        ShareDetail shareDetail = info.getShareDetail();
        if (shareDetail == null) {
            AppLogUtil.e(TAG, "share detail is null");
            return;
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
        }
        shareDialog.setShareDetail(shareDetail);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Validates the password the same way as entry. Success stores lock status 1 and closes the
     * dialog; failure shows the server text and leaves the dialog open for another try.
     */
    public void onClickRoomLock() {
        final NormalDialog dialog = new NormalDialog(activity);
        dialog.setInputType(true);
        dialog.setInputLength(4, 8, true);
        dialog.setTitle(activity.getString(R.string.enter_room_pw_dialog_lock_title));
        dialog.setNormalContent(activity.getString(R.string.enter_room_pw_set_content));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnButtonClickListener(new NormalDialog.ButtonClickListener() {
            @Override
            public void onEnsure(String password) {
                if (password == null || password.length() < 4) {
                    dialog.setErrorContent(activity.getString(R.string.enter_room_pw_less));
                    return;
                }
                if (!TextUtils.isDigitsOnly(password)) {
                    dialog.setErrorContent(activity.getString(R.string.enter_room_pw_contain_not_digit));
                    return;
                }
                ProgressDialogManager.getInstance().showProgress(activity, "", false);
                AudioRoomManager.getInstance().lockUnlockRoom(
                        RoomData.getInstance().currentHotLineId(),
                        RoomData.getInstance().getHostUid(),
                        password,
                        1,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                RoomData.getInstance().setLockStatus(1);
                                ToastUtils.showToast(R.string.enter_room_pw_lock_succ);
                                ProgressDialogManager.getInstance().dismissProgress();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFail(int errCode, String errString) {
                                ToastUtils.showToast(errString);
                                ProgressDialogManager.getInstance().dismissProgress();
                            }
                        }
                );
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180023, new String[]{"1"});
            }

            // Cancelling by button or by back/outside touch both report "2", since NormalDialog's
            // onCancel and the dialog's cancel listener are separate paths.
            @Override
            public void onCancel() {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180023, new String[]{"2"});
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180023, new String[]{"2"});
            }
        });
        dialog.show();
    }

    /**
     * Unlock asks for no input; it sends an empty password with action 0 and stores lock status 0
     * on success.
     */
    public void onClickRoomUnlock() {
        final NormalDialog dialog = new NormalDialog(activity);
        dialog.setTitle(activity.getString(R.string.enter_room_pw_dialog_unlock_title));
        dialog.setNormalContent(activity.getString(R.string.enter_room_pw_dialog_unlock_content));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnButtonClickListener(new NormalDialog.ButtonClickListener() {
            @Override
            public void onEnsure(String password) {
                ProgressDialogManager.getInstance().showProgress(activity, "", false);
                AudioRoomManager.getInstance().lockUnlockRoom(
                        RoomData.getInstance().currentHotLineId(),
                        RoomData.getInstance().getHostUid(),
                        "",
                        0,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                RoomData.getInstance().setLockStatus(0);
                                ToastUtils.showToast(R.string.enter_room_pw_unlock_succ);
                                ProgressDialogManager.getInstance().dismissProgress();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFail(int errCode, String errString) {
                                ToastUtils.showToast(errString);
                                ProgressDialogManager.getInstance().dismissProgress();
                            }
                        }
                );
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180024, new String[]{"1"});
            }

            @Override
            public void onCancel() {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180024, new String[]{"2"});
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180024, new String[]{"2"});
            }
        });
        dialog.show();
    }

    public void onClickExpression() {
        showExpressionDialog();
    }

    /**
     * Created lazily and shared with the bus handlers; show is skipped while the dialog is already
     * visible.
     */
    private void showExpressionDialog() {
        if (mExpressionDialog == null) {
            mExpressionDialog = new ExpressionDialog(activity, getAudioRoomUserModule());
        }
        if (!mExpressionDialog.isShowing())
            mExpressionDialog.show();
    }

    private void onClickExitRoom() {
        showQuitDialog();

    }

    private void showQuitDialog() {
        if (backDialog != null) {
            backDialog.show();
        }
    }

    /**
     * Acts only while RoomData says the user is in a room. It stops any animation, minimizes the
     * float view, sets both flags and posts EnterRoomEvent(true), the counterpart of the false
     * event quitJob posts.
     */
    public void doMin() {
        AppLogUtil.d(TAG, "doMin");
        if (RoomData.isInRoom()) {
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
                mObjectAnimator = null;
            }
            if (getFloatViewModule() != null)
                getFloatViewModule().doMin();
            hasMin = true;
            collapsed = true;
            EventBusHelper.getInstance().post(new EnterRoomEvent(true));
        }
    }

    protected INPUT_TYPE inputType = INPUT_TYPE.NONE;
    /**
     * Becomes true 500 ms after the keyboard is shown and false when it is hidden; the keyboard
     * monitor ignores visibility changes while it is false.
     */
    private boolean hasClickEditText = false;

    /**
     * Does nothing when already in KEYBOARD. Otherwise it closes emoji and gift, shows the
     * keyboard, updates the icon, switches the bottom bar to edit mode and hides the banner for
     * now.
     */
    public void onClickEditText() {
        AppLogUtil.i(TAG, "onClickEditText " + inputType);
        if (inputType == INPUT_TYPE.KEYBOARD) {
            return;
        }
        inputType = INPUT_TYPE.KEYBOARD;
        hideEmojiFragment();
        hideGiftBar();
        showSoftKeyboard();
        updateBtStatus();
        onEditInput();
        temporaryHideAudioRoomBanner();/*键盘显示时隐藏广告条*/
    }

    /**
     * From NONE, it hides the keyboard and shows emoji after 200 ms, but only in the foreground.
     * From EMOJI it switches to the keyboard. From any other state it passes through NONE and
     * shows emoji after 150 ms, and realRun sets EMOJI when the panel actually appears.
     */
    private void onClickEmojiButton() {
        hideGiftBar();
        AppLogUtil.d("test_click_emoji", "inputtype:" + inputType);
        switch (inputType) {
            case NONE:
                if (activity != null && activity.isForeground()) {
                    hideSoftKeyboard();
                    delayShowEmojiFragment(TIME_TO_DELAY_SHOW_EMOJI_FRAGMENT);
                }
                // EMOJI is set right away, even in the background, so the icon below switches
                // before the panel appears.
                inputType = INPUT_TYPE.EMOJI;
                break;
            case EMOJI:
                hideEmojiFragment();
                showSoftKeyboard();
                inputType = INPUT_TYPE.KEYBOARD;
                break;
            default:
                hideSoftKeyboard();
                AppLogUtil.d("test_click_emoji", "onClickEmojiButton none");
                inputType = INPUT_TYPE.NONE;
                delayShowEmojiFragment(TIME_TO_DELAY_SHOW_EMOJI_FRAGMENT - 50);
                break;
        }
        updateBtStatus();
    }

    /**
     * Ignored in the background. It hides the keyboard and comment bar, opens the gift bar and
     * reports the click only when the user module exists: the action plus hotline id, host id (0
     * without a host) and "1" for the host or "2" otherwise.
     */
    public void onClickGiftButton(boolean fromBottonBar, int defaultItemType) {
        AppLogUtil.i(TAG, "onClickGiftButton, foreground="
                + (activity != null ? activity.isForeground() : "no value"));
        if (activity != null && !activity.isForeground()) {
            return;
        }
        inputType = INPUT_TYPE.GIFT;
        hideSoftKeyboard();
        hideCommentBar();
        showGiftBar(fromBottonBar, defaultItemType);
        updateBtStatus();
        AudioRoomUserModule audioRoomUserModule = getAudioRoomUserModule();

        setInputTouchProxyEnable(true); //只要调起礼物就要打开代理

        if (audioRoomUserModule != null) {
            InLiveRoomActionReporter.reportAction("20013477", audioRoomUserModule.getHostId());
            RoomUser host = RoomData.getInstance().getHost();
            int hostId = host != null ? host.getUserId() : 0;
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080010,
                    new String[]{String.valueOf(RoomData.getInstance().currentHotLineId()), String.valueOf(hostId), RoomData.getInstance().isHost() ? "1" : "2"});
        }
    }

    /**
     * Opens the red-packet send screen, then reports the host id (0 without a host), the hotline
     * id and the white type.
     */
    public void onClickRedPackets() {
        NavigationUtils.toRedPacketsSend(activity);
        RoomUser host = RoomData.getInstance().getHost();
        int hostId = host != null ? host.getUserId() : 0;
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180009, new String[]{String.valueOf(hostId), String.valueOf(RoomData.getInstance().currentHotLineId()), RoomData.getInstance().getWhiteType()});
    }

    /**
     * Returns to NONE. It restores the comment bar, hides the keyboard and every panel, scrolls
     * messages to the bottom after 200 ms, turns the proxy off and restores the banner if it is
     * still allowed.
     */
    private void hideInput() {
        showCommentBar();
        hideSoftKeyboard();
        hideGiftBar();
        hideEmojiFragment();
        AppLogUtil.d("test_click_emoji", "hideInput none");
        inputType = INPUT_TYPE.NONE;
        updateBtStatus();
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                AudioRoomMessageModule audioRoomMessageModule = getAudioRoomMessageModule();
                if (audioRoomMessageModule != null) {
                    audioRoomMessageModule.scrollMsgListViewToBottom();
                }
            }
        }, 200);
        setInputTouchProxyEnable(false);
        showAudioRoomBanner();
    }

    /**
     * While emoji is open the button shows the keyboard icon; in every other state it shows the
     * emoji icon.
     */
    private void updateBtStatus() {
        inputImageView.setImageResource(inputType == INPUT_TYPE.EMOJI ?
                R.drawable.selector_keyborad_button : R.drawable.selector_emoj_button);
    }

    private void showCommentBar() {
        AudioRoomMessageModule audioRoomMessageModule = getAudioRoomMessageModule();
        if (audioRoomMessageModule != null) {
            audioRoomMessageModule.showCommentBar();
        }
    }

    private void hideCommentBar() {
        getAudioRoomMessageModule().hideCommentBar();
    }

    private void showSoftKeyboard() {
        ContextUtil.showSoftKeyboard(editText);
        // The flag is set from a background task after 500 ms, so keyboard-monitor callbacks
        // during that wait are ignored.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                hasClickEditText = true;
            }

        }, 500);
    }

    private void hideSoftKeyboard() {

        ContextUtil.hideSoftKeyboard(editText);
        // Cleared at once so the monitor ignores the visibility change this hide causes.
        hasClickEditText = false;
    }

    private void showGiftBar(boolean fromBottonBar, int defaultItemType) {
        GiftModule module = getGiftModule();
        if (module != null) {
            module.showGiftBottomFragment(fromBottonBar, defaultItemType);
        }
        enableGiftFrameLayer(true);
    }

    /**
     * Also hides the game, music-effect and sound-effect panels, so every caller closes all bottom
     * panels, not only the gift bar.
     */
    private void hideGiftBar() {
        GiftModule module = getGiftModule();
        if (module != null) {
            module.hideGiftBottomFragment();
        }
        enableGiftFrameLayer(false);
        hideGamePanelBar();
        hideMusicEffectPanel();
    }

    public void hideGamePanelBar() {
        AppLogUtil.d("test_click_emoji", "hideGamePanelBar none");
        VideoRoomGameModule gameModule = getGameModule();
        if (gameModule != null) {
            gameModule.hideGamePanelFragment();
        }

        setInputTouchProxyEnable(false);
    }


    private void hideMusicEffectPanel() {
        LiveMusicModule liveMusicModule = getMusicAndEffectModule();
        if (liveMusicModule != null) {
            liveMusicModule.hideMusicEffectPanelFragment();
        }

        KaraokeModule karaokeModule = getkaraokeModule();
        if (karaokeModule != null) {
            karaokeModule.hideSoundEffectPanel();
        }
        setInputTouchProxyEnable(false);
    }


    /**
     * The gift frame layer is visible only while the gift bar is open.
     */
    private void enableGiftFrameLayer(boolean enable) {
        View giftFrameLayer = findViewById(R.id.gift_frame_layer);
        if (enable) {
            giftFrameLayer.setVisibility(View.VISIBLE);
        } else {
            giftFrameLayer.setVisibility(View.GONE);
        }
    }

    private void showEmojiFragment() {
        AudioRoomMessageModule audioRoomMessageModule = getAudioRoomMessageModule();
        if (audioRoomMessageModule != null) {
            audioRoomMessageModule.showEmojiFragment();
        }
    }

    private void hideEmojiFragment() {
        AudioRoomMessageModule audioRoomMessageModule = getAudioRoomMessageModule();
        if (audioRoomMessageModule != null) {
            audioRoomMessageModule.hideEmojiFragment();
        }
    }

    /**
     * canRun reports whether the activity is in the foreground when the task fires; realRun shows
     * the panel, sets EMOJI and refreshes the icon.
     */
    private void delayShowEmojiFragment(long delayTime) {
        TaskExecutor.postToMainThread(new DelayedTask.GuardedRunnable() {
            @Override
            protected boolean canRun() {
                boolean foreground = (activity != null) && activity.isForeground();
                AppLogUtil.i(TAG, "canRun(), foreground = " + foreground);
                return foreground;
            }

            @Override
            protected void realRun() {
                AppLogUtil.i(TAG, "realRun()");
                showEmojiFragment();
                inputType = INPUT_TYPE.EMOJI;
                updateBtStatus();
            }
        }, delayTime);
    }

    /**
     * Shows the banner only when a presenter exists and still allows it, so a banner hidden for
     * good stays hidden.
     */
    private void showAudioRoomBanner() {
        if (audioRoomBannerPresenter != null && audioRoomBannerPresenter.getIsShowBanner()) {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    mRoomBannerRl.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Clearing the presenter flag makes later showAudioRoomBanner calls do nothing. Before the
     * first successful entry no presenter exists, so this call does nothing at all.
     */
    private void foreverHideAundoRoomBanner() {
        if (audioRoomBannerPresenter != null) {
            audioRoomBannerPresenter.setIsShowBanner(false);
            TaskExecutor.postToMainThread(new TaskExecutor.MainThreadRunnable() {
                @Override
                public void run() {
                    mRoomBannerRl.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Hides the view but keeps the presenter flag, so hideInput can bring the banner back when the
     * keyboard closes.
     */
    private void temporaryHideAudioRoomBanner() {
        if (audioRoomBannerPresenter != null && audioRoomBannerPresenter.getIsShowBanner()) {
            TaskExecutor.postToMainThread(new TaskExecutor.MainThreadRunnable() {
                @Override
                public void run() {
                    mRoomBannerRl.setVisibility(View.GONE);
                }
            });
        }
    }

    private void onViewClick(View v) {
        // Taps arriving after the activity is finishing or destroyed are ignored.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_quit:
                onClickExitRoom();
                break;
            case R.id.iv_gift:
                onClickGiftButton(false, 0);
                break;
            case R.id.iv_expression:
                showExpressionDialog();
                break;
            case R.id.edit_text:
                onClickEditText();
                break;
            case R.id.iv_emoj_input:
                onClickEmojiButton();
                break;
            case R.id.comment_send:
                onClickCommendSend();
                break;
            case R.id.input_touch_proxy:
            // The proxy and the room background share one branch: close input, restore the bottom
            // bar and hide the official tip.
            case R.id.room_base_layout:
                hideInput();
                onDeEditInput();
                hideOfficialTip();
                break;
            case R.id.room_banner_iv:
                if (audioRoomBannerPresenter != null) {
                    audioRoomBannerPresenter.onClickLiveRoomBanner(activity);
                }
                break;
            case R.id.room_banner_close:
                foreverHideAundoRoomBanner();
                break;
            case R.id.iv_music:
                // Opening the music panel also clears its red dot.
                findViewById(R.id.red_dot_iv_music).setVisibility(View.GONE);
                onClickMusicEffectPanel();
                break;
            case R.id.iv_bottonbar_karaoke:
                if (getkaraokeModule() != null) {
                    getkaraokeModule().showKaraokeDialog();
                }
                break;
            case R.id.iv_bottonbar_more:
                onClickGamePanel();
                //气泡红点
                if (getBubbleRedPointModule() != null) {
                    getBubbleRedPointModule().onMoreClick();
                }
                break;

            case R.id.iv_new_year:
                onClickNewYear();
                break;
            case R.id.iv_red_packet:
                onClickRedPackets();
                break;
            case R.id.iv_bottonbar_share:
                onClickShare();
                break;
        }
    }

    /**
     * Clickability and visibility change together, so a hidden proxy never takes taps.
     */
    public void setInputTouchProxyEnable(boolean enable) {
        inputTouchProxy.setClickable(enable);
        inputTouchProxy.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * With nothing open, back offers the quit dialog; otherwise it only closes the open input.
     */
    public void onBackPressed() {
        if (inputType == INPUT_TYPE.NONE) {
            showQuitDialog();
        } else {
            hideInput();
        }
    }

    /**
     * True only while the soft keyboard state is active.
     */
    boolean isKeyboardType() {
        return inputType == INPUT_TYPE.KEYBOARD;
    }

    boolean isCollapsed() {
        return collapsed;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Dismisses any dialog already showing before creating a new one; the OK button does nothing
     * beyond closing.
     */
    public void showDialogToast(String title, String msg, String okButtonName) {
        if (mDialogToast != null && mDialogToast.isShowing()) {
            mDialogToast.dismiss();
        }

        mDialogToast = new ToastDialog(activity, null,
                title, msg, okButtonName, null,
                new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                    }
                });
        mDialogToast.show();
    }

    /**
     * Returns false without opening anything when the activity is null or finishing. A URL that
     * already contains "?" gets "&" appended, otherwise "?"; for example "page?a=1" becomes
     * "page?a=1&" before the access token parameter is added.
     */
    private boolean OpenWeb(Activity act, String strUrl) {

        if (act == null || act.isFinishing()) {
            return false;
        }

        if (strUrl.indexOf("?") >= 0) {
            strUrl += "&";
        } else {
            strUrl += "?";
        }
        // The token is computed from the URL with the separator already appended.
        UrlParamBuilder urlParamBuilder = new UrlParamBuilder().append("accessToken", EncryptedTokenProvider.getToken(strUrl), true);
        SingleWebPageActivity.skipWithUrl(act, strUrl + urlParamBuilder.toString(), "");
        return true;
    }


    /**
     * Runs 500 ms later on the main thread and stops if the activity is gone. It wraps the
     * inflated bubble layout in a wrap-content container, sets the notice text, stores the result
     * in bubblePopupWindow and points it at the gift icon. Any exception is logged, and no bubble
     * appears.
     */
    private void  createBountyModeBubble() {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogUtil.d(TAG, "createQuickListPopupwindow: activity " + String.valueOf(activity));
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    RelativeLayout container = new RelativeLayout(activity);
                    container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    BubbleRelativeLayout bubbleView = (BubbleRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.xygb_bubbleview, container, false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    bubbleView.setLayoutParams(layoutParams);
                    TextView bubbleMsg = (TextView) bubbleView.findViewById(R.id.quick_bubble_msg);
                    bubbleMsg.setText(activity.getString(R.string.guide_bounty_mode_notice));
                    container.addView(bubbleView);
                    bubblePopupWindow = new d(container, bubbleView);
                    bubblePopupWindow.setCancelOnTouch(true);
                    bubblePopupWindow.setCancelOnTouchOutside(true);
                    bubblePopupWindow.setArrowPosDelta(20);
                    View ivGift = findViewById(R.id.iv_gift);
                    int navigationBarHeightDelta = getNavigationBarHeightDelta(ivGift);
                    // The vertical offset is minus the navigation bar delta when the delta is
                    // positive, and zero otherwise.
                    if (navigationBarHeightDelta > 0) {
                        bubblePopupWindow.showArrowTo(ivGift, new RelativePos(4, 1), 0, -navigationBarHeightDelta);
                    } else {
                        bubblePopupWindow.showArrowTo(ivGift, new RelativePos(4, 1), 0, 0);
                    }

                } catch (Exception e) {
                    AppLogUtil.e(TAG, "createBountyModeBubble exception:" + e.getMessage());
                }
            }
        }, 500);
    }

    /**
     * Stays 0 below API 20 (KITKAT_WATCH); from that version on, it uses the library's result for
     * the given anchor.
     */
    private int getNavigationBarHeightDelta(View leftAnchor) {
        int navigationBarHeightDelta = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            navigationBarHeightDelta = com.cpiz.android.bubbleview.e.getNavigationBarHeight(leftAnchor);
        }
        return navigationBarHeightDelta;
    }


    /**
     * Posts the quit events first. In the foreground it brings MainActivity forward and shows the
     * notice one second later; in the background it shows the notice at once. It finishes the
     * activity either way.
     */
    private void irregularitiesClose(final String msg) {
        EventBusHelper.getInstance().post(new QuitRoomEvent());
        EventBusHelper.getInstance().post(new EnterRoomEvent(false));
        if (activity.isForeground()) {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    BLTopCast.notifyIrregularitiesclose(msg);
                }
            }, 1000);
        } else {
            BLTopCast.notifyIrregularitiesclose(msg);
        }
        activity.finish();
    }


    /**
     * Creates the bottom bar if needed before switching it to edit mode.
     */
    private void onEditInput() {
        if (bottomBarAction == null) {
            bottomBarAction = new BottomBarAction(activity, RoomData.getInstance().isHost());
        }
        bottomBarAction.onEditInput();
    }

    /**
     * Needs both the bottom bar and the user module, and passes the current role status so the bar
     * returns to the layout for that role.
     */
    private void onDeEditInput() {
        if (bottomBarAction != null) {
            AudioRoomUserModule audioRoomUserModule = getAudioRoomUserModule();
            if (audioRoomUserModule != null)
                bottomBarAction.onDeEditInput(audioRoomUserModule.getRoleStatusWrapper());
        }
    }

    private SoftKeyboardWatcher keyboardMonitor;

    /**
     * The watcher is created once. While hasClickEditText is true and the state is KEYBOARD, a
     * report that the keyboard closed runs the same close path as tapping the background.
     */
    private void addKeyboardMonitor() {
        if (keyboardMonitor == null) {
            keyboardMonitor = new SoftKeyboardWatcher();
        }

        keyboardMonitor.addOnGlobalLayoutListener(findViewById(R.id.room_base_layout), new SoftKeyboardWatcher.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (hasClickEditText) {
                    AppLogUtil.d("test_hide", "inputtype:" + inputType);
                    if (inputType == INPUT_TYPE.KEYBOARD) {
                        AppLogUtil.d("test_hide", "visible:" + visible);
                        if (!visible) {
                            hideInput();
                            onDeEditInput();
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the layout listener that addKeyboardMonitor installed, if a watcher was ever
     * created.
     */
    private void removeKeyboardMoniotr() {
        if (keyboardMonitor != null) {
            keyboardMonitor.removeOnGlobalLayoutListener();
        }
    }

    /**
     * Changes only the state; no panel is hidden and the emoji icon is not refreshed.
     */
    public void resetInputType() {
        inputType = INPUT_TYPE.NONE;
    }

}
