/*
 * Runs the random voice-match screen: it opens the request page, asks RandomCallManager to start
 * matching, and reacts to events that EventBus delivers on the main thread to
 * RandomCallEventSubscriber. A UserListEvent moves the screen to a matched page. A BooleanFlag or
 * the accept button then leads to getCurrentPageAndTalk, and TalkingActionEvent operation 0 joins
 * the voice channel while operation 1 leaves it and restarts matching through initRequest.
 * autoChangeSpeaker and commonHandleTurnRequestPage bring the screen back to the request page,
 * reset the matched and talk pages, and restart matching two seconds later. Fields such as
 * matchId, selectedUserId, selectedUserSex, matchType and accepted are shared by these handlers
 * together with CallState and CallStatusManager, and leaving always runs through onRandomQuit,
 * quit and finish.
 */
package com.zennorix.huijiao.call.random;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bilin.Push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.request.QueryFriendDetailByCallRequest;
import com.zennorix.huijiao.request.UserDetailParser;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.LabelSetBean;
import com.zennorix.huijiao.bean.LabelStatusBean;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.call.api.TimerControl;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.call.api.LiveIdApi;
import com.zennorix.huijiao.call.MatchedMalePage;
import com.zennorix.huijiao.call.CallRequestPage;
import com.zennorix.huijiao.call.CallTalkPage;
import com.zennorix.huijiao.call.MatchedFemalePage;
import com.zennorix.huijiao.call.BaseCallPage;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.call.random.config.RandomCallConfig;
import com.zennorix.huijiao.call.random.model.MatchRandomCallRespEvent;
import com.zennorix.huijiao.call.random.model.BooleanFlag;
import com.zennorix.huijiao.call.random.model.UserListEvent;
import com.zennorix.huijiao.call.random.model.IntHolder;
import com.zennorix.huijiao.call.random.model.StatusHolder;
import com.zennorix.huijiao.call.random.model.StringHolder;
import com.zennorix.huijiao.call.random.model.EnterCallEvent;
import com.zennorix.huijiao.call.random.model.RandomCallEvent;
import com.zennorix.huijiao.call.random.model.NetworkStatusEvent;
import com.zennorix.huijiao.call.random.model.ByteArrayHolder;
import com.zennorix.huijiao.call.random.model.IntPair;
import com.zennorix.huijiao.call.random.model.IntRange;
import com.zennorix.huijiao.call.random.model.TalkingActionEvent;
import com.zennorix.huijiao.call.random.flowers.FlowersCallback;
import com.zennorix.huijiao.call.random.flowers.ReceivedFlowersCallback;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.RoomJoinCallback;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.label.LabelController;
import com.zennorix.huijiao.label.LabelPlaceholder;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.support.selectpicture.AllFolderImagesActivity;
import com.zennorix.huijiao.support.selectpicture.CutImageActivity;
import com.zennorix.huijiao.support.selectpicture.SingleFolderImagesActivity;
import com.zennorix.huijiao.support.widget.CallCommentTitle;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RandomCircleView;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.PopWindowPositioner;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.huijiao.utils.AimAnimator;
import com.zennorix.huijiao.utils.MatchAnimators;
import com.zennorix.huijiao.utils.ProvinceCityData;
import com.zennorix.huijiao.utils.report.HiidoReporter;
import com.zennorix.huijiao.utils.report.MoreInfoGenerator;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.OnSignalReconnEvent;
import com.zennorix.network.volley.http.ResponseCallback;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomCallActivity extends CallActivity implements TimerControl.ProgressListener {
    private static final String TAG = "RandomCallActivity";
    /** Vibration pattern played when a call starts. */
    private final static long[] vibratePattern = new long[]{50, 100, 0, 0};
    private View lockScreenView;
    /**
     * Decides only which filter button updateFilterButtons highlights in the more menu. onCreate
     * sets it from the login user's sex, and the two menu buttons set it.
     */
    private boolean filterMale;
    /**
     * Set by onClickAccept and cleared by resetRcCaller on every new match. getHangupDelayTime
     * reads it to choose between the caller and the callee hang-up delay.
     */
    private boolean accepted;
    private Vibrator vibrator;
    private AudioEffectManager callSoundManager;
    private TimerControl callTimer;
    /**
     * Both fields start at 1001. defaultRandomRequestCode copies the value once at class load, so
     * a later write to randomRequestCode does not change it.
     */
    public static int randomRequestCode = 1001;
    public static int defaultRandomRequestCode = randomRequestCode;
    private BroadcastReceiver backForegroundReceiver;
    private CallCommentTitle commonTitle;
    private RandomCallActivity.RandomCallEventSubscriber eventSubscriber;
    private PopupWindow moreMenuPopup;
    /**
     * Match identifier taken from UserListEvent.name. It is "0" before any match and again after a
     * filter change while status is 40000. It goes to cancelMatching and selectMatchingResult, and
     * incoming UserListEvents are compared with it to tell an update of the current match from a
     * new match.
     */
    private String matchId = "0";
    /**
     * Either 0 or 1, set by the more-menu filters. It is sent with every startMatching and
     * cancelMatching call, and sendTalkingRequest maps it to game type 2 for 0 and 3 for 1.
     */
    private int matchType = 0;
    /**
     * Set in onCreate to 0 when the login user's sex is 1 and to 1 otherwise. It stays fixed
     * afterward and is sent with every startMatching and cancelMatching call.
     */
    private int matchSex;
    private int selectedUserId;
    /**
     * Stays -1 until setSelectedUserSex stores the flipped value of the peer's sex. When it is 1
     * and my own sex is 0, stopCall and the end-of-talk handlers take the path that asks the
     * server to end the talk and may offer labels.
     */
    private int selectedUserSex = -1;
    private String locationPinyin;
    /**
     * Start of the current talk in epoch milliseconds, or 0 while matching. onCallStatusEvent
     * counts a call and its duration only when this is nonzero.
     */
    private long callStartTime = 0;
    /**
     * Channel from the latest talk start (operation 0). OnSignalReconnEvent subscribes to it
     * again, so it stays 0 until the first talk.
     */
    private int channelId;
    /**
     * Channel of the last end push that was handled. An end push that carries the same channel is
     * dropped.
     */
    private int endedChannelId;

    private LabelController labelManager;

    /**
     * Records which matched page is up, so that autoChangeSpeaker can play the matching exit
     * animation. It is 1 after turnToMatchingMalePage, 2 after turnToMatchingFemalePage, and
     * otherwise 0; autoChangeSpeaker sets it back to 0 on every pass that is not blocked.
     */
    private int turnAnimationMode;
    /**
     * 当前所选中的page
     */
    private View currentPageView;
    /**
     * Re-entry guard for autoChangeSpeaker. It stays true from the start of the call until the
     * reset in the animation end or in commonHandleTurnRequestPage completes, so calls made during
     * an exit animation are ignored.
     */
    private boolean turningRequestPage = false;
    /**
     * Only the first matched female page in this activity's life is switched to on a later
     * main-loop turn. Later matches switch at once.
     */
    private boolean isFirstMatch = true;

    /**
     * schedulePopup sets this to 1. The dialog's negative button reposts the popup only while the
     * value is 1 and then raises it to 2, so one schedule shows the popup at most twice.
     */
    private int popupShownCount = 1;

    /**
     * Both delays are read from config in seconds and kept in milliseconds; for example, the
     * default of 15 for the caller becomes 15000.
     */
    private long callerHangupDelay;
    private long calleeHangupDelay;

    private long callDuration;

    /**
     * Statistics tag for how the screen was opened. readIntentSource replaces it from the intent
     * extra and falls back to "1".
     */
    private String entrySource = "1";

    Runnable talkingHeartBeat = new Runnable() {
        @Override
        public void run() {
            AppLogUtil.info(TAG, "--------startTalkingHeartBeat-------------");
            RandomCallManager.getInstance().startTalkingHeartBeat(UserIdProvider.getMyUserIdInt());
            // The runnable re-posts itself, so the heartbeat repeats every 3 s until onDestroy
            // removes it from handler.
            handler.postDelayed(this, 3 * 1000);
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is registered before the matching started at the end of onCreate, so the
        // match events that matching produces reach it. quit and onDestroy both unregister it.
        eventSubscriber = new RandomCallActivity.RandomCallEventSubscriber();
        EventBusHelper.getInstance().regist(eventSubscriber);
        registerBackReceiver();
        RandomCallConfig.getInstance().getCommonParams();

        setNoTitleBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call_random);
        bgSwitcher = findViewById(R.id.call_bg_switcher);
        commonTitle = (CallCommentTitle) findViewById(R.id.call_common_title);
        lockScreenView = findViewById(R.id.lock_screen);
        // The lock overlay returns true for every touch, so while it is visible no touch reaches
        // the pages beneath it.
        lockScreenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        callTimer = new TimerControl();
        callTimer.setTimerListener(this);
        callSoundManager = AudioEffectManager.getInstance(this, CallType.RANDOM_CALL);
        // A config value of 15 gives 15000 ms for the caller. The callee default of 3 gives 3000
        // ms.
        callerHangupDelay = ContextUtil.getIntConfig("RC_CALLER_HANGUP_DELAY_TIME", 15) * 1000L;
        calleeHangupDelay = ContextUtil.getIntConfig("RC_CALLEE_HANGUP_DELAY_TIME", 3) * 1000L;
        ((BLHJApplication) getApplication()).setCallCategory(CallCategory.RANDOM);
        setInstance(this);

        setMyUserId(UserIdProvider.getMyUserIdInt());
        CallState.setMaleMatchFailTimes(0);
        User user = UserManager.getInstance().getCurrentLoginUser();
        // With no logged-in user the activity finishes before matching, label or heartbeat setup
        // runs. finish still releases pages through releaseCallResources.
        if (user == null) {
            finish();
            return;
        }
        // A login user with sex 1 starts with the female filter highlighted. Any other value
        // starts with the male filter highlighted.
        if (user.getSex() == 1) {
            filterMale = false;
        } else {
            filterMale = true;
        }
        matchSex = user.getSex() == 1 ? 0 : 1;

        // A location stored in RandomCallConfig takes precedence. Otherwise the pinyin of the
        // province for the user's city is used, and this string is sent with every match request.
        if (RandomCallConfig.getInstance().getLocation() != null) {
            locationPinyin = RandomCallConfig.getInstance().getLocation();
        } else {
            locationPinyin = HuijiaoUtils.getPinYin(ProvinceCityData.getProvinceName(user.getCity()));
        }

        labelManager = new LabelController(this);

        // The first heartbeat runs 3 s after creation, and later heartbeats follow from the
        // runnable itself.
        handler.postDelayed(talkingHeartBeat, 3 * 1000);

        // Enters the request page. Because turnAnimationMode is still 0, this goes straight to
        // commonHandleTurnRequestPage, which starts matching after 2 s.
        autoChangeSpeaker();
        reportEntry();
        // Must run before the statistics call below, since that call sends entrySource.
        readIntentSource();
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10010004, new String[] {entrySource});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any media playing when the screen comes back to the front is stopped, so it does not
        // overlap the call audio.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * finish() already calls releaseCallResources. This call covers destruction without finish, and releaseCallResources
     * returns early once released is set.
     */
    @Override
    protected void onDestroy() {
        AppLogUtil.info(TAG, "--------destory-------------released:" + released);
        super.onDestroy();
        EventBusHelper.getInstance().unregist(eventSubscriber);
        unregisterBackReceiver();
        handler.removeCallbacks(talkingHeartBeat);
        // A pending popup is removed here, so the dialog cannot be shown after the activity is
        // destroyed.
        if (livePopupRunnable != null) {
            TaskExecutor.removeTask(livePopupRunnable);
        }
        if (!released) {
            releaseCallResources();
        }
    }

    @Override
    public CallCommentTitle getCommonTitle() {
        return commonTitle;
    }

    @Override
    public void setCallTitleContent(String content) {
        // Each title helper does nothing while commonTitle is null, and the getter returns null in
        // that case.
        if (commonTitle != null) {
            commonTitle.setTitle(content);
        }
    }

    @Override
    public void setCallTitleLeftFunction(int drawable, String buttonName,
                                         View.OnClickListener listener) {
        if (commonTitle != null) {
            commonTitle.setLeftFunction(drawable, buttonName, listener);
        }
    }

    @Override
    public void setCallTitleRightFunction(int drawable, View.OnClickListener listener) {
        if (commonTitle != null) {
            commonTitle.setRightFunction(drawable, listener);
        }
    }

    @Override
    public View getCallTitleRightFunctionView() {
        if (commonTitle != null) {
            return commonTitle.getRightFunctionView();
        }
        return null;
    }

    @Override
    public void showCallTitle(boolean isLeftShow, boolean isRightShow) {
        if (commonTitle != null) {
            commonTitle.setLeftVisibility(isLeftShow ? View.VISIBLE : View.GONE);
            commonTitle.setRightVisibility(isRightShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View createIdlePageView() {
        AppLogUtil.info(TAG, "onCreateNewRequestPage");
        // Inflating a ViewStub replaces it in the layout, so the new page is then looked up by its
        // own id. Each of the four create methods follows the same pattern with its own stub.
        ViewStub s = (ViewStub) findViewById(R.id.view_stub_page_request);
        s.inflate();
        return findViewById(R.id.call_page_request);
    }

    @Override
    protected View createLockPageView() {
        AppLogUtil.info(TAG, "onCreateMatchedFemalePage");
        ViewStub s = (ViewStub) findViewById(R.id.view_stub_page_matched_female);
        s.inflate();
        return findViewById(R.id.call_page_matched_female);
    }

    @Override
    protected View createMatchedMalePageView() {
        AppLogUtil.info(TAG, "onCreateMatchedMalePage");
        ViewStub s = (ViewStub) findViewById(R.id.view_stub_page_matched_male);
        s.inflate();
        return findViewById(R.id.call_page_matched_male);
    }

    @Override
    protected View createTuyaPageView() {
        AppLogUtil.info(TAG, "onCreateTalkPage");
        ViewStub s = (ViewStub) findViewById(R.id.view_stub_page_talk);
        s.inflate();
        return findViewById(R.id.call_page_talk);
    }

    private void registerBackReceiver() {
        AppLogUtil.info(TAG, "registReciever.... receiver:" + backForegroundReceiver);
        // Registers at most once per instance. The field is not cleared on unregister, so a second
        // call here would not register again.
        if (backForegroundReceiver == null) {
            backForegroundReceiver = new RandomCallActivity.BackForegroundReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zennorix.action.BL_BACK2");
            filter.addAction("com.zennorix.action.BL_FORE2");
            AppLogUtil.info(TAG, "registReciever.... registerReceiver");
            registerReceiver(backForegroundReceiver, filter);
        }
    }

    private void unregisterBackReceiver() {
        AppLogUtil.info(TAG, "unregistReciever...receiver:" + backForegroundReceiver);
        if (backForegroundReceiver != null) {
            // unregisterReceiver throws if the receiver is no longer registered. quit and
            // onDestroy can both reach this method, so the exception is logged rather than allowed
            // to propagate.
            try {
                unregisterReceiver(backForegroundReceiver);
            } catch (Exception e) {
                AppLogUtil.error(TAG, e);
            }
        }
    }
    
    private void onRandomCallMinimized() {
        // Going to the background closes the random-call screen in every status except 40400, the
        // status getCurrentPageAndTalk sets when the talk page is shown.
        int state = CallStatusManager.getStatus();
        AppLogUtil.info(TAG, "onRandomCallMin " + state);
        if (state != 40400) {
            closeRandomPages();
        }
    }

    class BackForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter also accepts BL_FORE2, but only BL_BACK2 triggers any action.
            if ("com.zennorix.action.BL_BACK2".equals(action)) {
                onRandomCallMinimized();
            }
        }
    }

    @Override
    public void onRandomQuit() {
        super.onRandomQuit();
        // When proximity is enabled, another activity is brought forward before quitting. That is
        // the current foreground activity if it is not a CallActivity, and MainActivity otherwise;
        // REORDER_TO_FRONT reuses an existing instance instead of stacking a new one.
        if (CallState.proximityEnabled) {
            Activity act = BLHJApplication.instance.getForegroundActivity();
            if (act != null && !(act instanceof CallActivity)) {
                Intent intent = new Intent();
                intent.setClass(this, act.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }

        // 如果当前页面不是null,而且没有被销毁,那么调用它的销毁方法
        BaseCallPage currentPage = getCurrentPage();
        // The current page is sent out only once: pages that report isOut are skipped. quit then
        // cancels matching and finishes.
        if (null != currentPage && !currentPage.isOut()) {
            currentPage.out();
        }
        quit();
    }

    @Override
    public void showLockView(boolean isShow) {
        super.showLockView(isShow);
        if (isShow) {
            // The talk page menu is dismissed only when the overlay goes from hidden to visible.
            // Repeated show calls leave the menu alone.
            if (lockScreenView.getVisibility() != View.VISIBLE) {
                lockScreenView.setVisibility(View.VISIBLE);
                getPageController(CallTalkPage.class).dimissMenu();
            }
        } else {
            lockScreenView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCallTalkPageClosed() {
        AppLogUtil.info(TAG, "onCallTalkPage closed");
        // Closing the talk page also removes the lock overlay, so the next page can receive
        // touches.
        if (lockScreenView.getVisibility() == View.VISIBLE) {
            lockScreenView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickAccept() {
        super.onClickAccept();
        AppLogUtil.info(TAG, "onClickAccept");
        accepted = true;
        getCurrentPageAndTalk();
    }

    public void resetRcCaller() {
        accepted = false;
    }

    @Override
    public void onProgress(int what, int stamps, int lastStamps, int retries) {
        // Only timer channel 1, the matched-page countdown started in turnToMatchingPage, is
        // handled here.
        if (what == 1) {
            AppLogUtil.info(TAG, "倒计时:" + retries);
            // The shown value is retries minus 1. For example, retries 3 shows 2 and plays the
            // countdown sound, and retries 1 shows 0, rejects the match with
            // selectMatchingResult(matchId, 0) and cancels matching. Retries of 0 or less keep
            // showing 0.
            int t = retries - 1;
            if (t >= 0) {
                getPageController(MatchedFemalePage.class).setUpdateTimeTips(t);
                if (t == 0) {
                    AppLogUtil.info(TAG, "倒计时结束, callModel = " + CallState.getRandomCallModel());
                    RandomCallManager.getInstance().selectMatchingResult(matchId, 0);
                    initRequest();
                }
            } else {
                getPageController(MatchedFemalePage.class).setUpdateTimeTips(0);
            }
            if (t == 2 && !isFinishing()) {
                callSoundManager.playOnTimeDown();
            }
        }
    }

    @Override
    protected void onSpeakerStateChanged(boolean select) {
        AppLogUtil.info(TAG, "updateSpeaker, select:" + select + ", status:" + CallStatusManager.getStatus());
        // The speaker button lives on the talk page, so the page is updated only in status 40400,
        // which is set when that page is shown.
        if (CallStatusManager.getStatus() == 40400) {
            getPageController(CallTalkPage.class).setSpeakerSelect(select);
        }
    }

    @Override
    protected void onCallStatusEvent(int userId, long roomId, String msg, String roomName) {
        AppLogUtil.info(TAG, "onCallOver... targetUserId:" + userId + " ,beginTime:" + roomId + " ,callTime:" + msg);

        // A call counts only if the talk page was reached. For example, a start at 1,000,000 ms
        // and this event at 1,090,000 ms add one call of 90,000 ms.
        if (callStartTime != 0) {
            callDuration = System.currentTimeMillis() - callStartTime;
            UserIdProvider.addOnceRandomCall();
            UserIdProvider.addOnceRancomCallTime(callDuration);
        }
        // The record is saved even when no talk took place.
        CallManager.getInstance().saveRandomCallRecord(userId, roomId, msg);
    }

    @Override
    public void onClickHangup() {
        super.onClickHangup();
        AppLogUtil.info(TAG, "onClickHangup");
        // The superclass runs first, and then stopCall decides between ending through the server
        // and returning directly to the request page.
        stopCall();
    }

    @Override
    public void onGotoPage(int page) {
        // Page 1 is treated as the request page: going there rebuilds it and restarts matching.
        if (page == 1) {
            autoChangeSpeaker();
        }
    }

    @Override
    public long getHangupDelayTime() {
        // A user who pressed accept gets callerHangupDelay (15 s by default). Otherwise
        // calleeHangupDelay (3 s by default) applies.
        return accepted ? callerHangupDelay : calleeHangupDelay;
    }

    private void autoChangeSpeaker() {
        // A call that arrives while an earlier one is still animating is dropped. The flag is
        // cleared only at the end of the reset.
        if (turningRequestPage) {
            return;
        }
        turningRequestPage = true;
        AppLogUtil.info(TAG, "turnRequestPage: start");

        // Visibility is read before any animation runs, so the request page is shown only if it
        // was hidden at the moment of the call.
        final boolean isVisible = getPageController(CallRequestPage.class).getVisibility() ==
                View.VISIBLE;

        // Mode 1 means the male matched page is up. Its header, left and right panels animate out,
        // and the whole reset then runs in the animation end callback. That callback also replays
        // the request-page circle animation, which commonHandleTurnRequestPage does not do.
        if (turnAnimationMode == 1) {
            turnAnimationMode = 0;
            View matchedMale = getPageController(MatchedMalePage.class).getContentView();
            CardView headerLayout = (CardView) matchedMale.findViewById(R.id.cv_matched_male);
            LinearLayout leftLayout = (LinearLayout) matchedMale.findViewById(R.id.ll_left_male);
            LinearLayout rightLayout = (LinearLayout) matchedMale.findViewById(R.id.ll_right_male);
            ObjectAnimator headerAnimator = MatchAnimators.getMatchAnimationTwo(headerLayout,
                    this);
            ObjectAnimator leftAnimator = MatchAnimators.getMatchAnimationOne(leftLayout);
            ObjectAnimator rightAnimator = MatchAnimators.getMatchAnimationOne(rightLayout);
            AnimatorSet anims = new AnimatorSet();

            anims.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isVisible) {
                        getPageController(CallRequestPage.class).show();
                        RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                                .layout_random_circle);
                        layoutRandomCircle.setVisibility(View.VISIBLE);
                        LinearLayout mBottomInfoLayout = (LinearLayout) findViewById(R.id
                                .bottom_info_layout);
                        layoutRandomCircle.startOrignalAniamtion(MatchAnimators
                                .getMatchAnimationFour
                                (mBottomInfoLayout), new AimAnimator.AimEndListener() {
                            @Override
                            public void end() {

                            }
                        });
                        currentPageView = getPageController(CallRequestPage.class).getContentView();
                    }
                    setupCallTitle();
                    callTimer.stop();
                    setBeforeCallMode();
                    CallState.setCallTargetUserId(0);
                    if (isPageControllExist(CallTalkPage.class)) {
                        getPageController(CallTalkPage.class).reset();
                    }
                    if (isPageControllExist(MatchedFemalePage.class)) {
                        getPageController(MatchedFemalePage.class).reset();
                    }
                    if (isPageControllExist(MatchedMalePage.class)) {
                        getPageController(MatchedMalePage.class).reset();
                    }
                    cancelCheckSound();
                    // Matching restarts 2 s after the reset. The same delay is used in
                    // commonHandleTurnRequestPage.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                RandomCallManager.getInstance().startMatching(matchSex, matchType,
                                        locationPinyin, null);
                            }
                    }, 2000);
                    cancelPopup();
                    schedulePopup();
                    dimissMenu();

                    // The request page is left in call state 31 and status 40000. showMoreMenu
                    // checks for 40000 before it refreshes the match.
                    CallState.setCallState(31);
                    CallStatusManager.setStatus(40000);
                    turningRequestPage = false;
                }
            });

            // The header animates first, and the left and right panels then animate together.
            anims.play(leftAnimator).with(rightAnimator).after(headerAnimator);
            anims.start();
        } else if (turnAnimationMode == 2) {
            turnAnimationMode = 0;
            getPageController(MatchedFemalePage.class).show();
            View femalePage = getPageController(MatchedFemalePage.class).getContentView();
            RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                    .layout_random_circle);
            layoutRandomCircle.setVisibility(View.VISIBLE);
            RelativeLayout mFemaleInfoLayout = (RelativeLayout) femalePage.findViewById(R.id
                    .rl_female_person);
            layoutRandomCircle.startOrignalAniamtion(MatchAnimators.getMatchAnimatorFive
                    (mFemaleInfoLayout), new AimAnimator.AimEndListener() {
                @Override
                public void end() {
                    commonHandleTurnRequestPage(isVisible);
                }
            });
        } else {
            // With no matched page up, as on first entry, the reset runs at once without
            // animation.
            turnAnimationMode = 0;
            commonHandleTurnRequestPage(isVisible);
        }
    }

    public void commonHandleTurnRequestPage(boolean isVisible) {
        // The request page is shown only if it was hidden. The rest of the reset runs in every
        // case.
        if (!isVisible) {
            getPageController(CallRequestPage.class).show();
            RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                    .layout_random_circle);
            layoutRandomCircle.setVisibility(View.VISIBLE);
            currentPageView = getPageController(CallRequestPage.class).getContentView();
        }
        setupCallTitle();
        // Stopping the countdown here prevents a late tick from rejecting a match that is already
        // being left.
        callTimer.stop();
        setBeforeCallMode();
        CallState.setCallTargetUserId(0);
        // Each page is reset only if its controller already exists, so pages that were never
        // inflated stay uninflated.
        if (isPageControllExist(CallTalkPage.class)) {
            getPageController(CallTalkPage.class).reset();
        }
        if (isPageControllExist(MatchedFemalePage.class)) {
            getPageController(MatchedFemalePage.class).reset();
        }
        if (isPageControllExist(MatchedMalePage.class)) {
            getPageController(MatchedMalePage.class).reset();
        }
        cancelCheckSound();
        // Matching restarts 2 s later with the current matchSex, matchType and location. A
        // matchType changed in the menu takes effect here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RandomCallManager.getInstance().startMatching(matchSex, matchType,
                        locationPinyin, null);
            }
        }, 2000);
        // Any live-room popup that is pending or open is cancelled, and a new one is scheduled, so
        // each stay on the request page gets its own popup.
        cancelPopup();
        schedulePopup();
        dimissMenu();

        CallState.setCallState(31);
        CallStatusManager.setStatus(40000);
        turningRequestPage = false;
    }

    private void turnToMatchingPage(UserListEvent evt) {
        AppLogUtil.info(TAG, "turnToMatchingPage");
        final RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                .layout_random_circle);
        layoutRandomCircle.setVisibility(View.VISIBLE);

        // The match id is stored first, so later UserListEvents with the same name count as
        // updates of this match.
        matchId = evt.name;
        // A new match starts unaccepted, so a talk the peer chooses gets the callee's delay.
        resetRcCaller();
        // Resolves the peer: it is the other user of a pair, or the first listed user otherwise.
        // The peer becomes the label target and the call target.
        selectedUserId = findOtherUserId(evt);
        labelManager.setUserId(selectedUserId);

        CallState.setCallTargetUserId(selectedUserId);
        CallStatusManager.setStatus(40301);
        // A two-user list goes to the female page with a countdown of maxCallRetries ticks and
        // random model 11.
        if (evt.users.size() == 2) {
            if (callSoundManager != null) {
                callSoundManager.playOnConnWithTa();
            }
            // The countdown ticks through onProgress with what 1, and the match is rejected when
            // it reaches zero.
            callTimer.start(1, maxCallRetries, 0);
            callStartTime = 0;
            CallState.setRandomCallModel(11);
            turnToMatchingFemalePage(evt);
        } else {
            // With any other list size, a user of sex 0 also gets the female page with a
            // countdown, under model 13, while other users get the male page with no countdown.
            if (UserManager.getInstance().getCurrentLoginUser().getSex() == 0) {
                if (callSoundManager != null) {
                    callSoundManager.playOnConnWithTa();
                }
                callTimer.start(1, maxCallRetries, 0);
                callStartTime = 0;
                CallState.setRandomCallModel(13);
                // On the first match the page switch is posted to handler with no delay, so it
                // runs on a later main-loop turn. isFirstMatch is cleared inside that posted
                // runnable.
                if (isFirstMatch) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            turnToMatchingFemalePage(evt);
                            isFirstMatch = false;
                        }
                    }, 0);
                } else {
                    turnToMatchingFemalePage(evt);
                }
            } else {
                turnToMatchingMalePage(evt);
            }
        }
        // Any live-room popup is cancelled once a match arrives.
        cancelPopup();
    }

    private void turnToMatchingFemalePage(UserListEvent evt) {
        AppLogUtil.info(TAG, "turnToMatchingFemalePage");
        turnAnimationMode = 2;
        // The match data is set even when the page is already visible. The show animation runs
        // only when it was hidden.
        getPageController(MatchedFemalePage.class).setMatchingData(evt.name, evt.users);
        final boolean isVisible = getPageController(MatchedFemalePage.class).getVisibility() ==
                View.VISIBLE;
        if (!isVisible) {
            getPageController(MatchedFemalePage.class).show();
            View matchedFemale = getPageController(MatchedFemalePage.class).getContentView();
            RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                    .layout_random_circle);
            RelativeLayout mRlFemalePerson = (RelativeLayout) matchedFemale.findViewById(R.id
                    .rl_female_person);
            layoutRandomCircle.startUpAnimation(MatchAnimators
                    .getMatchAnimatorServen(mRlFemalePerson, this));
        }
        setupCallTitle();
    }

    /**
     * Sets mode 1 before the circle animation, so a later autoChangeSpeaker plays the male exit
     * animation.
     */
    private void turnToMatchingMalePage(final UserListEvent evt) {
        turnAnimationMode = 1;
        try {
            final RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                    .layout_random_circle);
            LinearLayout mBottomInfoLayout = (LinearLayout) findViewById(R.id.bottom_info_layout);
            // All page work happens in the down-animation callback. If the circle view is missing,
            // nothing is shown, though turnAnimationMode is already 1.
            if (layoutRandomCircle != null) {
                layoutRandomCircle.startDownAnimation(MatchAnimators.getMatchAnimatorNine
                        (mBottomInfoLayout), new AimAnimator.DownListener() {
                    @Override
                    public void end() {
                        AppLogUtil.info(TAG, "turnToMatchingMalePage");
                        final MatchedMalePage matchedMalePage = getPageController(MatchedMalePage
                                .class);
                        final boolean isVisible = matchedMalePage.getVisibility() == View.VISIBLE;
                        if (!isVisible) {
                            matchedMalePage.show();
                            final CardView headerLayout = (CardView) findViewById(R.id
                                    .cv_matched_male);
                            final LinearLayout waitLayout = (LinearLayout) findViewById(R.id
                                    .ll_wait_call);
                            final LinearLayout leftLayout = (LinearLayout) findViewById(R.id
                                    .ll_left_male);
                            final LinearLayout rightLayout = (LinearLayout) findViewById(R.id
                                    .ll_right_male);
                            // The side panels stay invisible until the header animation ends. They
                            // are then shown and animated together, while the wait panel animates
                            // alongside the header.
                            leftLayout.setVisibility(View.INVISIBLE);
                            rightLayout.setVisibility(View.INVISIBLE);
                            ObjectAnimator headerAnimator = MatchAnimators
                                    .getMatchAnimatorTen(headerLayout, RandomCallActivity.this);
                            final ObjectAnimator leftAnimator = MatchAnimators
                                    .getMatchAnimatorEleven(leftLayout);
                            final ObjectAnimator rightAnimator = MatchAnimators
                                    .getMatchAnimatorTwelve(rightLayout);
                            final ObjectAnimator waitAnimator = MatchAnimators
                                    .getMatchAnimatorThirteen(waitLayout);
                            headerAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    super.onAnimationEnd(animation);
                                    leftLayout.setVisibility(View.VISIBLE);
                                    rightLayout.setVisibility(View.VISIBLE);
                                    AnimatorSet anims = new AnimatorSet();
                                    anims.play(leftAnimator).with(rightAnimator);
                                    anims.start();
                                }
                            });
                            AnimatorSet animSet = new AnimatorSet();
                            animSet.playTogether(headerAnimator, waitAnimator);
                            animSet.start();
                        }
                        // The candidate list is set each time, even when the page was already
                        // visible.
                        matchedMalePage.setOptionalMatchingResult(evt.users);
                        setupCallTitle();
                    }
                });
            }
        } catch (Exception e) {
            String exception = e.getMessage();
            Log.e(exception, exception);
        }
    }

    private void getCurrentPageAndTalk() {
        AppLogUtil.info(TAG, "turnTalkPage");
        // The peer's profile is requested before the talk page is shown. fetchUserInfo fills the
        // page when the reply arrives.
        fetchUserInfo(selectedUserId);
        CallTalkPage page = getPageController(CallTalkPage.class);
        RandomCircleView layoutRandomCircle = (RandomCircleView) findViewById(R.id
                .layout_random_circle);
        layoutRandomCircle.setVisibility(View.GONE);
        final boolean isVisible = page.getVisibility() == View.VISIBLE;
        // Call setup runs only if the talk page is not yet visible. A second accept or a second
        // match result only clears the first-call flag.
        if (!isVisible) {
            postCheckSound();
            // 建立通话
            vibrator.vibrate(vibratePattern, -1);

            // The countdown is stopped before the talk starts, so it cannot reject a match that is
            // already in progress.
            callTimer.stop();
            callSoundManager.playOnCallStart();
            callStartTime = System.currentTimeMillis();
            setCallingMode();
            UserIdProvider.setFirstRandomCall(false);
            // 开始通话
            getPageController(CallTalkPage.class).show();
            getPageController(CallTalkPage.class).setMatchingResult(selectedUserId);
            // Status 40400 keeps the screen open when the app goes to the background and enables
            // speaker updates.
            CallStatusManager.setStatus(40400);
            CallState.setMaleMatchFailTimes(0);
        } else {
            UserIdProvider.setFirstRandomCall(false);
        }
    }

    private void stopCall() {
        AppLogUtil.info(TAG, "stopCall");
        if (callSoundManager != null) {
            callSoundManager.playOnCallStop();
        }

        // When my sex is 0 and the stored peer value is 1, an end request (operation 1) goes to
        // the server. The TalkingActionEvent push that follows then does the teardown.
        if (UserIdProvider.getMySex() == 0 && selectedUserSex == 1) {
            // 结束通话
            RandomCallManager.getInstance().startTalkingRequest(UserIdProvider.getMyUserIdInt(), selectedUserId, 1, 0);
        } else {
            // 如果当前页面不是null,而且没有被销毁,那么调用它的销毁方法
            BaseCallPage currentPage = getCurrentPage();
            if (null != currentPage && !currentPage.isOut() && currentPage instanceof CallTalkPage) {
                currentPage.out();
            }
            autoChangeSpeaker();
        }
    }
    
    private void quit() {
        AppLogUtil.info(TAG, "quit...start..");
        // Unregistering first stops further events from reaching a screen that is closing.
        // Matching is cancelled with the current matchId before sounds and the countdown stop.
        EventBusHelper.getInstance().unregist(eventSubscriber);
        CallStatusManager.setStatus(10000);
        initRequest();
        unregisterBackReceiver();
        callSoundManager.stopCurrent();
        callTimer.stop();
        // finish releases the pages and resets the call category, and onDestroy runs the same
        // release again only if it has not happened yet.
        finish();
        AppLogUtil.info(TAG, "quit...end..");
    }

    /**
     * Pages are released before the activity finishes. releaseCallResources ignores repeat calls.
     */
    @Override
    public void finish() {
        // Pages are released before the activity finishes. A second call returns early once
        // released is set.
        releaseCallResources();
        super.finish();
    }

    public void dimissMenu() {
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
        }
    }

    private void showMoreMenu(View anchor) {
        View contentView;

        contentView = LayoutInflater.from(this).inflate(R.layout.popup_content_layout,
                null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matchType becomes 1 when the chosen filter matches matchSex: for example, the
                // male button with matchSex 0, or the female button with matchSex 1. Any other
                // combination gives 0.
                if (v.getId() == R.id.menu_filter_male) {
                    if (matchSex == 0) {
                        matchType = 1;
                    } else {
                        matchType = 0;
                    }

                    filterMale = true;
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040010, new
                            String[]{
                            "1"});
                } else if (v.getId() == R.id.menu_filter_female) {
                    if (matchSex == 1) {
                        matchType = 1;
                    } else {
                        matchType = 0;
                    }

                    filterMale = false;
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040010, new
                            String[]{
                            "2"});
                }
                //刷新用户列表
                if (CallStatusManager.getStatus() == 40000) {
                    matchId = "0";
                    initRequest();
                }
                AppLogUtil.info(TAG, "cancelMatching: matchType=" + matchType);
                dimissMenu();
            }
        };

        updateFilterButtons(contentView);

        contentView.findViewById(R.id.menu_filter_male).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_filter_female).setOnClickListener(listener);

        // The popup is focusable and sized to its content. A new PopupWindow is built on every
        // open, and only the latest one is kept for dimissMenu.
        moreMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable());
        final int[] pos = PopWindowPositioner.calculatePopWindowPos(anchor, contentView);
        // The computed x position is shifted 20 px to the left before the popup is shown.
        pos[0] -= 20;
        moreMenuPopup.showAtLocation(anchor, Gravity.START | Gravity.TOP, pos[0], pos[1]);
    }

    private void updateFilterButtons(View contentView) {
        // The chosen filter gets its selected icon and color_ffc418 text, and the other filter
        // gets its normal icon and white text.
        if (filterMale) {
            ((ImageView) contentView.findViewById(R.id.menu_iv_filter_male)).setImageResource(R
                    .drawable.icon_filter_male_selected);
            ((TextView) contentView.findViewById(R.id.menu_tv_filter_male)).setTextColor
                    (getResources().getColor(R.color.color_ffc418));
            ((ImageView) contentView.findViewById(R.id.menu_iv_filter_female)).setImageResource(R
                    .drawable.icon_filter_female_normal);
            ((TextView) contentView.findViewById(R.id.menu_tv_filter_female)).setTextColor
                    (getResources().getColor(R.color.white));
        } else {
            ((ImageView) contentView.findViewById(R.id.menu_iv_filter_male)).setImageResource(R
                    .drawable.icon_filter_male_normal);
            ((TextView) contentView.findViewById(R.id.menu_tv_filter_male)).setTextColor
                    (getResources().getColor(R.color.white));
            ((ImageView) contentView.findViewById(R.id.menu_iv_filter_female)).setImageResource(R
                    .drawable.icon_filter_female_selected);
            ((TextView) contentView.findViewById(R.id.menu_tv_filter_female)).setTextColor
                    (getResources().getColor(R.color.color_ffc418));
        }
    }

    private int findOtherUserId(UserListEvent evt) {
        // For a pair, the first user whose uid differs from mine is the peer, and that user's sex
        // is stored. If both uids are mine, the result is 0.
        if (evt.users.size() == 2) {
            for (Push.MatchedUser user : evt.users) {
                if (user.getUid() != UserIdProvider.getMyUserIdInt()) {
                    setSelectedUserSex(user.getSex());
                    return user.getUid();
                }
            }
            return 0;
        } else {
            // Other list sizes take the first user and leave selectedUserSex unchanged. The list
            // needs at least one user.
            return evt.users.get(0).getUid();
        }
    }

    private void setupCallTitle() {
        // The title text is cleared. The left button always quits and the right button opens the
        // filter menu.
        setCallTitleContent(null);
        setCallTitleLeftFunction(R.drawable.selector_call_quit_small_button_black, null, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRandomQuit();
                    }
                });
        showCallTitle(true, false);
        setCallTitleRightFunction(R.drawable.selector_call_more_button_new, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });
    }

    public class RandomCallEventSubscriber {
        /**
         * Handles the matched-user list for a match.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(UserListEvent evt) {

            AppLogUtil.info(TAG, "MatchUserInfoEvent: size=" + evt.users.size());
            BaseCallPage currentPage = getCurrentPage();

            AppLogUtil.info(TAG, "MatchUserInfoEvent: current matchid=" + matchId + ", new matchid=" + evt.name + ", equals=" + matchId.equals(evt.name));
            // An event for the current match only refreshes the female page and checks whether
            // every other user went offline. Events of this kind on any other page are ignored.
            if (matchId.equals(evt.name)) {
                if (currentPage instanceof MatchedFemalePage) {
                    ((MatchedFemalePage) currentPage).setMatchingData(evt.name, evt.users);
                    checkAllOffline(evt.users);
                }
            } else {
                // A new match is taken up only from the request page. Events for other matches
                // that arrive while matched or talking are dropped.
                if (getCurrentPage() instanceof CallRequestPage) {
                    turnToMatchingPage(evt);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(MatchRandomCallRespEvent event) {
            BaseCallPage currentPage = getCurrentPage();

            // User counts are shown only while the request page is current and not out.
            if (currentPage != null && !currentPage.isOut() && currentPage instanceof CallRequestPage) {
                AppLogUtil.info(TAG, "MatchRandomCallRespEvent: onlineUserCount=" + event.onlineUserCount + ", maleCount=" + event.maleCount + ", femaleCount=" + event.femaleCount);
                ((CallRequestPage) currentPage).setMatchRandomCallResp(event.onlineUserCount, event.maleCount, event.femaleCount);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(StatusHolder result) {

            AppLogUtil.info(TAG, "CancleMatchRandomRespEvent: " + result.status);
            // Only a zero status from a match cancellation returns the screen to the request page,
            // and only while the activity is alive.
            if (result.status == 0 && !isFinishing() && !isDestroyed()) {
                autoChangeSpeaker();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(StringHolder result) {

            AppLogUtil.info(TAG, "ComfortWordEvent: " + result.text);
            // The comfort word is passed to the male matched page, which is created if no
            // controller exists yet.
            getPageController(MatchedMalePage.class).setComfortWord(result.text);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(BooleanFlag result) {
            AppLogUtil.info(TAG, "MatchingResultEvent: " + result.enabled);

            // On a positive result, sendTalkingRequest starts the talk. On a negative result,
            // matching is cancelled if the male page is current.
            if (result.enabled) {
                sendTalkingRequest();
            } else {
                if (getCurrentPage() instanceof MatchedMalePage) {
                    initRequest();
                }
            }
        }

        /**
         * Operation 1 ends a talk and operation 0 starts one. An end push whose channelId equals
         * the last ended one is ignored, so a repeated push for the same channel is handled once.
         * Operation 0 keeps its channel in channelId, for resubscribing and the talk page's messages.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(TalkingActionEvent evt) {
            AppLogUtil.info(TAG, "TalkingActionEvent: event.operation=" + evt.operation);

            // Handles an end push (operation 1).
            if (evt.operation == 1) {
                if (endedChannelId == evt.channelId) {
                    return;
                }
                endedChannelId = evt.channelId;
                // The label flow runs only when the voice SDK reports being in a room and the sex
                // pair is my 0 with a stored peer value of 1. Duration comes from the talk page
                // and is 0 if that page is not current.
                if (YYLiveSdkManager.getVoiceInstance().isInRoom() && UserIdProvider.getMySex() == 0 && (selectedUserSex == 1)) {
                    long talkDuration = 0;
                    BaseCallPage currentPage = getCurrentPage();
                    if (currentPage != null && !currentPage.isOut() && currentPage instanceof CallTalkPage) {
                        CallTalkPage currentTalkPage = (CallTalkPage)getCurrentPage();
                        currentTalkPage.stopCallTimeView();
                        talkDuration = currentTalkPage.getCallTime();
                    }

                    // With speakerphone enabled, a long talk stores the peer and duration in
                    // QueryLabelState and posts LabelPlaceholder. The screen then quits and leaves
                    // the room.
                    if (CallState.speakerphoneEnabled) {
                        // A talk counts as long when its duration is at least longDelayMs. The
                        // same threshold is used in RandomCallEvent.
                        if (talkDuration >= longDelayMs) {
                            QueryLabelState.setIsNeedQueryLabelDialog(true);
                            QueryLabelState.setQueryLabelDialogUserId(selectedUserId);
                            QueryLabelState.setCallTimeForLabel(talkDuration);
                            QueryLabelState.setQueryLabelActivityForCurrent(RandomCallActivity.this);
                            EventBusHelper.getInstance().post(new LabelPlaceholder());
                        }
                        EventBusHelper.getInstance().post(new EnterCallEvent(false));
                        onRandomQuit();
                        leaveRoomAndRematch();
                    } else {
                        EventBusHelper.getInstance().post(new EnterCallEvent(false));
                        if (talkDuration >= longDelayMs) {
                            checkLabelStatus(talkDuration);
                        } else {
                            leaveRoomAndRematch();
                        }
                    }
                } else {
                    // When the label flow does not apply, speakerphone decides only whether the
                    // screen quits. Leaving the room and rematching happens either way.
                    if (CallState.speakerphoneEnabled) {
                        EventBusHelper.getInstance().post(new EnterCallEvent(false));
                        onRandomQuit();
                    }
                    leaveRoomAndRematch();
                }
            } else if (evt.operation == 0) {
                // Handles a start push (operation 0): it joins the channel with type 2, and the
                // join callback sets call type 1 and opens the mic.
                channelId = evt.channelId;
                // The callback logs success and opens the mic whatever resultCode is.
                YYLiveSdkManager.getVoiceInstance().joinRoom(UserIdProvider.getMyUserIdInt(), evt.channelId, 2, new RoomJoinCallback() {
                    @Override
                    public void onResult(int resultCode) {
                        AppLogUtil.info(TAG, "YYLiveSdk.getVoiceInstance().joinRoom success ");
                        CallState.callType = 1;
                        YYLiveSdkManager.getVoiceInstance().openMic(null);
                    }
                });
                // Pushes for the channel are subscribed here, and the talk page gets the channel
                // id.
                RandomCallManager.getInstance().subscribeChannelPush(evt.channelId);
                getPageController(CallTalkPage.class).setTalkingResult(evt.channelId);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntHolder result) {
            // 收到背包结果
            AppLogUtil.info(TAG, "AvailableFlowersEvent: event.counts=" + result.value);
            // Available flower counts go only to a current page that implements FlowersCallback
            // and is not out.
            BaseCallPage currentPage = getCurrentPage();

            if (currentPage != null && !currentPage.isOut() && currentPage instanceof FlowersCallback) {
                FlowersCallback flowersCallback = (FlowersCallback) getCurrentPage();
                flowersCallback.setAvailableFlowers(result.value);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntRange result) {

            // 收到送花结果
            AppLogUtil.info(TAG, "SendFlowerResponeEvent: event.count=" + result.end);
            // The send-flower result passes end as the count to a current FlowersCallback page.
            BaseCallPage currentPage = getCurrentPage();

            if (currentPage != null && !currentPage.isOut() && currentPage instanceof FlowersCallback) {
                FlowersCallback flowersCallback = (FlowersCallback) getCurrentPage();
                flowersCallback.setSendFlowersResult(result.end);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntPair result) {
            // first is the received count and second is the sender's user id. Both go to a current
            // ReceivedFlowersCallback page.
            AppLogUtil.info(TAG, "SendFloweBCEvent: event.fromUserid=" + result.second + ", event.count=" + result.first);
            BaseCallPage currentPage = getCurrentPage();

            if (currentPage != null && !currentPage.isOut() && currentPage instanceof ReceivedFlowersCallback) {
                ReceivedFlowersCallback receivedFlowersCallback = (ReceivedFlowersCallback) getCurrentPage();
                receivedFlowersCallback.setReceivedFlowers(result.first, result.second);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(NetworkStatusEvent result) {

            // 收到网络信号质量
            AppLogUtil.info(TAG, "MarsNetwokStatusEvent: event.status=" + result.status);

            BaseCallPage currentPage = getCurrentPage();

            // The warning shows only on the request page and for any status other than 4.
            if (currentPage != null && !currentPage.isOut() && currentPage instanceof CallRequestPage && result.status != 4) {
                ToastUtils.showToast("网络不给力");
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ByteArrayHolder result) {

            //收到cc数据
            AppLogUtil.info(TAG, "CCEvent: event.result=" + result.data);
            BaseCallPage currentPage = getCurrentPage();


            // Game data bytes go only to the talk page while it is current.
            if (currentPage != null && !currentPage.isOut() && currentPage instanceof CallTalkPage) {
                CallTalkPage callTalkPage = (CallTalkPage) getCurrentPage();
                callTalkPage.setGameData(result.data);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(OnSignalReconnEvent result) {

            // After a signal reconnect in the default state, channel pushes are subscribed again
            // using the last started channel.
            if (result.getNetState() == OnSignalReconnEvent.defaultState) {
                AppLogUtil.debug(TAG, "OnSignalReconnEvent: event.getNetState()=" + result.getNetState());
                RandomCallManager.getInstance().subscribeChannelPush(channelId);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(RandomCallEvent result) {

            AppLogUtil.info(TAG, result.toString());

            // With my sex 0 and a stored peer value of 1, a talk of at least longDelayMs is
            // recorded in QueryLabelState for the label dialog before quitting.
            if (UserIdProvider.getMySex() == 0 && selectedUserSex == 1) {
                long talkDuration = 0;
                BaseCallPage currentPage = getCurrentPage();
                if (currentPage != null && !currentPage.isOut() && currentPage instanceof CallTalkPage) {
                    CallTalkPage currentTalkPage = (CallTalkPage)getCurrentPage();
                    currentTalkPage.stopCallTimeView();
                    talkDuration = currentTalkPage.getCallTime();
                }

                if (talkDuration >= longDelayMs) {
                    QueryLabelState.setIsNeedQueryLabelDialog(true);
                    QueryLabelState.setQueryLabelDialogUserId(selectedUserId);
                    QueryLabelState.setCallTimeForLabel(talkDuration);
                    QueryLabelState.setQueryLabelActivityForCurrent(RandomCallActivity.this);
                    EventBusHelper.getInstance().post(new LabelPlaceholder());
                }
            }

            // The screen always quits and leaves the voice room, whatever the sex pair or
            // duration.
            onRandomQuit();
            YYLiveSdkManager.getVoiceInstance().leaveRoom();
        }
    }

    @Override
    public void showRandomMatchTab(boolean isShow) {
        // Hides or shows the whole title bar, with both of its buttons.
        if (isShow) {
            commonTitle.setVisibility(View.VISIBLE);
        } else {
            commonTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The call category is reset even when already released. Page release errors are logged, and
     * the finally block always reaches super.releaseCallResources.
     */
    @Override
    protected void releaseCallResources() {
        ((BLHJApplication) getApplication()).setCallCategory(CallCategory.NONE);
        AppLogUtil.info(TAG, "released:" + released);
        if (released) {
            return;
        }
        // Each page is released only if its controller exists. An exception stops the remaining
        // page releases but not the superclass release.
        try {
            if (isPageControllExist(CallTalkPage.class)) {
                getPageController(CallTalkPage.class).release();
            }
            if (isPageControllExist(MatchedMalePage.class)) {
                getPageController(MatchedMalePage.class).release();
            }
            if (isPageControllExist(MatchedFemalePage.class)) {
                getPageController(MatchedFemalePage.class).release();
            }
        } catch (Exception e) {
            AppLogUtil.error(TAG, "release err.." + e.getMessage());
        } finally {
            super.releaseCallResources();
        }
    }

    // 浮窗计时器
    private Runnable livePopupRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is shown when acHelper is null. Otherwise a dialog is built: its positive
            // button reports "2" and opens a live room, and its negative button reports "1".
            if (acHelper != null) {
                final ToastDialog dialog = new ToastDialog(RandomCallActivity.this, null, getResources().getString(R.string.pop_up_for_random_call_to_live), "前往聊天", "我再等等", null, false,
                        new ToastDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040008, new String[]{"2"});
                        enterLiveRoom();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //埋点上报
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040008, new String[]{"1"});
                        // The negative button reposts the popup after mediumDelayMs only on its
                        // first press after a schedule, then raises the count, so later presses
                        // post nothing.
                        if (popupShownCount == 1) {

                            // Show the popup once more after a delay.
                            TaskExecutor.postToMainThread(livePopupRunnable, CallActivity.mediumDelayMs);
                            popupShownCount += 1;
                        }
                    }
                });
                // acHelper shows the dialog, and cancelPopup later asks the same helper to cancel
                // it.
                acHelper.showPopUpToOneRandomLive(dialog);
            }
        }
    };

    private void schedulePopup() {
        // The count is reset before posting, so a new stay on the request page again allows one
        // repeat. The first popup appears after shortDelayMs.
        popupShownCount = 1;
        TaskExecutor.postToMainThread(livePopupRunnable, shortDelayMs);
    }

    private void cancelPopup() {
        if (acHelper != null) {
            // The open dialog is cancelled on the main thread. The pending popup task is then
            // removed, and the filter menu is closed.
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    acHelper.cancelCurrentDialog();
                }
            });
        }
        TaskExecutor.removeTask(livePopupRunnable);
        dimissMenu();
    }

    private void enterLiveRoom() {
        // Asks for a random live room. Only positive hotlineLiveId and userId values open it; an
        // empty reply, a zero value or a request failure shows a toast and keeps the screen open.
        LiveIdApi.getRandomLiveId(new ResponseCallback() {
            @Override
            public boolean onSuccess(String data) {
                if (StringUtils.isNotEmpty(data)) {
                    JSONObject json = JSON.parseObject(data);
                    int sid = json.getIntValue("hotlineLiveId");
                    long uid = json.getLongValue("userId");
                    if (sid > 0 && uid > 0) {
                        RoomData.getInstance().setLiveEnterSrc(LiveSrcStat.RANDOM_CALL_RECOMMEND.toString());
                        // Entrance type 2 is passed, and the owner flag is true when the room's
                        // user id equals mine. This screen then quits.
                        AudioRoomActivity.skipAudioRoomWithEntranceType(RandomCallActivity.this,new RoomIds.Builder().setSid(sid).build(),uid == UserIdProvider.getMyUserIdInt(),2);
                        quit();
                    } else {
                        ToastUtils.showToast("进入直播间失败");
                    }
                } else {
                    ToastUtils.showToast("进入直播间失败");
                }
                return false;
            }

            @Override
            public boolean onFail(String errMsg) {
                ToastUtils.showToast("进入直播间失败");
                return false;
            }
        });
    }

    public long getCurrentCallTime() {
        BaseCallPage currentPage = getCurrentPage();

        // Elapsed time is measured from the talk page's begin time to now. When the talk page is
        // not current, the result is 0.
        if (currentPage != null && !currentPage.isOut() && currentPage instanceof CallTalkPage) {
            CallTalkPage callTalkPage = (CallTalkPage)getCurrentPage();
            return System.currentTimeMillis() - callTalkPage.getBeginTime();
        }
        return 0;
    }

    private void closeRandomPages() {
        AppLogUtil.info(TAG, "closeRandomPages");
        // Open image picker and cropper activities from activities are finished before the random
        // call quits.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity act = it.next();
            AppLogUtil.info(TAG, "allActivities:" + act.getClass().getSimpleName());
            if ((act instanceof SingleFolderImagesActivity) ||
                    (act instanceof AllFolderImagesActivity) ||
                    (act instanceof CutImageActivity)) {
                act.finish();
                AppLogUtil.info(TAG, "finish activity:" + act.getClass().getSimpleName());
            }
        }
        onRandomQuit();
    }

    private void fetchUserInfo(final int userId) {
        AppLogUtil.info(TAG, "去下载user ");
        QueryFriendDetailByCallRequest api = new QueryFriendDetailByCallRequest();
        api.setFriendUserId(userId);
        api.setCallBack(new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject data) {
                AppLogUtil.info(TAG, "拿到userinfo：" + data.toString());
                UserDetail userDetail = UserDetailParser.getUserDetail(data);
                final long beginTime = System.currentTimeMillis();
                // The cast requires the list to be an ArrayList or null.
                final ArrayList<Dynamic> dynamicList = (ArrayList<Dynamic>) userDetail.applyCallLatestDynamicList;
                // Saving the profile and tags runs off the main thread through TaskExecutor. The
                // elapsed time logged there is measured from the moment of parsing.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().saveUserWithTagDetail(userDetail.user,
                                userDetail.set, userDetail.dynamicList, userDetail.relation, userDetail
                                        .totalDynamicNum, userDetail.superPowerTags);
                        AppLogUtil.info(TAG, "保存用户信息 " + (System.currentTimeMillis() - beginTime)
                                + "标签信息:" + userDetail.superPowerTags);
                    }
                });

                // The talk page is filled only if the reply is for the current call target. A late
                // reply for an earlier peer is saved but not shown.
                if (userDetail.user.getUserId() == CallState.currentCallTargetUserId()) {
                    setUserDetail(userDetail);
                    CallState.setTargetAvatar(userDetail.user.getSmallUrl());
                    CallState.setTargetName(userDetail.user.getNickname());
                    AppLogUtil.info(TAG, "设置通话页用户信息" + (userDetail.user.getUserId()));
                    getPageController(CallTalkPage.class).setUserInfo();
                    // Only the first latest post is shown on the talk page, and nothing is shown
                    // for an empty or null list.
                    if (dynamicList != null && dynamicList.size() > 0) {
                        getPageController(CallTalkPage.class).setCallTalkDynamicCycle(dynamicList.get(0));
                    }
                }
                // Both callbacks return true, whether the request succeeds or fails.
                return true;
            }

            @Override
            public boolean onFail(JSONObject data) {
                AppLogUtil.info(TAG, "获取userinfo失败");
                return true;
            }
        });
        api.excute();
    }

    private void sendTalkingRequest() {
        // matchType 0 sends game type 2 and matchType 1 sends game type 3. The talk is requested
        // with operation 0 and shown at once, without waiting for the start push.
        int gameType = matchType == 0 ? 2 : 3;
        RandomCallManager.getInstance().startTalkingRequest(UserIdProvider.getMyUserIdInt(), selectedUserId, 0, gameType);
        getCurrentPageAndTalk();
    }

    public void initRequest() {
        AppLogUtil.info(TAG, "initRequest matchId=" + matchId);
        // Cancels matching with the current filters and matchId. The cancel reply, if its status
        // is 0, brings the screen back to the request page through StatusHolder.
        RandomCallManager.getInstance().cancelMatching(matchSex, matchType, locationPinyin, matchId);
    }

    public void setSelectedUserId(int selectedUserId) {
        // CallState, the field and the label target are kept on the same peer.
        CallState.setCallTargetUserId(selectedUserId);
        this.selectedUserId = selectedUserId;
        labelManager.setUserId(selectedUserId);
    }

    public int getSelectedUserId() {
        return selectedUserId;
    }

    public void setSelectedUserSex(int sex) {
        // The stored value is the flip of the given sex: 0 is stored as 1 and 1 as 0. Any other
        // value leaves the field unchanged.
        if (sex == 0) {
            selectedUserSex = 1;
        } else if (sex == 1) {
            selectedUserSex = 0;
        }
    }

    public int getSelectedUserSex() {
        return selectedUserSex;
    }

    private void readIntentSource() {
        // A missing or empty extra keeps the default "1".
        if (getIntent() != null) {
            entrySource = getIntent().getStringExtra(
                    StatisticsReporter.tabRcallMatchEntryCode);
            if (StringUtils.isEmpty(entrySource)) {
                entrySource = "1";
            }
        }
    }

    private void reportEntry() {
        // Reports the entry event with ent_id 0.
        MoreInfoGenerator moreInfoGenerator = new MoreInfoGenerator();
        moreInfoGenerator.put("ent_id", 0);
        HiidoReporter.reportJudge("20013501", 0, moreInfoGenerator.get());
    }

    private void checkAllOffline(List<Push.MatchedUser> users) {
        for (Push.MatchedUser user : users) {
            if (user.getUid() != UserIdProvider.getMyUserIdInt() && user.getIsonline() == 1) {
                return;
            }
        }
        // When every other user is offline, the countdown stops, the match is rejected with
        // selectMatchingResult(matchId, 0), and matching is cancelled.
        callTimer.stop();
        AppLogUtil.info(TAG, "全部离线");
        RandomCallManager.getInstance().selectMatchingResult(matchId, 0);
        initRequest();
    }

    private void leaveRoomAndRematch() {
        // Leaves the voice room, drops the channel push subscription, and then cancels matching.
        // The cancel reply restarts matching.
        YYLiveSdkManager.getVoiceInstance().leaveRoom();
        RandomCallManager.getInstance().unSubscribeChannelPush();
        initRequest();
    }

    private void checkLabelStatus(long talkDuration) {
        // The label status is queried with the talk duration. Status 0 leads to the label list,
        // any other status or a null reply leaves the room and rematches, and a failure only
        // cancels matching.
        labelManager.queryLabelStatus(
                new LabelController.LabelStatusCallback() {
                    @Override
                    public void onSuccess(LabelStatusBean labelStatusBean) {
                        if (labelStatusBean != null && labelStatusBean.getStatus() == 0) {
                            queryAndShowLabels();
                        } else {
                            leaveRoomAndRematch();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        initRequest();
                    }
                },
                talkDuration
        );
    }

    private void queryAndShowLabels() {
        labelManager.queryAllLabels(new LabelController.LabelListCallback() {
            @Override
            public void onSuccess(LabelListBean labelListBean) {
                // A non-null label list opens the popup. A null list leaves the room and
                // rematches, and a failure only cancels matching.
                if (labelListBean != null) {
                    showLabelPopup(labelListBean);
                } else {
                    leaveRoomAndRematch();
                }
            }

            @Override
            public void onFail(String msg) {
                initRequest();
            }
        });
    }

    private void showLabelPopup(LabelListBean labelListBean) {
        // The chat tags are shown over the root view with mode 1. A successful submit shows a
        // toast and hides the popup, while a failed submit shows a toast and keeps the popup open.
        labelManager.showLabelPopup(getRootView(), labelListBean.getChat_tags(),
                new LabelController.SetLabelCallback() {
                    @Override
                    public void onSuccess(LabelSetBean labelSetBean) {
                        ToastUtils.showToast("评价成功");
                        labelManager.hideLabelPopup();
                    }

                    @Override
                    public void onFail(String data) {
                        ToastUtils.showToast("评价失败");
                    }
                },
                new LabelController.DismissCallback() {
                    @Override
                    public void dismiss() {
                        // Closing the popup, whether after a submit or not, leaves the room and
                        // starts matching again.
                        leaveRoomAndRematch();
                    }
                },
                1
        );
    }
}
