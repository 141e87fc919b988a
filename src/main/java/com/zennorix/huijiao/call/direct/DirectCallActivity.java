/*
 * Runs the screen for one direct voice call, on either the calling or the called side as chosen by
 * the CALL_MODE extra. onCreate reads the target and call-source extras and, when calling out,
 * sends an apply request. It then shows the wait page and schedules the ring, a 40 s no-answer
 * timeout and a 3 s talking heartbeat. The inner EventHandler receives EventBus events: an
 * accepted apply leads to turnTalkPage, a channel push joins the voice room, and a refusal, busy
 * reply or hang-up goes through endCall and delayQuit to finish(). finish() and onDestroy() both
 * route through releaseCallResources, which restores the muted music volume and records an
 * unanswered outgoing call. The peer shown on both pages is first filled from local caches and
 * then refreshed from the server.
 */
package com.zennorix.huijiao.call.direct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.request.AddFriendCallRecordRequest;
import com.zennorix.huijiao.request.ModifyFriendCallEndTimeRequest;
import com.zennorix.huijiao.request.QueryFriendDetailByCallRequest;
import com.zennorix.huijiao.request.UserDetailParser;
import com.zennorix.huijiao.bean.ChatTag;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.BaseCallPage;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.CallTalkPage;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.call.CallWaitPage;
import com.zennorix.huijiao.call.WindowViewManager;
import com.zennorix.huijiao.call.api.AudioEffectManager;
import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.call.random.model.ByteArrayHolder;
import com.zennorix.huijiao.call.random.model.EnterCallEvent;
import com.zennorix.huijiao.call.random.model.IntHolder;
import com.zennorix.huijiao.call.random.model.IntPair;
import com.zennorix.huijiao.call.random.model.IntRange;
import com.zennorix.huijiao.call.random.model.RandomCallEvent;
import com.zennorix.huijiao.call.random.model.TalkingActionEvent;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.RoomJoinCallback;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserInfoAgent;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.label.LabelPlaceholder;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.support.widget.CallCommentTitle;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.signal.OnSignalReconnEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirectCallActivity extends CallActivity {

    private static final String tag = "DirectCallActivity";

    public static boolean callEnabled = true;

    private static boolean sInCall = false;
    private static boolean sActive = false;

    /**
     * Public static handle to the running call screen, assigned in onCreate and set back to null
     * in releaseCallResources, so it holds this Activity until release runs.
     */
    public static Activity activeInstance = null;
    private int targetUserId;

    /**
     * True when this side dialled (CALL_MODE "OUT"). It decides which apply id is sent and
     * matched, which tone plays, whether vibration is cancelled, and which page ids and record
     * codes are used.
     */
    private boolean callOut;

    /**
     * On incoming calls this comes from the INCALL_VERSION extra; on outgoing calls it comes from
     * the peer's version string in the server reply. When true, the call start and end are also
     * reported through the friend-call-record requests.
     */
    private boolean peerOldVersion;

    private boolean isInitialized = true;

    /**
     * Carries the ring, timeout, delayed setCallingMode and delayQuit runnables; the heartbeat
     * runs on the inherited handler instead, so removals on handler2 never stop it.
     */
    private Handler handler2 = new Handler();

    private AudioEffectManager callSoundPlayer;

    /**
     * Stays -1 until the server detail arrives, so the label-dialog check in onCallStatusEvent
     * (target sex 1) cannot pass for a peer whose detail never loaded.
     */
    private int targetSex = -1;
    /**
     * Music volume saved before muting in non-normal ringer modes; 0 means nothing was saved, and
     * releaseCallResources then skips the restore.
     */
    private int savedVolume = 0;
    ScreenReceiver screenReceiver;
    /**
     * Set only in turnTalkPage. When false at release on the calling side, an unanswered call is
     * recorded; delayQuit calls the talk page's out() only when it is true.
     */
    private boolean isConnected = false;

    private View lockView;

    /**
     * Set from the app state before the call came in; the ring runnable vibrates only when it is
     * true.
     */
    private boolean needVibrate = false;

    private CallCommentTitle commonTitle;


    /**
     * Registered in onCreate and unregistered only in onDestroy, so its subscribers stay live
     * between finish() and destruction.
     */
    private EventHandler eventHandler;
    /**
     * callContent holds the call-source text shown on the wait page next to callType; initCallPage
     * may replace it with the recommend reason.
     */
    private String callKey,callContent;
    /**
     * Filled from the server reply's latest-dynamic list; only the first entry is shown on the
     * talk page.
     */
    private ArrayList<Dynamic> dynamics;
    /**
     * Id of the incoming apply from KEY_CALL_APPLYID, default 0. It is sent back on accept or
     * refuse and matched against ApplyTalkingNotifyEvent on the called side.
     */
    private long applyId;
    /**
     * Set when the peer answers busy (operation 2) and passed to saveCalloutNoAnswer so the missed
     * outgoing call is stored as busy.
     */
    private boolean peerBusy;
    /**
     * Channel from the last TalkingActionEvent with operation 0; after a signal reconnect the push
     * subscription is renewed with it, and it is still 0 if no channel arrived yet.
     */
    private int channelId;
    /**
     * Becomes true once the talk page is reached, so the remote hang-up sound can play only for a
     * connected call; it is cleared after the first hang-up event.
     */
    private boolean playHangupSound = false;

    long callEndTimeMillis;
    long callDuration;
    /**
     * 0 for a plain call, 100 or 101 for sourced calls (101 is also set whenever a recommend
     * reason is present); it selects record codes and page ids.
     */
    public int callType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        eventHandler = new EventHandler();
        // The handler must be registered before the apply request below is sent, so a fast reply
        // is not lost.
        EventBusHelper.getInstance().regist(eventHandler);

        AppLogUtil.i(tag, "---life-----------------onCreate");

        // This static reference is cleared in releaseCallResources.
        activeInstance = this;

        AppLogUtil.i(tag, "---life-----------------onCreate really");

        // Marks the application as being in a direct call; finish() resets the category to NONE.
        BLHJApplication.instance.setCallCategory(CallCategory.DIRECT);

        // These flags let an incoming call show over the keyguard, wake the screen and keep it on
        // for the whole call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setNoTitleBar();

        // One player serves the outgoing tone, the incoming ring, the busy tone and both hang-up
        // sounds.
        callSoundPlayer = AudioEffectManager.getInstance(this, CallType.DIRECT_CALL);

        setContentView(R.layout.activity_call_direct);
        bgSwitcher = findViewById(R.id.call_bg_switcher);

        commonTitle = (CallCommentTitle) findViewById(R.id.call_common_title);

        lockView = findViewById(R.id.lock_screen);

        // The listener consumes every touch, so while lockView is visible nothing beneath it
        // receives input.
        lockView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        AppLogUtil.i(tag, "my user info：" + UserConfig2.getMyUserId() + "/"
                + UserConfig2.getMyUserName());

        registerScreenReceiver();

        Intent intent = getIntent();

        setMyUserId(UserConfig2.getMyUserIdInt());
        // Missing extras fall back to 0 for target, call type and apply id and to null for the
        // strings.
        targetUserId = intent.getIntExtra("TARGET_USER_ID", 0);
        callType = intent.getIntExtra("KEY_CALL_TYPE", 0);
        callContent = intent.getStringExtra("KEY_CALL_CONTENT");
        applyId = intent.getLongExtra("KEY_CALL_APPLYID", 0L);
        callKey = intent.getStringExtra("KEY_CALL_CALLKEY");

        FriendManager.getInstance().isMyFriend(targetUserId);

        String callMode = intent.getStringExtra("CALL_MODE");
        // Stored before initCallPage because isFrend, the record codes and the page ids read the
        // target from CallState rather than from targetUserId.
        CallState.setCallTargetUserId(targetUserId);

        if ("IN".equals(callMode)) {
            callOut = false;
        } else if ("OUT".equals(callMode)) {
            callOut = true;

            // The request id is the current millis plus the caller's id; at 5000 ms with user 42
            // it is 5042. ApplyTalkingNotifyEvent must echo this id, and onClickCancel sends it
            // again.
            outgoingRequestId = System.currentTimeMillis() + UserConfig2.getMyUserIdInt();
            // The third argument is 0 here and on accept, and 1 on cancel and refuse.
            RandomCallManager.getInstance().applyTalkingRequest(UserConfig2.getMyUserIdInt(),targetUserId, 0, outgoingRequestId);
        } else {
            // Without a valid mode the activity finishes and returns before the ring, timeout and
            // heartbeat are posted, so none of them can fire later.
            AppLogUtil.e(tag, "没有传递参数 Call.KEY_CALL_MODE");
            finish();
            return;
        }

        {
            AppLogUtil.i(tag, "是否是主叫方:" + callOut);
        }

        // initCallPage branches on callOut, so it has to run after the mode is parsed.
        initCallPage();
        if (callOut) {
            // Outgoing calls start in call state 10; once the server reply gives the peer version,
            // changeSpeaker replaces it with 11 or 12.
            CallState.setCallState(10);
        } else {

            String inCallVersion = intent.getStringExtra("INCALL_VERSION");

            // A missing or unrecognised INCALL_VERSION is treated like "NEW", so the peer is taken
            // as not old.
            if ("NEW".equals(inCallVersion)) {
                peerOldVersion = false;
            } else if ("OLD".equals(inCallVersion)) {
                peerOldVersion = true;
            } else {
                peerOldVersion = false;
            }

            String appState = intent.getStringExtra("APP_STAT_BEFORE_CALL_IN");
            // Without the extra, needVibrate stays false and the incoming ring plays without
            // vibration.
            if(appState !=  null) {
                needVibrate = isAppInBackground(appState);
                AppLogUtil.i(tag, "ifvibrator:"+needVibrate+",tmp:"+appState);
            }

            {
                AppLogUtil.i(tag, "对方是老版本 么:" + peerOldVersion);
            }

            setPeerOldVersion(peerOldVersion);
        }

        // The ring is posted rather than played inline so it runs after onCreate returns. If the
        // call ends first, releaseCallResources and delayQuit remove it.
        handler2.postDelayed(ringRunnable, 10);
        // A call not connected within 40 s ends itself; turnTalkPage and releaseCallResources remove it.
        handler2.postDelayed(timeoutRunnable, 40000);

        {
            AppLogUtil.i(tag, "onCreate end...");
        }

        sActive = false;

        // A positive reportsource extra is used as the report type; 0 or a missing extra falls
        // back to the selective-call source.
        if (getIntent().getIntExtra("reportsource", 0) > 0){
            setCallReportType(getIntent().getIntExtra("reportsource", 0));
        } else {
            setCallReportType(ContextUtil.BLReportSource.BLReportSourceCallingInterfaceForSelectiveCall.value());
        }

        setInstance(this);

        // The first heartbeat fires 3 s after creation and then reschedules itself; only onDestroy
        // removes it.
        handler.postDelayed(heartBeatRunnable, 3000);
    }

    /**
     * Stays 0 on the called side, where the apply id comes from applyId instead.
     */
    private long outgoingRequestId;

    /**
     * Page analytics are named by direction; any media playback still running is stopped whenever
     * the call screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (callOut) {
            RecordAgent.onPageResume("DirectCallOutPage");

        } else {
            RecordAgent.onPageResume("DirectCallInPage");
        }
        if(MediaPlayerManager.getInstance().isPlaying()){
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callOut) {
            RecordAgent.onPagePause("DirectCallOutPage");

        } else {
            RecordAgent.onPagePause("DirectCallInPage");
        }
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    /**
     * 获取当前通话类型
     *
     * @return
     */
    public int getCalltype() {
        return callType;
    }

    public boolean isCallOut() {
        return callOut;
    }

    /**
     * When the talk page closes, the touch-blocking overlay is hidden so the screen accepts input
     * again.
     */
    @Override
    public void onCallTalkPageClosed() {

        AppLogUtil.i(tag, "onCallTalkPage closed");

        if (lockView.getVisibility() == View.VISIBLE) {
            lockView.setVisibility(View.GONE);
        }
    }

    /**
     * The superclass is updated first, then the overlay is mirrored; hiding sets GONE without
     * checking the current state.
     */
    @Override
    public void showLockView(boolean show) {
        super.showLockView(show);
        if (show) {
            if (lockView.getVisibility() != View.VISIBLE) {
                lockView.setVisibility(View.VISIBLE);
            }
        } else {
            lockView.setVisibility(View.GONE);
        }
    }

    /**
     * Exact match against "APP_STAT_BACK_GROUND"; any other value counts as foreground.
     */
    private boolean isAppInBackground(String appState){
        return appState.equals("APP_STAT_BACK_GROUND");
    }

    /**
     * The pattern waits 600 ms, vibrates 400 ms, pauses 400 ms and vibrates 400 ms, then repeats
     * from index 0; stopCallSound, turnTalkPage and endCall cancel it.
     */
    private void vibrateDevice(){
        AppLogUtil.i(tag, "vibrator...");
        Vibrator vibrator=(Vibrator) getSystemService(BLHJApplication.instance.VIBRATOR_SERVICE);
        // 按给定节奏循环震动，直到被取消
        vibrator.vibrate(new long[] { 600, 400, 400, 400 }, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogUtil.i(tag, "---life------onAttachedToWindow...");
    }

    /**
     * Gives the superclass the wait-page view that is already in the layout.
     */
    @Override
    protected View createTalkPageView() {
        return findViewById(R.id.call_page_wait);

    }

    /**
     * The stub replaces itself when inflated, so this can run only once; a second lookup of the
     * stub id would return null.
     */
    @Override
    protected View createTuyaPageView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_page_talk);
        viewStub.inflate();
        return findViewById(R.id.call_page_talk);
    }

    /**
     * Clears the title text and hides both title functions, which leaves an empty bar on the wait
     * page.
     */
    private void showReportDialog() {
        setCallTitleContent(null);
        showCallTitle(false, false);
        getCommonTitle().setLeftVisibility(View.INVISIBLE);
        getCommonTitle().setRightVisibility(View.INVISIBLE);
    }

    @Override
    public CallCommentTitle getCommonTitle() {
        return commonTitle;
    }


    /**
     * The title setters below delegate to commonTitle and do nothing when the layout has no such
     * view.
     */
    @Override
    public void setCallTitleContent(String title) {
        if (commonTitle != null) {
            commonTitle.setTitle(title);
        }
    }

    @Override
    public void setCallTitleLeftFunction(int iconId, String title, View.OnClickListener listener) {
        if (commonTitle != null) {
            commonTitle.setLeftFunction(iconId, title, listener);
        }
    }

    @Override
    public void setCallTitleRightFunction(int iconId, View.OnClickListener listener) {
        if (commonTitle != null) {
            commonTitle.setRightFunction(iconId, listener);
        }
    }

    @Override
    public View getCallTitleRightFunctionView() {
        if (commonTitle != null) {
            return commonTitle.getRightFunctionView();
        }
        return null;
    }

    /**
     * Hidden sides use GONE, so the remaining title items take up the freed space.
     */
    @Override
    public void showCallTitle(boolean visibleLeft, boolean visibleRight) {
        if (commonTitle != null) {
            commonTitle.setLeftVisibility(visibleLeft ? View.VISIBLE : View.GONE);
            commonTitle.setRightVisibility(visibleRight ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps the peer version to call state 12 (old) or 11 (new) and stores the flag used at talk
     * start and call end.
     */
    private void changeSpeaker(boolean peerOldVersion) {
        if (peerOldVersion) {
            CallState.setCallState(12);
        } else {
            CallState.setCallState(11);
        }
        setPeerOldVersion(peerOldVersion);
    }

    private void setPeerOldVersion(boolean pov) {
        peerOldVersion = pov;
        AppLogUtil.i(tag, "对方是老板么：" + pov);
    }

    /**
     * loadUserInfo runs first and may already fill both pages from local data. The wait page is
     * then set to outgoing or incoming state, and the source line appears only for a non-zero
     * callType.
     */
    private void initCallPage() {
        loadUserInfo(targetUserId);
        AppLogUtil.i(tag, "turnWaitPage--1");
        showReportDialog();
        setBeforeCallMode();
        CallWaitPage waitPage = getPageController(CallWaitPage.class);
        if (callOut) {
            waitPage.setCalloutState();
            if(callType!=0){
                waitPage.setCallSourceType(callType,callContent);
            }
        } else {
            // On an incoming plain call with a stored recommend reason, the call is reclassified
            // as 101 so the wait page shows that reason.
            if(callType==0&&getUserDetail()!=null&&!StringUtils.isEmpty(getUserDetail().recommendReason)) {
                callType=101;
                callContent = getUserDetail().recommendReason;
            }
            waitPage.setCallinWaitState();
            if(callType!=0){
                waitPage.setCallSourceType(callType,callContent);
            }
        }

        // In silent or vibrate ringer mode the music stream is muted, so call effects stay quiet.
        // The previous level is kept in savedVolume for turnTalkPage and releaseCallResources to restore.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            savedVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        waitPage.show();

    }

    /**
     * Prefers the relation string from the server detail and falls back to the local friend list
     * when the detail or its relation is missing.
     */
    public boolean isFrend(){
        if(getUserDetail()!=null&&getUserDetail().relation!=null&&
                getUserDetail().relation.getRelation()!=null){
            return getUserDetail().relation.getRelation().equals(UserInfoAgent.USER_RELATION_FRIEND);
        } else {
            return FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId());
        }
    }

    /**
     * Reached from onClickAccept on the called side and from an accepting ApplyTalkingNotifyEvent
     * on either side; it ends the waiting phase and shows the talk page.
     */
    private void turnTalkPage() {

        if(!callOut){
            // Only the answering side sends the start-talking request.
            RandomCallManager.getInstance().startTalkingRequest(UserConfig2.getMyUserIdInt(), targetUserId, 0, 1);
        }
        // Status 20300 is one of the two values onSpeakerStateChanged accepts before updating the
        // talk page's speaker button.
        CallStatusManager.setStatus(20300);
        AppLogUtil.i(tag, "turnTalkPage");

        CallTalkPage talkPage = getPageController(CallTalkPage.class);

        Vibrator vibrator;
        if(!callOut) {
            vibrator = (Vibrator) getSystemService(BLHJApplication.instance.VIBRATOR_SERVICE);

            if(vibrator!=null ) {
                vibrator.cancel();
            }
        }
        talkPage.setMatchingResult(targetUserId);
        // The record code follows callType and friendship: a plain call gives 140 for a friend or
        // 120 otherwise, 100 gives 160 and 101 gives 180, the same prefixes getTalkPageId returns.
        if(callType==0){
            if(FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId())){
                record("140-9999");
            } else {
                record("120-9999");
            }
        } else if (callType==100) {
            record("160-9999");
        }else if (callType==101){
            record("180-9999");
        }

        playHangupSound = true;

        // The call is connected, so the 40 s no-answer timeout must not end it.
        handler2.removeCallbacks(timeoutRunnable);

        stopCallSound();

        // The saved level is restored only while the stream is still at 0; if the user already
        // raised it, that choice is kept.
        if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }

        getPageController(CallTalkPage.class).show();

        if (peerOldVersion) {
            reportOldVersionCallStart();
        }

        isConnected = true;

        System.currentTimeMillis();

        // setCallingMode is applied one second later on handler2, after the talk page is shown.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCallingMode();
            }
        }, 1000);

        postCheckSound();

        // The first-call flag of the matching direction is cleared once any call connects.
        if (callOut) {
            UserConfig2.setFirstDirectCall(false);
        } else {
            UserConfig2.setFirstAnswerCall(false);
        }

        getPageController(CallTalkPage.class).setUserInfo();
        // The first dynamic is set here too, in case the server reply arrived before this page was
        // shown.
        if(dynamics != null && dynamics.size() > 0)
            getPageController(CallTalkPage.class).setCallTalkDynamicCycle(dynamics.get(0));

    }

    /**
     * Accepts with the incoming applyId and operation 0, then switches to the talk page without
     * waiting for the server echo.
     */
    @Override
    public void onClickAccept() {
        super.onClickAccept();
        AppLogUtil.i(tag, "onClickAccept");
        RandomCallManager.getInstance().applyTalkingRequest(UserConfig2.getMyUserIdInt(), targetUserId, 0, applyId);
        turnTalkPage();
    }

    /**
     * Cancels the outgoing apply with operation 1, using the same id that was sent in onCreate.
     */
    @Override
    public void onClickCancel() {
        super.onClickCancel();
        RandomCallManager.getInstance().applyTalkingRequest(UserConfig2.getMyUserIdInt(), targetUserId, 1, outgoingRequestId);
        endCall();
    }

    /**
     * delayMillis is raised to 1000 while the local hang-up sound plays. Status 10500 is set
     * before endCall, so a later remote hang-up event sees it and skips its own hang-up sound.
     */
    @Override
    public void onClickHangup() {
        super.onClickHangup();
        AppLogUtil.i(tag, "onClickHangup");
        if (callSoundPlayer != null) {
            delayMillis = 1000;
            callSoundPlayer.playHangupFromMe(isSpeakerOpen());
        }
        CallStatusManager.setStatus(10500);
        endCall();
    }

    /**
     * Refuses the incoming apply with operation 1 under applyId, then ends the call.
     */
    @Override
    public void onClickRefuse() {
        super.onClickRefuse();
        AppLogUtil.i(tag, "onClickRefuse");
        RandomCallManager.getInstance().applyTalkingRequest(UserConfig2.getMyUserIdInt(), targetUserId, 1, applyId);
        endCall();
    }

    /**
     * The null check keeps the receiver from being registered twice. Headset-plug broadcasts are
     * received as well, but onReceive acts only on screen-off.
     */
    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * Nulling the field makes a second call a no-op, so release can run this without tracking
     * registration.
     */
    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * The activity is finished before resources are released, and the call category is reset last.
     */
    @Override
    public void finish() {
        AppLogUtil.i(tag, "finish...");
        super.finish();
        releaseCallResources();
        ((BLHJApplication)getApplication()).setCallCategory(CallCategory.NONE);
    }

    @Override
    protected void releaseCallResources(){
        AppLogUtil.i(tag, "release.."+"released:"+released);

        // Both finish() and onDestroy() call releaseCallResources. This early return keeps the volume restore,
        // receiver unregister and no-answer record from running twice.
        if(released)
            return;
        cancelCheckSound();
        AppLogUtil.i(tag, "---release---------action--start");
        try {
            cancelCheckSound();
            unregisterScreenReceiver();
            int currVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);

            AppLogUtil.i(tag, "release 1!! " + currVolume + "/" + savedVolume);

            // The volume is restored only when it is still muted and a level was saved: saved 7
            // with current 0 restores 7, while a current 3 is left alone.
            if (currVolume == 0 && savedVolume != 0) {
                AppLogUtil.i(tag, "release 2!! " + currVolume + "/"
                        + savedVolume);

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        savedVolume, 0);
            }

            if (handler2 != null && ringRunnable != null) {
                handler2.removeCallbacks(ringRunnable);
                handler2.removeCallbacks(timeoutRunnable);
            }
            if (callSoundPlayer != null) {
                callSoundPlayer.stopCallMusic();
            }

            // Only an unconnected outgoing call is stored as no-answer, marked busy if the peer
            // replied busy.
            if (!isConnected ) {
                if (this.callOut){
                    CallManager.getInstance().saveCalloutNoAnswer(
                            targetUserId, peerBusy);
                }
            }

            activeInstance = null;

            AppLogUtil.i(tag, "---release-------action--exit..");
        } catch (Exception e) {
            AppLogUtil.e(tag, e.getMessage());
        } finally {
            // The finally block releases the talk page and the superclass even when a step above
            // throws.
            if (isPageControllExist(CallTalkPage.class)) {
                getPageController(CallTalkPage.class).release();
            }
            super.releaseCallResources();
        }
    }

    /**
     * The heartbeat is removed only here, so it keeps firing between finish() and onDestroy;
     * status 10000 is set on every destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

		AppLogUtil.i(tag, "---onDestroy--------released:"+released);
        if(released==false) {
            releaseCallResources();
        }

        CallStatusManager.setStatus(10000);

        EventBusHelper.getInstance().unregist(eventHandler);
        handler.removeCallbacks(heartBeatRunnable);
    }

    /**
     * On an incoming call the volume keys silence the ring and vibration, and the key still passes
     * to the superclass so the volume changes too.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ( (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) && !callOut ) {
			stopCallSound();
		}

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the current effect; vibration is cancelled only on the called side, the only side that
     * vibrates.
     */
    private void stopCallSound() {
        callSoundPlayer.stopCurrent();
        if(!callOut) {
            Vibrator vibrator = (Vibrator) getSystemService(BLHJApplication.instance.VIBRATOR_SERVICE);
            if(vibrator!=null) {
                vibrator.cancel();
            }
        }
    }

    /**
     * Every end path (cancel, refuse, hang-up, timeout, busy, failed load) comes here, and the
     * actual teardown runs 10 ms later in delayQuit.
     */
    private void endCall() {
        WindowViewManager.getInstance().onDirectCallEnd();
        if(!callOut) {
            Vibrator vibrator = (Vibrator) getSystemService(BLHJApplication.instance.VIBRATOR_SERVICE);
            if(vibrator!=null) {
                vibrator.cancel();
            }
        }

        delayQuit(10);
    }

    /**
     * The posted runnable stops call music and finishes the activity; the pending ring is removed
     * at once so it cannot start during the delay.
     */
    private void delayQuit(int millis) {
        handler2.postDelayed(new Runnable() {

            @Override
            public void run() {

                AppLogUtil.i(tag, "delayQuit...");

                callSoundPlayer.stopCallMusic();

                // keepCallOnStop is set on the first run, so if delayQuit fires more than once the
                // navigation and talk-page exit happen a single time while finish() still runs
                // each time.
                if (!keepCallOnStop) {
                    keepCallOnStop = true;
                    // With proximity enabled, the foreground non-call activity, or MainActivity if
                    // there is none, is brought forward; REORDER_TO_FRONT reuses an existing
                    // instance in the task.
                    if(CallState.proximityEnabled) {
                        Activity activity = BLHJApplication.instance.getForegroundActivity();
                        // 若此时前台有可用Activity，则跳转，否则跳到主页面
                        if(activity != null&& !(activity instanceof CallActivity)) {
                            Intent intent = new Intent();
                            intent.setClass(DirectCallActivity.this, activity.getClass());
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(DirectCallActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    }
                    if(isConnected) {
                        getPageController(CallTalkPage.class).out();
                    }
                }
                finish();
            }
        }, millis);
        handler2.removeCallbacks(ringRunnable);
    }

    /**
     * 将用户详情显示到等待页和通话页
     */
    private void applyUserDetail(UserDetail userDetail) {
        if (userDetail == null) {
            return;
        }
        // relation and user are read without null checks, so the parser must supply both.
        String relation = userDetail.relation.getRelation();
        String url = userDetail.user.getSmallUrl();
        int age = userDetail.user.getAge();
        String nickname;
            // A friend is shown by remark name unless it is blank, otherwise by nickname.
            if ("FRIEND".equals(relation)) {
                nickname = userDetail.relation.getRemarkName();
                if (nickname == null || "".equals(nickname.trim())) {
                    nickname = userDetail.user.getNickname();
                }
            } else {
                nickname = userDetail.user.getNickname();
            }
        // Only the first chat tag is passed on; with no tags the wait page gets no hello text.
        if (userDetail.chatTags != null && userDetail.chatTags.size() > 0) {
            AppLogUtil.i(tag, "onUserDetail == > sex" + userDetail.user.getSex() + "age ==> " + age + "name ==> " + nickname + "TagName ==> " + userDetail.chatTags.get(0).getTagName());
            showUserInfo(url, nickname, age, userDetail.user.getNumOfFlower(), userDetail.user.getSex(), userDetail.chatTags.get(0),userDetail.user.getCity());
        } else {
            AppLogUtil.i(tag, "onUserDetail == > sex" + userDetail.user.getSex() + "age ==> " + age + "name ==> " + nickname + "TagName ==> ");
            showUserInfo(url, nickname, age, userDetail.user.getNumOfFlower(), userDetail.user.getSex(), null, userDetail.user.getCity());
        }
    }

    /**
     * 显示用户个人信息 等待和通话时保持一致
     */
    private void showUserInfo(String url, String nickname, int age, int flower, int sex, ChatTag chattag,String city) {
        AppLogUtil.i(tag, "：：" + url + "/" + nickname + "/" + age + "/" + flower);
        AppLogUtil.i(tag, "onUserInfo ==> 2222222222222" + callOut);
        if(getPageController(CallTalkPage.class).getVisibility() == View.VISIBLE) {
            AppLogUtil.i(tag, "onUserInfo ==> 33333333333333" + callOut);
            getPageController(CallTalkPage.class).setUserInfo(url, nickname, age, flower);
        }else {
            AppLogUtil.i(tag, "onUserInfo ==> 555555555555555" + callOut);
            // A non-null recommend reason wins over the chat tag and also forces callType to 101.
            if(getUserDetail()!=null&&getUserDetail().recommendReason!=null) {
                callType=101;
                getPageController(CallWaitPage.class).setCallSourceType(101,
                        getUserDetail().recommendReason);
            } else if(chattag!=null)  {
                getPageController(CallWaitPage.class).sethelloContet(callOut, sex, chattag, matchesSuperPowerTag(chattag, getUserDetail()));
            }
            if (chattag != null) {
                AppLogUtil.i(tag, "onUserInfo ==> tagName ==> " + chattag.getTagName() + "sex ==>" + sex + "callOut ==> " + callOut);
            } else {
                AppLogUtil.i(tag, "onUserInfo ==> tagName ==> " + "sex ==>" + sex + "callOut ==> " + callOut);
            }
            getPageController(CallWaitPage.class).setUserInfo(url, nickname, age, sex, city, UserConfig2.isUserFromOffical(targetUserId));
            getPageController(CallTalkPage.class).setUserInfo(url, nickname, age, flower);
            if(dynamics != null && dynamics.size() > 0)
                getPageController(CallTalkPage.class).setCallTalkDynamicCycle(dynamics.get(0));
        }
    }

    /**
     * 先显示本地用户信息，再从服务器获取并更新
     */
    private void loadUserInfo(int userId) {

        FriendManager friendManager = FriendManager.getInstance();

        User user = UserManager.getInstance().getUser(userId);

        String url =  null;
        String nickname = null;
        String city = null;
        int flower = 0, sex = 0;
        if (user != null) {
            nickname = user.getNickname();
            url = user.getSmallUrl();
            flower = user.getNumOfFlower();
            sex = user.getSex();
            city = user.getCity();
        }

        FriendRelation friend = friendManager.getFriendInfo(userId);
        // Here friendship is the integer relation 1 from the local friend list; applyUserDetail
        // checks the server's "FRIEND" string.
        if (friend != null && friend.getRelation() == 1) {
            String remarkName = friend.getRemarkName();
            if (remarkName != null && !"".equals(remarkName.trim())) {
                nickname = remarkName;
            }
        }
        AppLogUtil.i(tag, "本地user ");

        // Local data is shown only when both avatar and name are non-empty, with age 0 and no chat
        // tag.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(nickname)) {
            UserDetail userDetail =  getUserDetail();
            if (userDetail != null && userDetail.chatTags != null && userDetail.chatTags.size() > 0 && userDetail.chatTags.get(0).getTagName() != null) {
                showUserInfo(url, nickname, 0, flower, sex, null, city);
            } else {
                showUserInfo(url, nickname, 0, flower, sex, null, city);
            }
        }

        AppLogUtil.i(tag, "更新user信息 ");
        QueryFriendDetailByCallRequest request = new QueryFriendDetailByCallRequest();
        request.setFriendUserId(userId);
        request.setCallBack(new NetCallback(){

            @Override
            public boolean onSuccess(JSONObject response) {
                final UserDetail detail = UserDetailParser.getUserDetail(response);
                // The reply's latest-dynamic list is kept so either page can show its first entry.
                dynamics = (ArrayList<Dynamic>) detail.applyCallLatestDynamicList;
                AppLogUtil.i(tag, "保存用户信息 " + response.toString());
                final long startTime = System.currentTimeMillis();
				// Saving to the user store runs on the task executor; startTime only measures how
				// long the save took.
				TaskExecutor.execute(new Runnable() {
					@Override
                    public void run() {
                        UserManager
                                .getInstance()
                                .saveUserWithTagDetail(
                                        detail.user,
                                        detail.set,
                                        detail.dynamicList,
                                        detail.relation,
                                        detail.totalDynamicNum,
                                        detail.superPowerTags
                                );
                        AppLogUtil.i(tag, "保存用户信息 "  + (System.currentTimeMillis() - startTime));
                    }
                });
                targetSex=detail.user.getSex();
                // The detail is stored before applyUserDetail because showUserInfo reads the
                // recommend reason back through getUserDetail.
                setUserDetail(detail);

                applyUserDetail(detail);
                // On the calling side a reply is ignored once the call is no longer outgoing or
                // the target changed, which also skips the CallState avatar and name update.
                // Otherwise the peer version sets the speaker state.
                if (callOut) {
                    if(!CallState.isCallout()) {
                        return true;
                    }
                    if (detail.user.getUserId() != CallState.currentCallTargetUserId()) {
                        return true;
                    }
                    String oldVersion = detail.user.getVersion();
                    boolean peerOldVersion = isOldVersion(oldVersion);
                    changeSpeaker(peerOldVersion);

                }
                CallState.setTargetAvatar(detail.user.getSmallUrl());
                CallState.setTargetName(detail.user.getNickname());
                return true;
            }

            // A failed load ends an outgoing call with a toast; an incoming call continues with
            // whatever local data was shown.
            @Override
            public boolean onFail(JSONObject response)
            {
                AppLogUtil.i(tag, "获取用户信息失败");
                if (callOut) {
                    Toast.makeText(BLHJApplication.instance, "网络状况不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                    endCall();
                }
                return true;
            }
        });
        request.excute();
    }

    /**
     * Old means a major number below 3. A null, empty or non-numeric version throws inside the try
     * and yields false, so the peer counts as new.
     */
    private boolean isOldVersion(String version) {
        AppLogUtil.i(tag, "ifoldVersion version:" + version);

        // 2.3.4 返回 true
        // 3.1.0 返回 false
        boolean isOldVersion = false;
        try {
            String[] array = version.split("\\.");
            if (array.length > 0 && Integer.parseInt(array[0]) < 3) {
                isOldVersion = true;
            }
        } catch (Exception e) {
        }
        AppLogUtil.i(tag, "ifoldVersion rs:" + isOldVersion);
        return isOldVersion;
    }

    /**
     * Duration runs from the given start to now. A non-empty record id stores a calling record,
     * and the answered call is then saved by direction.
     */
    @Override
    protected void onCallStatusEvent(int targetUserId, long callStartTimeMillis, String duration, String recordIdResource) {
        callEndTimeMillis = System.currentTimeMillis();
        callDuration = callEndTimeMillis - callStartTimeMillis;
        String recordId=recordIdResource;
        AppLogUtil.i(tag, "onCallOver ... targetUserId:" + targetUserId
                + " ,beginTime:" + callStartTimeMillis + " ,callTime:" + duration);

        CallManager callMgr = CallManager.getInstance();
        if(recordId!=null && !recordId.equals("")){
            callMgr.saveCallingRecord(targetUserId,callDuration,callEndTimeMillis,recordId);
        }

        if (callOut) {
            callMgr.saveCalloutWithAnswer(targetUserId, callStartTimeMillis, duration,null);
        } else {
            callMgr.saveCallinWithAnswer(targetUserId, callStartTimeMillis, duration,null);
        }

        if (peerOldVersion) {
            reportOldVersionCallEnd(callStartTimeMillis, System.currentTimeMillis());
        }
        long callTimeLength = System.currentTimeMillis() - callStartTimeMillis;
        // The label dialog is flagged only when my sex is 0, the peer's is 1 and the call lasted
        // at least longDelayMs. If this screen is not in the foreground, a LabelPlaceholder event
        // is posted as well.
        if(UserConfig2.getMySex()== 0&&targetSex==1) {

            if(callTimeLength>=longDelayMs){
                QueryLabelState.setIsNeedQueryLabelDialog(true);
                QueryLabelState.setQueryLabelDialogUserId(targetUserId);
                QueryLabelState.setCallTimeForLabel(callTimeLength);
                if(!isForeground()){
                    QueryLabelState.setQueryLabelActivityForCurrent(this);
                    EventBusHelper.getInstance().post(new LabelPlaceholder());
                }
            }
        }

    }

    /**
     * For an old-version peer the caller and callee follow the call direction; type 1 is sent for
     * a friend and 3 otherwise.
     */
    private void reportOldVersionCallStart() {

        AppLogUtil.i(tag, "老版本提交通话开始");

        AddFriendCallRecordRequest request = new AddFriendCallRecordRequest();
        if (callOut) {

            request.setFromUserId(UserConfig2.getMyUserIdInt());
            request.setToUserId(CallState.currentCallTargetUserId());

        } else {

            request.setFromUserId(CallState.currentCallTargetUserId());
            request.setToUserId(UserConfig2.getMyUserIdInt());
        }
        if (FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId())) {
            request.setType(1);
        } else {
            request.setType(3);
        }
        request.excute();
    }

    /**
     * Only the length is sent, computed as end minus begin in milliseconds.
     */
    private void reportOldVersionCallEnd(long beginTime, long endTime) {

        AppLogUtil.i(tag, "老版本提交通话结束");
        ModifyFriendCallEndTimeRequest request = new ModifyFriendCallEndTimeRequest();
        request.setTimeLength(endTime-beginTime);
        request.excute();

    }

    /**
     * While the wait page is up, the call is cancelled or refused according to direction; once
     * talking, it is hung up.
     */
    @Override
    public void onPhoneIdleChanged() {
        AppLogUtil.i(tag, "onPhoneIdleChanged...");

        if (getPageController(CallWaitPage.class).getVisibility() == View.VISIBLE) {
            if (callOut) {
                onClickCancel();
            } else {
                onClickRefuse();
            }

        } else {
            onClickHangup();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogUtil.i(tag, "---life-----------------onNewIntent");


    }

    /**
     * The talk page's speaker button is updated only in status 20300 or 30300, so changes during
     * waiting do not touch it.
     */
    @Override
    protected void onSpeakerStateChanged(boolean selected) {
        AppLogUtil.i(tag, "updateSpeaker, select:" + selected + ", status:" + CallStatusManager.getStatus());
        if (CallStatusManager.getStatus() == 20300 || CallStatusManager.getStatus() == 30300) {
            getPageController(CallTalkPage.class).setSpeakerSelect(selected);
        }
    }

    @Override
    public void showRandomMatchTab(boolean show) {
        if (show) {
            commonTitle.setVisibility(View.VISIBLE);
        } else {
            commonTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The outgoing tone always plays; the incoming ring plays only in normal ringer mode, while
     * vibration depends only on needVibrate.
     */
    Runnable ringRunnable = new Runnable() {
        @Override
        public void run() {
             if (callOut) {
                 callSoundPlayer.playCallout();
             } else {
                 if (AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
                     callSoundPlayer.playCalin();
                 }
                 if(needVibrate) {
                     vibrateDevice();
                 }
             }
        }
    };

    /**
     * Fires 40 s after creation unless turnTalkPage or release removed it, and ends the call as
     * unanswered.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogUtil.i(tag, "超时未接通，退出呼叫");
            endCall();
        }
    };

    ConfirmDialog dialog = null;

    /**
     * Each run sends one heartbeat and posts itself again 3 s later on the inherited handler.
     */
    Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogUtil.i(tag, "--------startTalkingHeartBeat-------------");
            RandomCallManager.getInstance().startTalkingHeartBeat(UserConfig2.getMyUserIdInt());
            handler.postDelayed(this, 3000L);
        }
    };

    /**
     * Page id by type and direction: 101 while calling out gives "181", and a plain incoming call
     * from a non-friend gives "122".
     */
    public String getWaitPageId(){
        int type = getCalltype();
        AppLogUtil.i(tag, "getCurrentPageId " + type);

        if(type == 100) {
            return callOut ? "161" : "162";
        } else if(type == 101) {
            return callOut ? "181" : "182";
        }  else {
            if(FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId())){
                return callOut? "141":"142";
            }else {
                return callOut? "121":"122";
            }
                   }
    }

    /**
     * Same type split as getWaitPageId but without direction: 160, 180, then 140 for a friend or
     * 120.
     */
    public String getTalkPageId(){
        int type = getCalltype();
        AppLogUtil.i(tag, "getCurrentPageId " + type);
        if(type==100) {
            return "160";
        } else if(type==101) {
            return "180";
        }else if(FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId())){
            return "140";
        }else {
            return "120";
        }
    }

    /**
     * Screen-off during an incoming wait silences the ring and vibration, but the call keeps
     * waiting.
     */
    class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                AppLogUtil.i(tag, "收到屏幕暗了的广播");
                if (!callOut) {

                    if(getPageController(CallWaitPage.class).getVisibility()==View.VISIBLE) {
                        stopCallSound();
                    }
                }
            }
        }
    }

    /**
     * All subscribers run on the main thread, so they can update pages and views directly.
     */
    public class EventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ApplyTalkingNotifyEvent response){
            AppLogUtil.i(tag, response.toString());
            // Replies are matched by request id. On the calling side operation 1 ends the call, 0
            // connects it, and 2 plays the busy tone, marks peerBusy and ends it.
            if(callOut && response.applyId == outgoingRequestId){
                if(response.operation==1){
                    endCall();
                }else if(response.operation == 0){
                    turnTalkPage();
                } else if(response.operation == 2){
                    AppLogUtil.i(tag, "onDCallBusy");
                    callSoundPlayer.playOnCall(0);
                    Toast.makeText(DirectCallActivity.this, "对方正在通话", Toast.LENGTH_SHORT).show();
                    peerBusy = true;
                    endCall();
                }
            }else if(!callOut && response.applyId == applyId){
                if(response.operation==1){
                    endCall();
                }else if(response.operation == 0){
                    turnTalkPage();
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(TalkingActionEvent response){
            AppLogUtil.i(tag, "TalkingActionEvent: event.operation=" + response.toString());
            if(response.operation==1){
                if(CallState.speakerphoneEnabled) {
                    EventBusHelper.getInstance().post(new EnterCallEvent(false));
                }
                YYLiveSdkManager.getVoiceInstance().leaveRoom();
                RandomCallManager.getInstance().unSubscribeChannelPush();
                // The remote hang-up sound plays only when the hang-up did not start here (status
                // 10500) and the call had connected, with a 6 s delay budget.
                if (CallStatusManager.getStatus() != 10500) {
                    AppLogUtil.i(tag, "onCallHangup");
                    if (playHangupSound) {
                        AppLogUtil.i(tag, "playHungUp---");
                        delayMillis = 6000;
                        callSoundPlayer.playHangup(isSpeakerOpen());
                    }
                    playHangupSound = false;
                }
                endCall();
            }else if(response.operation == 0){
                channelId = response.channelId;
                YYLiveSdkManager.getVoiceInstance().joinRoom(UserConfig2.getMyUserIdInt(), response.channelId, 2, new RoomJoinCallback() {
                    @Override
                    public void onResult(int result) {
                        AppLogUtil.i(tag, "YYLiveSdk.getVoiceInstance().joinRoom success ");
                        CallState.callType = 1;
                        YYLiveSdkManager.getVoiceInstance().openMic(null);
                    }
                });
                RandomCallManager.getInstance().subscribeChannelPush(response.channelId);
                getPageController(CallTalkPage.class).setTalkingResult(response.channelId);
            }
        }

        /**
         * The flower and game events below are forwarded only while the current page is a live
         * CallTalkPage; otherwise they are dropped.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntHolder response){
            AppLogUtil.i(tag, "AvailableFlowersEvent: event.counts=" + response.value);
            BaseCallPage page=getCurrentPage();
            if(page != null && !page.isOut() && page instanceof CallTalkPage){
               ((CallTalkPage)getCurrentPage()).setAvailableFlowers(response.value);
            }
        }



        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntRange response){
            AppLogUtil.i(tag, "SendFlowerResponeEvent: event.count=" + response.end);
            BaseCallPage page=getCurrentPage();
            if(page != null && !page.isOut() && page instanceof CallTalkPage){
                ((CallTalkPage)getCurrentPage()).setSendFlowersResult(response.end);
            }
            
        }

        /**
         * The pair carries the count in first and the sender in second.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntPair response){
            AppLogUtil.i(tag, "SendFloweBCEvent: event.fromUserid=" + response.second + ", event.count=" + response.first);
            BaseCallPage page=getCurrentPage();
            if(page != null && !page.isOut() && page instanceof CallTalkPage){
                ((CallTalkPage)getCurrentPage()).setReceivedFlowers(response.first, response.second);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ByteArrayHolder response){
            AppLogUtil.i(tag, "CCEvent: event.result=" + response.data);
            BaseCallPage page=getCurrentPage();
            if(page != null && !page.isOut() && page instanceof CallTalkPage){
                ((CallTalkPage)getCurrentPage()).setGameData(response.data);
            }
        }

        /**
         * After a reconnect in the default state, the push for the last known channel is renewed.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(OnSignalReconnEvent response) {
            if (response.getNetState() == OnSignalReconnEvent.defaultState) {
                AppLogUtil.d(tag, "OnSignalReconnEvent: event.getNetState()=" + response.getNetState());
                RandomCallManager.getInstance().subscribeChannelPush(channelId);
            }
        }

        /**
         * A random-call event hangs up this direct call through the normal hang-up path and leaves
         * the voice room.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(RandomCallEvent response) {
            AppLogUtil.i(tag, response.toString());
            onClickHangup();
            YYLiveSdkManager.getVoiceInstance().leaveRoom();
        }

    }

    /**
     * The hang-up delay is fixed at 1000 ms for direct calls.
     */
    @Override
    public long getHangupDelayTime() {
        return 1000;

    }

}
