/*
 * Runs the screen shown while a voice call is connected. initView binds the views once and builds
 * the click and menu listeners. enter arms the chronometer, title buttons, follow and hang-up
 * delays and the per-call widgets for each call, and out reports the call and cancels or resets
 * all of it. The activity field decides which statistics codes are recorded, whether hang-up is
 * delayed and how the head and name are filled. Dice, truth-topic and drawing exchanges travel to
 * the peer as JSON wrapped in BLP2PMsgModel, sent with talkingId and matchId and received back
 * through setGameData. Flower counts arrive through the flower callbacks, and the plugin list
 * fetched in enter rebuilds the function menu.
 */
package com.zennorix.huijiao.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.PlayType;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.api.TuyaManager;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.call.random.animation.ReadingAnimation;
import com.zennorix.huijiao.call.random.bean.BLGameDiceModel;
import com.zennorix.huijiao.call.random.bean.BLGameTruthTopicModel;
import com.zennorix.huijiao.call.random.bean.BLP2PMsgModel;
import com.zennorix.huijiao.call.random.bean.content.SkillPlugin;
import com.zennorix.huijiao.call.random.flowers.FlowersCallback;
import com.zennorix.huijiao.call.random.flowers.ReceivedFlowersCallback;
import com.zennorix.huijiao.call.random.model.EnterCallEvent;
import com.zennorix.huijiao.call.service.CallServiceModule;
import com.zennorix.huijiao.call.tuya.CommandIdGenerator;
import com.zennorix.huijiao.call.tuya.SipMsgPkg;
import com.zennorix.huijiao.dialog.FunctionDialogListener;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.relation.AttentionDialogHelper;
import com.zennorix.huijiao.service.TaskManager;
import com.zennorix.huijiao.support.widget.CallFunctionView;
import com.zennorix.huijiao.support.widget.CallMenuPopup;
import com.zennorix.huijiao.support.widget.CallPackupQuitDialog;
import com.zennorix.huijiao.support.widget.CallTalkActionLayout;
import com.zennorix.huijiao.support.widget.CallTalkDoubleDiceLayout;
import com.zennorix.huijiao.support.widget.CallTalkPlayView;
import com.zennorix.huijiao.ui.activity.FriendUserInfoActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.SourceCodeHolder;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UpLoadLogManager;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.VersionUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning for touch listeners that never call performClick, such as the one in
 * initView that swallows every touch on the page.
 */
@SuppressLint({ "ClickableViewAccessibility" })
/** 通话中页面 */
public class CallTalkPage extends BaseCallPage implements OnClickListener, ReceivedFlowersCallback,
                                                          FlowersCallback, CallMenuPopup.MenuListener {
    private static final String   TAG               = "CallTalkPage";
    public static String          versionName       = "3.1.4";
    private boolean               isReady           = false;
    private View                  headLayout;
    private ImageView             headImage;
    private TextView              nameText;
    private Chronometer           chronometer;
    private ImageView             speakerImage;
    private ImageView             minImage;
    private ImageView             hangUpButton;
    private RelativeLayout        flowerLayout;
    private TextView              flowerCountText;
    private LinearLayout          addFriendLayout;
    private TextView              addFriendText;
    private ImageView             addFriendIcon;
    // Popup anchored on the title bar's right function view; the page registers itself as its
    // MenuListener, so report and feedback selections come back to the overrides below.
    private CallMenuPopup         menuPopup;
    // Built on the first quit tap of a random call and reused for the rest of the page's life; out
    // dismisses it if it is still showing when the call ends.
    private CallPackupQuitDialog  quitDialog;
    /** 是否开启录音方式 */
    private boolean               recordEnabled     = false;
    /** 涂鸦打开时间 */
    private long                  tuyaOpenTime;
    // 计时器是否在运行
    private boolean               timerRunning;
    // Set only by stopCallTimeView; getCallTime and the duration reported in out both subtract
    // beginTime from it, so it is meaningful only after the timer has been stopped for the current
    // call.
    private long                  callEndTime;
    private View                  noticeLayout;
    private LinearLayout          noticeBar;
    /** 是否禁用涂鸦 */
    private boolean               tuyaDisabled      = false;
    // Created on demand by getTuyaManager and reused across calls; release finishes it, nulls it
    // and sets tuyaDisabled so the menu's drawing item stops opening it.
    private TuyaManager           tuyaManager;
    /** 对方的版本信息 */
    private String                userVersion       = "";
    // Expandable grid toggled by the bottom bar's third item; initFunctionMenu fills its slots,
    // and hideFunctionMenu closes it whenever an item is picked or the call ends.
    private CallFunctionView      functionView;
    private CallTalkActionLayout  actionLayout;
    // Dice panel that replaces playView while a dice game is open; openDice and closeDice keep
    // exactly one of the two visible.
    private CallTalkDoubleDiceLayout diceLayout;
    /** 游戏玩法数据 */
    private List<SkillPlugin>     pluginList        = new ArrayList<SkillPlugin>();
    // Looked up again on every enter and reinitialised for the activity, then reset and hidden in
    // out, so it carries no topic state from one call into the next.
    private CallTalkPlayView      playView;
    // 涂鸦页关闭时执行的缓存任务
    private List<Runnable>        pendingTuyaTasks  = new ArrayList<Runnable>();

    // Only hands the activity to BaseCallPage; no views exist yet, and every view field stays null
    // until initView runs.
    public CallTalkPage(CallActivity activity) {
        super(activity);
    }

    public void addFriendAgreed() {
    }

    public void addFriendRequest() {
    }

    // Running slot index used by initFunctionMenu; after a build it holds the mute item's
    // position, which is 2 with no plugins, 3 with one and 4 with two.
    private int functionCount = 0;

    // 此页面中动态数据item初始化
    @Override
    protected void initView() {
        // Runs once per page to bind views and build listeners; quitClickListener and
        // menuClickListener are created here but only installed on the title bar in enter, and
        // initFunctionMenu must stay after functionView is bound.
        AppLogUtil.i(TAG, "initView");
        // 消费触摸事件，避免点击穿透到下层页面
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        // 适配大屏手机,获取屏幕高宽
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Raw display size in pixels; the notice bar below is scaled from a 720 by 1280 reference,
        // so every size is proportional to these two values.
        int screenHeight = wm.getDefaultDisplay().getHeight();
        int screenWidth = wm.getDefaultDisplay().getWidth();

        AppLogUtil.i(TAG, "屏幕的宽和高:" + screenWidth + "&" + screenHeight);

            AppLogUtil.i(TAG, "进行大屏幕适配:" + screenWidth + "&" + screenHeight);

        headLayout = findViewById(R.id.rl_head);
        headImage = (ImageView) headLayout.findViewById(R.id.iv_head);
        chronometer = (Chronometer) findViewById(R.id.ch_time);
        flowerLayout = (RelativeLayout) headLayout.findViewById(R.id.sendFlowLinearLayf);
        addFriendLayout = (LinearLayout) headLayout.findViewById(R.id.addFriendLineLayf);
        flowerCountText = (TextView) headLayout.findViewById(R.id.tv_sendFlowView);
        addFriendText = (TextView) headLayout.findViewById(R.id.addFriendTextView);
        addFriendIcon = (ImageView) headLayout.findViewById(R.id.iv_addFriend);

        noticeLayout = findViewById(R.id.rl_notice);
        // 默认显示记住本次修改提示框
        noticeBar = (LinearLayout) noticeLayout.findViewById(R.id.call_talk_page_notice);
        // The stored flag defaults to true when missing, so the bar shows on the first call screen
        // and the flag is cleared at once; every later call starts with the bar gone.
        if (ContextUtil.getBooleanConfig("is_call_notice_show", true)){
            noticeBar.setVisibility(View.VISIBLE);
            ContextUtil.setBooleanConfig("is_call_notice_show", false);
        } else {
            noticeBar.setVisibility(View.GONE);
        }
        noticeBar.setOnClickListener(this);
        diceLayout = (CallTalkDoubleDiceLayout) findViewById(R.id.include_dice_layout);
        diceLayout.setDiceListener(diceListener);
        // Worked example for a 1080 by 1920 screen: bar height 1920*105/1280 = 157 px, icon height
        // 99 px and width 99*76/66 = 114 px, side margin 21 px, inner margin 12 px and text size
        // 1080*28/720 = 42 px.
        int noticeHeightFirst = screenHeight * 105 / 1280;
        int noticeIcon = screenHeight * 66 / 1280;
        int noticeIconWidth = noticeIcon * 76 / 66;
        int marginLeft = screenWidth * 14 / 720;
        int marginCenter = screenWidth * 8 / 720;
        int tvTextSize = screenWidth * 28 / 720;
        noticeBar.getLayoutParams().height = noticeHeightFirst;
        noticeBar.getLayoutParams().width = screenWidth;
        ImageView noticeImage = (ImageView) noticeLayout
                .findViewById(R.id.call_talk_page_notice_icon);
        noticeImage.getLayoutParams().height = noticeIcon;
        noticeImage.getLayoutParams().width = noticeIconWidth;
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsImage.leftMargin = marginLeft;
        noticeImage.setLayoutParams(paramsImage);

        TextView tvNotice = (TextView) noticeLayout.findViewById(R.id.call_talk_page_notice_tv);
        // Text size is given in raw pixels so it follows the screen-width scaling above rather
        // than the system font scale.
        tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginCenter;
        params.rightMargin = marginLeft;
        tvNotice.setLayoutParams(params);
        nameText = (TextView) findViewById(R.id.tv_name);
        flowerLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);
        // 初始化菜单
        menuPopup = new CallMenuPopup(activity);
        menuPopup.setMenuListener(this);

        headImage.setOnClickListener(this);
        // 加载现在通话类型页面
        callTypes = CallTypePage.getLocalPlayTypes(false);
        AppLogUtil.i(TAG, "callTypes:" + callTypes);

        actionLayout = (CallTalkActionLayout)findViewById(R.id.call_talk_page_bottom_layout);
        speakerImage = (ImageView) findViewById(R.id.iv_speaker);
        minImage = (ImageView) findViewById(R.id.iv_min);
        hangUpButton = (ImageView) findViewById(R.id.bt_talking_hang_up);
        // Bottom bar slots: 0 is the speaker, 1 is hang-up or change-partner depending on call
        // kind, 2 opens the function grid; the item listener below switches on these same
        // positions.
        actionLayout.setItem(0, R.drawable.selector_call_talk_icon_speaker, "免提");

        if (activity.isRandomCall()) {
            // 随机
            actionLayout.setItem(1, R.drawable.call_icon_change_one, "换一个");
        } else {
            actionLayout.setItem(1, R.drawable.call_icon_hangup, "挂断");
        }
        actionLayout.setItem(2,R.drawable.call_icon_function_up,"功能");
        actionLayout.setOnItemClickListener(new CallTalkActionLayout.ItemClickListener(){

            @Override
            public void onClick(View v, int position) {
                // On a random call a selected item blocks the tap with a toast giving the hang-up
                // delay in whole seconds, for example 5000 ms shows 5; any activity then also
                // needs more than one second since beginTime.
                if (position == 1) {
                    AppLogUtil.i(TAG, "点击挂断");
                    recordMethod("100-2000", "140-1000", "120-1000", "160-1000", "180-1000");
                    if (activity instanceof RandomCallActivity && v.isSelected()) {
                        ToastUtils.showToast((int) (((RandomCallActivity) activity).getHangupDelayTime() / 1000) + "秒后才能挂断，先打个招呼聊聊吧");
                        return;
                    }
                    if (activity instanceof DirectCallActivity) {
                        int userId = ((DirectCallActivity) activity).getTargetUserId();
                        StatisticsReporter.reportTimesEvent(
                                StatisticsReporter.code10170001,
                                new String[] { "6", String.valueOf(userId) });
                    }
                    // Taps within one second of the beginTime set in enter are ignored with no
                    // toast, so nothing is hung up and the dice panel is left as it is.
                    if (System.currentTimeMillis() - beginTime > 1000) {
                        // 根据当前时间戳来进行判断是否可以点击
                        SourceCodeHolder.getInstance().setSrcOfChangeRandomCall(1);
                        activity.onClickHangup();
                        // 在通话界面点击挂断时清空骰子界面的组件
                        diceLayout.cancel();
                    }
                } else if (position == 0) {
                    // The item's selected state mirrors the speaker, selected meaning on, so
                    // doClickSpeaker receives the opposite of the current state; the item itself
                    // is not toggled here.
                    if (v.isSelected()) {
                        // 已经是选中状态，即点击关闭扬声器
                        recordMethod("100-1008" , "140-1008" , "120-1008" , "160-1008" , "180-1008");
                    } else {
                        // 打开扬声器
                        recordMethod("100-1007" , "140-1007" , "120-1007" , "160-1007" , "180-1007");
                    }
                    activity.doClickSpeaker(!v.isSelected());
                } else if (position == 2) {
                    recordMethod("100-1011", "140-1011", "120-1011", "160-1011", "180-1011");
                    // Opening the grid also selects minImage and flips the bar with upToDown;
                    // closing reverses both steps, matching what hideFunctionMenu does.
                    if (functionView.getVisibility() == View.VISIBLE) {
                        functionView.dismiss();
                        minImage.setSelected(false);
                        actionLayout.downToUp();
                    } else {
                        functionView.show();
                        minImage.setSelected(true);
                        actionLayout.upToDown();
                    }
                }
            }
        });
        functionView = (CallFunctionView) findViewById(R.id.call_function_view);
        // 退出点击
        quitClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                recordMethod("100-2005", "140-1001", "120-1001", "160-1001", "180-1001");
                // 针对随机
                if (activity.isRandomCall()) {
                    // The dialog and its callback are built only once; on every tap only the
                    // background bitmap is refreshed before showing it.
                    if (quitDialog == null) {
                        quitDialog = new CallPackupQuitDialog(activity);
                        quitDialog.setUpButtonBackground(R.drawable.iv_call_talk_pickup);
                        quitDialog.setBottomButtomBackground(R.drawable.iv_call_talk_close);
                        quitDialog.showUpText(false);
                        quitDialog.showBottomText(false);
                        quitDialog.setDialogCallback(new CallPackupQuitDialog.CallDialogListener() {
                            @Override
                            public void quit() {
                                if (activity.isRandomCall()) {
                                    RandomCallActivity randomCallActivity = (RandomCallActivity) activity;
                                    // Duration is taken before onRandomQuit and the voice room
                                    // leave, and is then used for the label-prompt threshold
                                    // below.
                                    long callTime = randomCallActivity.getCurrentCallTime();

                                    activity.onRandomQuit();
                                    YYLiveSdkManager.getVoiceInstance().leaveRoom();

                                    // When my sex value is 0, the partner's is 1 and the call
                                    // lasted at least longDelayMs, a label query dialog is queued
                                    // for that partner on MainActivity; every other combination
                                    // skips it.
                                    if (UserConfig2.getMySex() == 0
                                            && randomCallActivity.getSelectedUserSex() == 1
                                            && callTime >= RandomCallActivity.longDelayMs) {
                                        QueryLabelState.setIsNeedQueryLabelDialog(true);
                                        QueryLabelState.setQueryLabelDialogUserId(randomCallActivity
                                                .getSelectedUserId());
                                        QueryLabelState.setCallTimeForLabel(callTime);
                                        QueryLabelState
                                                .setQueryLabelActivity("com.zennorix.huijiao.ui.maintabs.MainActivity");
                                    }

                                    // Posts EnterCallEvent with false after quitting; packUpCall
                                    // posts the same event with true.
                                    EventBusHelper.getInstance()
                                            .post(new EnterCallEvent(false));
                                }
                            }

                            @Override
                            public void close() {
                            }

                            @Override
                            public void packup() {
                                packUpCall();
                            }
                        });
                    }
                    quitDialog.setBackground(activity.getBackgroundBitmap());
                    quitDialog.show();
                } else {
                    packUpCall();
                }
            }

        };
        // 更多点击
        menuClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                recordMethod("100-1002", "140-1002", "120-1002", "160-1002", "180-1002");
                toogleMenu();
            }
        };
        // Registered here and unregistered only in release, so relation changes keep arriving
        // between calls; the listener itself filters them by the current call target.
        RelationStatusNotifier.registListener(relationListener);

        // First build runs while pluginList is still empty, so only drawing, dice and mute appear
        // until the loadRcPlugins response rebuilds the grid.
        initFunctionMenu();
    }

    public void toogleMenu() {
        menuPopup.showPopupWindow(activity.getCallTitleRightFunctionView());
    }

    public void dimissMenu() {
        menuPopup.dismiss();
    }
    // Random calls need the activity's full hang-up delay since beginTime (inclusive); other calls
    // need just over one second. For example, with a 10000 ms delay and beginTime 3 s ago it
    // returns false.
    public boolean canHangupTalk(){
        if(this.activity.isRandomCall()){
            RandomCallActivity activity=(RandomCallActivity)this.activity;
            return System.currentTimeMillis() - beginTime >= activity.getHangupDelayTime() ;
        }else {
            return System.currentTimeMillis() - beginTime > 1000;
        }
    }
    // Direct calls always show 1; random calls show the delay truncated to whole seconds, so 2500
    // ms reads as 2.
    public void showHangupDisableToast(){
        int showTime=1;
        if (activity.isRandomCall()) {
            showTime = (int) (((RandomCallActivity) activity).getHangupDelayTime() / 1000);
        }
        ToastUtils.showToast(showTime+ "秒后才能挂断，先打个招呼聊聊吧");
    }
    // Posted by enter with a 5 s delay and removed on out or when the bar is tapped; it re-posts
    // its work to the main thread. The view is made invisible at once, so the 100 ms fade only
    // plays out visually.
    Runnable hideNoticeTask = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(100);
                    noticeLayout.startAnimation(alphaAnimation);
                    noticeLayout.setVisibility(View.INVISIBLE);
                }
            });

        }
    };

    // 关注限时结束后恢复关注按钮
    Runnable addFriendCoverTask = new Runnable() {

        @Override
        public void run() {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.i(TAG, "AlplaAddFriendCover...");

                    // Unselecting the label makes the next follow tap open the follow dialog
                    // instead of the waiting toast, and the layout becomes clickable again.
                    addFriendText.setSelected(false);
                    addFriendLayout.setClickable(true);
                }
            });
        }
    };

    // 启动指定游戏
    private void setContentVisibility(int gameType) {
        // Starts game gameType. Unless CallActivity.gameActivities already has that key, other
        // games are destroyed and the user info is sent with the call source, direct by default or
        // random. The game view then opens with the play type's detail URL, or an empty URL when
        // the type is unknown.
        AppLogUtil.i(TAG, "gameBtnClick activity:" + activity.getClass().getSimpleName()
                + " , gameId:" + gameType);
        boolean gameExit = false;
        // indexOfKey gives a negative result when the key is absent, so any non-negative index
        // counts as an existing entry and skips the restart.
        if (CallActivity.gameActivities.indexOfKey(gameType) >= 0) {
            gameExit = true;
        }
        AppLogUtil.i(TAG, "gameBtnClick gameExit:" + gameExit);
        if (!gameExit) {
            AppLogUtil.i(TAG, "gameBtnClick... remove all Game");
            activity.destoryGameAc();
            AppLogUtil.i(TAG, "gameBtnClick... send startGame msg to ndk");
            int callSource = CallType.DIRECT_CALL.getValue();
            if (activity.isRandomCall()) {
                callSource = CallType.RANDOM_CALL.getValue();
            }
            activity.setGameUserInfoJson(gameType, callSource);

        }
        String url = "";
        PlayType playType = CallTypePage.getCallType(gameType);
        if (playType != null) {
            url = playType.getDetailUrl();

        } else {
            AppLogUtil.i(TAG, "onStartGame... url is null");
        }

        activity.startGameView(gameType, url);
    }

    // Creates the manager on first use, inflating the drawing page and wiring its page callbacks,
    // and returns the same instance afterwards until release nulls it. Throws when the drawing
    // page view cannot be found.
    public TuyaManager getTuyaManager() {
        if (tuyaManager == null) {
            tuyaManager = new TuyaManager();
            View contentView = inflateTuyaPage();
            if (contentView == null) {
                throw new RuntimeException("没有初始化页面view");
            }
            tuyaManager.setContentView(activity, contentView);
            tuyaManager.setOnTuyaPageListener(new TuyaManager.PageListener() {
                @Override
                public void onPageOpen() {
                    AppLogUtil.i(TAG, "涂鸦界面被打开");
                    // Open time recorded here is paired with the close time in onPageClosed for
                    // the GAME report of type 1002.
                    tuyaOpenTime = System.currentTimeMillis();
                    // 隐藏匹配页
                    activity.showRandomMatchTab(false);
                }

                @Override
                public void onPageClosed() {
                    AppLogUtil.i(TAG, "涂鸦界面被关闭");
                    // 上报时间
                    long end = System.currentTimeMillis();
                    LogReporter.uploadRealTimeHaveCommHead("GAME", "type", 1002, "begintime",
                            tuyaOpenTime, "endtime", end);
                    // 显示匹配页
                    activity.showRandomMatchTab(true);

                    activity.onTuyaClosed();
                    // 完成缓存的涂鸦任务
                    if (pendingTuyaTasks.size() > 0) {
                        for (Runnable task : pendingTuyaTasks) {
                            task.run();
                        }
                        pendingTuyaTasks.clear();
                    }
                }

                @Override
                public void onSend(SipMsgPkg pkg) {

                    // Local strokes go to the peer as message type 1001, which the peer's
                    // setGameData routes to handleTuyaMessage.
                    sendTuyaPkg(pkg);
                }

            });
        }
        return tuyaManager;
    }

    /** 加载涂鸦视图 */
    private View inflateTuyaPage() {
        // The stub exists only until its first inflate replaces it in the hierarchy; later lookups
        // return null and the already inflated tuya_page is found directly.
        ViewStub viewStubTuya = (ViewStub) findViewById(R.id.view_stub_page_tuya);
        if (viewStubTuya != null) {
            viewStubTuya.inflate();
        }
        View view = findViewById(R.id.tuya_page);
        findViewById(R.id.tuya_share).setOnClickListener(this);
        return view;
    }

    // Returns false when the manager was never created, so asking does not inflate the drawing
    // page.
    public boolean isTuyaing() {
        return tuyaManager != null && tuyaManager.isShown();
    }

    public void setSpeakerSelect(boolean isSelect) {
        // 选中即扬声器开启状态
        speakerImage.setSelected(isSelect);
    }

    // Refreshed at the start of every onClick and also read by packUpCall and shareTuya; when it
    // is null the LogReporter records are skipped.
    private String uploadCallType = "";

    @Override
    public void onClick(View v) {
        uploadCallType = LogReporter.getUpLoadCallType();
        if (v.getId() == R.id.bt_talking_hang_up) {
            AppLogUtil.i(TAG, "点击挂断");

            if (uploadCallType != null) {
                LogReporter.Record(uploadCallType, "click_handup");
            }

            // A random call never hangs up from this button: a selected button shows the waiting
            // toast and an unselected one does nothing. Other calls hang up and cancel the dice
            // once more than a second has passed since beginTime.
            if (activity instanceof RandomCallActivity) {
                if (v.isSelected()) {
                    showHangupDisableToast();
                    return;
                }
            } else if (System.currentTimeMillis() - beginTime > 1000) {

                activity.onClickHangup();
                // 在通话界面点击挂断时清空骰子界面的组件
                diceLayout.cancel();
            }

        } else if (v.getId() == R.id.linearLayout1) {
            if (uploadCallType != null) {
                LogReporter
                        .Record(uploadCallType, "click_handsfree");

            }
            activity.doClickSpeaker(!v.isSelected());
        } else if (v.getId() == R.id.linearLayout2) {
            if (functionView.getVisibility() == View.VISIBLE) {
                functionView.dismiss();
                minImage.setSelected(false);
            } else {
                functionView.show();
                minImage.setSelected(true);
            }
        } else if (v.getId() == R.id.tuya_share) {
            SipMsgPkg pkg = new SipMsgPkg();
            pkg.setCommand_type(31);
            pkg.setCommand_seq(CommandIdGenerator.getOneId());
            // Saves the drawing canvas and hands the file path to the activity's share flow
            // through shareTuya.
            shareTuya();
        } else if (v.getId() == R.id.addFriendLineLayf) {// 加好友
            AppLogUtil.i(TAG, "点击加关注");
            if (activity instanceof RandomCallActivity) {
                RecordAgent.onRecordEvent("100-1006");
                // 上报数据
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170002,
                        new String[] { "3" });
            }
            recordMethod("100-1006", "140-1006", "120-1006", "160-1006", "180-1006");

            // A selected 关注 label means the follow delay armed in enter is still running, so a
            // toast gives attentionTimeLimit in whole seconds, for example 30000 ms gives
            // 通话30秒才能关注. Otherwise the follow dialog opens for matchId, and any other label text
            // does nothing.
            if (addFriendText.getText().equals("关注")) {
                if (addFriendText.isSelected()) {
                    String limit = (int) (CallActivity.attentionTimeLimit / 1000) + "";
                    String msg = "通话" + limit + "秒才能关注";
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                } else {
                    AttentionDialogHelper helper = new AttentionDialogHelper();
                    helper.showAddAttention(activity, matchId, null, null, false);
                }
            } else if (addFriendText.getText().equals("关注")) {

                AttentionDialogHelper helper = new AttentionDialogHelper();
                helper.showAddAttention(activity, matchId, null, null, false);
            }
        } else if (v.getId() == R.id.iv_head) {
            recordMethod("100-1019", "140-1019", "120-1019", "160-1019", "180-1019");
            // Homepage report source: random calls get their own value; direct calls are split by
            // getCalltype, with 100 and 101 each distinct and any other type generic; any other
            // activity also uses the generic value.
            ContextUtil.BLReportSource source;
            if (activity.isRandomCall()) {
                source = ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromRandomCall;
            } else if (activity instanceof DirectCallActivity) {
                final int callType = ((DirectCallActivity) activity).getCalltype();
                if (callType == 100) {
                    source = ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSelectiveCallFromMood;
                } else if (callType == 101) {
                    source = ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSelectiveCallFromRecommend;
                } else {
                    source = ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSelectiveCall;
                }
            } else {
                source = ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromSelectiveCall;
            }
            FriendUserInfoActivity.skipTo(activity, CallState.currentCallTargetUserId(), null,
                    source.value());
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003,
                    new String[] { CallState.currentCallTargetUserId() + "",
                    StatisticsReporter.altTypeCode3 });
        } else if (v.getId() == R.id.sendFlowLinearLayf) {
            if (activity instanceof RandomCallActivity) {
                RecordAgent.onRecordEvent("100-1005");
            }
            recordMethod("100-1005", "140-1005", "120-1005", "160-1005", "180-1005");
            // availableFlowers comes from setAvailableFlowers after the count query in enter; at
            // zero or below no request is sent and a toast shows instead.
            if (availableFlowers > 0) {
                RandomCallManager.getInstance().sendFlowerRequest(matchId);
            } else {
                Toast.makeText(activity, "今天的花已经送光啦，明天再送给TA吧！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == R.id.call_talk_page_notice) {
            // Tapping the bar hides it at once and cancels the pending 5 s auto-hide, so that task
            // cannot run later.
            if (noticeLayout != null) {
                noticeLayout.setVisibility(View.GONE);
                noticeLayout.removeCallbacks(hideNoticeTask);
                AppLogUtil.i(TAG, "call talk page notice layout clicked..,and gone..");
            }
        }
    }

    // 给没有联系人与匹配统一记录埋点
    public void recordMethod(String random, String directFriend, String directStranger,
            String directMood, String recommend) {
        // Picks one of five event codes by call kind, in the fixed parameter order: random; direct
        // type 0 split by friendship; type 100; type 101. Other direct types and other activities
        // record nothing.
        if (activity instanceof RandomCallActivity) {
            record(random);
        } else if (activity instanceof DirectCallActivity) {
            DirectCallActivity directCallActivity = (DirectCallActivity) activity;
            int callType = directCallActivity.getCalltype();
            if (callType == 0) {
                if (directCallActivity.isFrend()) {
                    record(directFriend);
                } else {
                    record(directStranger);
                }
            } else if (callType == 100) {
                record(directMood);
            } else if (callType == 101) {
                record(recommend);
            }
        }
    }

    // Minimises the call instead of ending it: CallState proximity and speakerphone flags are
    // turned on first, then EnterCallEvent(true) is posted and doClickMin runs. enter turns
    // proximity off again for the next call.
    private void packUpCall() {
        CallState.proximityEnabled = true;
        CallState.speakerphoneEnabled = true;

        EventBusHelper.getInstance().post(new EnterCallEvent(true));

        if (uploadCallType != null) {
            LogReporter.Record(uploadCallType, "click_packup");
        }
        activity.doClickMin();
    }

    // Creates the drawing manager if needed; a null path from saveCanvasBitmap ends in a failure
    // toast instead of a share.
    public void shareTuya() {
        if (uploadCallType != null) {
            LogReporter.Record(uploadCallType, "click_drawing_share");

        }

        String path = getTuyaManager().saveCanvasBitmap();
        if (path != null) {
            activity.doShareTuya(path);
        } else {
            Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    // Wall-clock start time set in enter; it guards hang-up taps and is the base of getCallTime
    // and of the duration reported in out.
    private long beginTime = 0;

    public long getBeginTime() {
        return beginTime;
    }

    // 声明是通过什么方式进入通话
    // 随机：3，直呼好友：1，直呼非好友：2
    private int enterCallType = 0;

    public int getEnterCallType() {
        return enterCallType;
    }

    // 设置enterCallType方法
    public void setEnterCallType() {
        // Random is checked before direct; if neither applies the previous value is kept, which is
        // 0 on a fresh page.
        if (CallServiceModule.ifInRandomCall()) {
            enterCallType = 3;
        } else if (CallState.isDirectCall()) {
            if (FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId())) {
                enterCallType = 1;
            } else {
                enterCallType = 2;
            }
        }
    }

    // Called each time the page is shown for a call. The chronometer and beginTime start here, the
    // initView listeners go onto the title bar, and delayed tasks are posted that out later
    // removes. The plugin request at the end rebuilds the function menu when it answers.
    @Override
    public void enter() {
        super.enter();
        // Proximity handling is switched off while talking; packUpCall switches it back on when
        // the call is minimised.
        CallState.proximityEnabled = false;
        // 上报统计
        if (activity.isRandomCall()) {
            RecordAgent.onPageResume("RandomSingleCallTalkPage");
        }
        AppLogUtil.i(TAG, "enterTimes" + SystemClock.elapsedRealtime());
        AppLogUtil.i(TAG, "enterChTime" + chronometer);
        // The chronometer counts from 00:00 using elapsedRealtime, while beginTime below uses
        // wall-clock time for the hang-up guards and duration.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        timerRunning = true;
        setEnterCallType();
        AppLogUtil.i(TAG, "CallServiceModule.ifInRandomCall():"
                + CallServiceModule.ifInRandomCall());
        AppLogUtil.i(TAG, " in randomCall..");

        boolean isFriend = FriendManager.getInstance().isMyFriend(CallState.currentCallTargetUserId());
        // Non-friends see the notice fade in over 200 ms and auto-hide after 5 s; friends get it
        // hidden at once with no timer.
        if (noticeLayout != null) {
            AppLogUtil.i(TAG, "noticeView check isFriend:" + isFriend);
            if (!isFriend) {
                AppLogUtil.i(TAG, "noticeView set visable ");
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                noticeLayout.startAnimation(alphaAnimation);
                noticeLayout.setVisibility(View.VISIBLE);
                // 5秒后自动隐藏
                noticeLayout.postDelayed(hideNoticeTask, 5 * 1000);
            } else {
                AppLogUtil.i(TAG, "noticeView set invisable ");
                noticeLayout.setVisibility(View.INVISIBLE);
            }
        }

        // 重置标题
        activity.setCallTitleContent(null);
        // 设置返回按钮
        if (activity.isRandomCall()) {
            // 随机
            activity.setCallTitleLeftFunction(R.drawable.selector_call_quit_small_button_white,
                    null, quitClickListener);
        } else {
            // 直呼
            activity.setCallTitleLeftFunction(R.drawable.selector_call_pack_up_button,
                    "收起", quitClickListener);
        }
        // 设置右侧功能按钮
        activity.setCallTitleRightFunction(R.drawable.selector_call_more_button, menuClickListener);

        // 通话时间开始
        beginTime = System.currentTimeMillis();

        // 同步免提按钮状态
        setSpeakerSelect(activity.isSpeakerOpen());
        // 初始化锁屏view
        if (activity.isEarListening()) {
            // 近听
            AppLogUtil.i(TAG, "正在近听");
            activity.showLockView(true);
        } else {
            AppLogUtil.i(TAG, "正在远听");
            activity.showLockView(false);
        }

        // 修改好友关注按钮的状态
        FriendManager friendManager = FriendManager.getInstance();
        friendManager.isMyFriend(CallState.currentCallTargetUserId());
        // Relations 1 and 5 show 已关注, while 6 and any other value show 关注. Only the other-values
        // branch arms the follow delay or makes the layout clickable, so relation 6 keeps the
        // layout's existing state.
        int relation = friendManager.getRelation(CallState.currentCallTargetUserId());
        if (relation == 1) {
            updateFriendText("已关注");
        } else {
            if (relation == 6) {
                updateFriendText("关注");
            } else if (relation == 5) {
                updateFriendText("已关注");
            } else {
                updateFriendText("关注");
                // On random calls the label is selected, which onClick treats as still waiting,
                // and addFriendCoverTask clears it after attentionTimeLimit; direct calls make the
                // layout clickable straight away.
                if (CallServiceModule.ifInRandomCall()) {
                    activity.isMeAttention(CallState.currentCallTargetUserId());
                    addFriendText.setSelected(true);
                    contentView.postDelayed(addFriendCoverTask, CallActivity.attentionTimeLimit);
                } else {
                    addFriendLayout.setClickable(true);
                }
            }
        }

        // 控制挂断按钮
        if (activity.isRandomCall()) {
            // The hang-up button stays selected, which makes onClick show the waiting toast, until
            // hangUpResetTask clears it after the activity's hang-up delay.
            hangUpButton.setSelected(true);
            RandomCallActivity randomCallActivity = (RandomCallActivity) activity;
            hangUpButton.postDelayed(hangUpResetTask, randomCallActivity.getHangupDelayTime());
        }
        // 随机通话指定了玩法时自动打开
        if (activity.isRandomCall() && RandomCallActivity.defaultRandomRequestCode != 1001) {
            // A random call whose default request code is not 1001 opens that play 400 ms after
            // entering; out removes the task if the page leaves first.
            contentView.postDelayed(openCallTask, 400);
        }

        tipWiredOn();
        postEvaluateTast();
        // Random calls and answered direct calls show the bar with true as first argument,
        // outgoing direct calls with false; both animate.
        if (activity instanceof RandomCallActivity) {
            // 随机
            RandomCallActivity activity = (RandomCallActivity)this.activity;

            actionLayout.showWithAnim(true,true);
        } else {
            if (((DirectCallActivity) activity).isCallOut()) {
                // 呼出
                actionLayout.showWithAnim(false, true);
            } else {
                // 接听
                actionLayout.showWithAnim(true, true);
            }
        }
        minImage.setSelected(true);


        // 查询可用花数量
        RandomCallManager.getInstance().queryUsableFlowerCount(UserConfig2.getMyUserIdInt());

        // Dice are reset and hidden, and the play view is found again and reinitialised, so
        // nothing from the previous call shows.
        diceLayout.resetDice();
        diceLayout.setVisibility(View.GONE);
        playView = (CallTalkPlayView) findViewById(R.id.include_call_page_talk_play);
        playView.initPlayInfo(activity);
        playView.setOnPlaySkillClickListener(playListener);
        // Asynchronous: the grid keeps its current items until the response or failure callback
        // rebuilds it.
        loadRcPlugins();
    }

    Runnable openCallTask = new Runnable() {

        @Override
        public void run() {
            // Posted only by enter and removed in out, so a late run after leaving is avoided.
            openCurrentCallType();
        }

    };
    Runnable hangUpResetTask = new Runnable() {
        @Override
        public void run() {
            // Ends the random-call hang-up lock that enter set on the button.
            hangUpButton.setSelected(false);
        }
    };

    // Reads RandomCallActivity.defaultRandomRequestCode: 1001 does nothing, 1002 opens drawing
    // with false while the menu passes true, and any other code is looked up as a play type and
    // launched only when its detail URL is non-empty.
    private void openCurrentCallType() {
        if (activity.isRandomCall()) {
            // 随机时需要根据间接自动触发不同类型的回调
            int currentType = RandomCallActivity.defaultRandomRequestCode;
            if (currentType == 1001) {
                // 随机到默认开始不请求什么都不用调
            } else if (currentType == 1002) {
                // 设置默认涂鸦
                getTuyaManager().openTuya(false);
            } else {

                // 打开指定游戏
                PlayType playType = CallTypePage.getCallType(currentType);
                if (playType != null) {
                    String url = playType.getDetailUrl();
                    int gameId = playType.getGameId();
                    if (url != null && !"".equals(url)) {
                        playGame(gameId, url);
                    }
                } else {
                    AppLogUtil.i(TAG, "openCallType CallTypePage.getCallType currentType："
                            + currentType + " , is null");
                }
            }
        }
    }

    private void playGame(final int gameType, final String url) {
        // The url argument is only logged; setContentVisibility looks the URL up again from the
        // play type of gameType.
        AppLogUtil.i(TAG, "inRamdom click paly game to randomcall gameType:" + gameType
                + " ,url:" + url);
        setContentVisibility(gameType);
    }

    // Only the first call after enter records callEndTime and stops the chronometer; a second call
    // leaves the first end time in place.
    public void stopCallTimeView() {
        if (timerRunning) {
            callEndTime = System.currentTimeMillis();
            timerRunning = false;
            chronometer.stop();
        }
    }

    // Valid only after stopCallTimeView has run for the current call, since it subtracts beginTime
    // from the recorded end time.
    public long getCallTime() {
        return callEndTime - beginTime;
    }

    // Leaves the call: reports the talking state, stops the timer before the duration is
    // formatted, cancels every delayed task posted in enter and resets the menu, plugins and game
    // views so the next enter starts clean.
    @Override
    public void out() {
        super.out();
        RandomCallManager.getInstance().startTalkingRequest(UserConfig2.getMyUserIdInt(), matchId,
                1, 0);
        if (activity.isRandomCall()) {
            RecordAgent.onPagePause("RandomSingleCallTalkPage");
        }
        AppLogUtil.i(TAG, "callTalkPage out...");

        contentView.removeCallbacks(openCallTask);
        // 取消菜单
        dimissMenu();
        activity.destoryGameAc();
        // Must run before the duration below, because it sets callEndTime; for example, begin
        // 1,000,000 ms and end 1,095,000 ms gives 95,000 ms to format.
        stopCallTimeView();

        removeEvaluateTask();
        // 恢复匹配页面可见
        activity.showRandomMatchTab(true);

        String callTimeStr = HuijiaoUtils.MsToTimeStr(callEndTime - beginTime);
        AppLogUtil.i(TAG, "call_deal_time:" + callTimeStr);
        // 打开文件录制后在挂断时带上录音文件路径
        if (recordEnabled) {
            int sequence = ContextUtil.getSP().getInt("VOICE_SEQUENCE", 1);
            String filePath = ContextUtil.getRecordFile(sequence).getAbsolutePath();
            activity.onCallStatusEvent(CallState.currentCallTargetUserId(), beginTime, callTimeStr,
                    filePath);
        } else {
            activity.onCallStatusEvent(CallState.currentCallTargetUserId(), beginTime, callTimeStr,
                    "");
        }

        // Resets only an existing manager, so a call that never drew does not inflate the drawing
        // page here.
        if (tuyaManager != null) {
           getTuyaManager().reset();
        }

        activity.onCallTalkPageClosed();

        // Cancels the delayed tasks that enter posted, so none of them changes this page after the
        // call has ended.
        hangUpButton.removeCallbacks(hangUpResetTask);
        noticeLayout.removeCallbacks(hideNoticeTask);
        addFriendText.removeCallbacks(addFriendCoverTask);

        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        hideFunctionMenu();

        // Plugin data and the slot map are cleared; the next call's plugin response fills them
        // again.
        pluginList.clear();
        functionPluginIds.clear();

        playView.reset();
        playView.setVisibility(View.GONE);
        diceLayout.setVisibility(View.GONE);
    }

    private void hideFunctionMenu() {
        if (functionView.getVisibility() == View.VISIBLE) {
            functionView.dismiss();
            minImage.setSelected(false);
            actionLayout.downToUp();
        }
    }

    // Final teardown: unregisters relationListener and finishes the drawing manager if it exists;
    // tuyaDisabled then stays true, so the menu's drawing item does nothing afterwards.
    @Override
    public void release() {
        AppLogUtil.i(TAG, "release");
        // 取消注册变更关注监听器
        RelationStatusNotifier.unregistListener(relationListener);

        if (tuyaManager != null) {
            tuyaManager.over();
            tuyaManager = null;
            tuyaDisabled = true;
        }
    }

    // A peer's stroke creates the drawing manager if needed, so it can inflate the page; nothing
    // happens only when contentView is null.
    public void addTuyaPkg(SipMsgPkg pkg) {
        if (contentView != null) {

            getTuyaManager().addTuyaPkg(pkg);
        }
    }

    // Returns the label text, or 已关注 when the label has not been bound yet.
    public String getFriendState() {
        if (addFriendText != null) {
            return addFriendText.getText().toString();
        } else {
            return "已关注";
        }
    }

    // 根据接收到的关系变化修改关注按钮
    RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener() {
        @Override
        public void onStatusChanged(int userId, int status) {
        }

        @Override
        public void onRelationChanged(int userId, int relation) {
            // Only changes for the current call's target are applied, with the same relation
            // mapping as enter but without arming the follow delay.
            if (userId == CallState.currentCallTargetUserId()) {

                if (relation == 1) {
                    updateFriendText("已关注");
                } else {
                    if (relation == 6) {
                        updateFriendText("关注");
                    } else if (relation == 5) {
                        updateFriendText("已关注");
                    } else {
                        updateFriendText("关注");
                    }
                }
            }
        }
    };

    // 抽离该修改好友按钮的方法
    private void updateFriendText(String status) {
        // 关注 shows the add icon unselected and 已关注 shows the followed icon selected, both at 14sp;
        // any other string only changes the text. The layout is made visible in every case.
        AppLogUtil.i(TAG, "改变好友按钮:" + status);
        addFriendText.setText(status);
        if ("关注".equals(status)) {
            addFriendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addFriendText.setSelected(false);
            addFriendIcon.setImageResource(R.drawable.icon_call_talk_add_attention);
        } else if ("已关注".equals(status)) {
            addFriendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addFriendText.setSelected(true);
            addFriendIcon.setImageResource(R.drawable.icon_call_talk_already_attention);
        } else if ("关注".equals(status)) {
            addFriendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addFriendText.setSelected(false);
            addFriendIcon.setImageResource(R.drawable.icon_call_talk_add_attention);

        } else if ("已关注".equals(status)) {
            AppLogUtil.i(TAG, "四个字文字尺寸："
                    + activity.getResources().getDimension(
                            R.dimen.call_talk_flower_attention_text_size_4lenght));
            addFriendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addFriendText.setSelected(true);
            addFriendIcon.setImageResource(R.drawable.icon_call_talk_already_attention);

            // 添加关注，刷新列表
            TaskManager.queryFriendList();

            if (activity.isRandomCall() && activity.getUserDetail() != null) {
                UserDetail userDetail = activity.getUserDetail();
                HttpPoster.getImageFromNet(
                        ImageLoader2.getTrueLoadUrl(userDetail.user.getSmallUrl(), 55, 55),
                        headImage, R.drawable.random_call_def_head,
                        R.drawable.random_call_def_head, 0, 0);
                String remarkName = userDetail.relation.getRemarkName();
                if (remarkName == null || "".equals(remarkName)) {
                    nameText.setText(userDetail.user.getNickname());
                } else {
                    nameText.setText(remarkName);
                }
            }

        }
        addFriendLayout.setVisibility(View.VISIBLE);
    }

    // Flowers left to send; set by setAvailableFlowers and decremented on screen after each
    // successful send.
    private int availableFlowers;
    private int receivedFlowerCount;
    // Sender from the last received-flower event; uploadFlowerRecord posts it as fromUserId.
    private int senderUserId;
    // Match id from setMatchingResult; used for flower, follow and talking requests and sent with
    // every peer message.
    private int matchId;
    // Talking id from setTalkingResult, sent with every peer message.
    private int talkingId;

    private OnClickListener quitClickListener;

    private OnClickListener menuClickListener;
    private List<PlayType> callTypes = new ArrayList<PlayType>();

    // Send reports my roll to the peer and shows it locally; close brings back the play view and
    // tells the peer with event 2002.
    private CallTalkDoubleDiceLayout.DiceListener diceListener = new CallTalkDoubleDiceLayout.DiceListener() {

        @Override
        public void onSendClick() {
           sendDiceResult();
        }

        @Override
        public void onCloseClick() {
            playView.setVisibility(View.VISIBLE);
            sendDiceClose();
        }
    };
    // Only skill id 2 sends an open message; closing and sending a topic always notify the peer
    // with message type 1004.
    private CallTalkPlayView.SkillListener playListener = new CallTalkPlayView.SkillListener() {
        @Override
        public void onOpenSkill(int skillId) {
            if (skillId == 2) {
                sendTruthTopicOpen();
            }
        }

        @Override
        public void onCloseSkill() {
            playView.closeTruthTopic();
            sendTruthTopicClose();
        }

        @Override
        public void onSendSkill(String content) {
            sendTruthTopic(content);
        }
    };

    // 设置当前花的数量接口
    @Override
    public void setAvailableFlowers(int availableFlowers) {
        // Stores the count that gates the flower tap and shows it in the counter text.
        this.availableFlowers = availableFlowers;
        flowerCountText.setText(availableFlowers + "");
    }

    // 送花成功后更新花数量并播放动画
    @Override
    public void setSendFlowersResult(int count) {
        // The count argument goes to the account's remaining-flower field, while the on-screen
        // counter is decremented from availableFlowers; for example 3 becomes 2 after one send.
        AccountManager.getInstance().getCurrentAccount().setFlowerLessNum(count);
        playSendFlowerAnim();
        if (activity instanceof RandomCallActivity) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040003, new String[] { "2",
                    "1" });
        } else if (activity instanceof DirectCallActivity) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10040003, new String[] { "2",
                    "2" });
        }

        // 送花后更新总鲜花数内容
        flowerCountText.setText((--availableFlowers) + "");
    }

    // Keeps the count and sender for the upload that animReceiveFlower triggers at its end.
    @Override
    public void setReceivedFlowers(int flowerCount, int fromUserId) {
        receivedFlowerCount = flowerCount;
        senderUserId = fromUserId;
        animReceiveFlower();
    }

    public void setMatchingResult(int matchId) {
        this.matchId = matchId;
    }

    public void setTalkingResult(int talkingId) {
        this.talkingId = talkingId;
    }

    // Entry point for peer messages: decodes the bytes as UTF-8 JSON into BLP2PMsgModel and routes
    // by type, 1001 to drawing, 1002 to dice and 1004 to truth topic. Null data and other types
    // are dropped, and each handler parses the content string again as JSON.
    public void setGameData(byte[] data) {
        if (data == null) {
            return;
        }
        String jsonData;
        try {
            jsonData = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        BLP2PMsgModel model = JSON.parseObject(jsonData, BLP2PMsgModel.class);
        switch (model.getType()) {
            case 1001:
                handleTuyaMessage(model.getContent());
                break;
            case 1002:
                handleDiceEvent(model.getContent());
                break;
            case 1004:
                handleTruthTopicEvent(model.getContent());
                break;
            default:
                break;
        }
    }

    // Events 2001, 2002 and 2003 are the codes that sendDiceStart, sendDiceClose and
    // sendDiceResult emit. An open also closes the truth topic locally, and a result takes the
    // user and number from the first value.
    private void handleDiceEvent(String jsonData) {
        BLGameDiceModel diceModel = JSON.parseObject(jsonData, BLGameDiceModel.class);
        if (diceModel != null) {
            AppLogUtil.i(TAG, "event=" + diceModel.getEvent());
            switch (diceModel.getEvent()) {
                case 2001:
                    openDice();
                    playView.closeTruthTopic();
                    break;
                case 2002:
                    closeDice();
                    break;
                case 2003:
                    setDiceResult(diceModel.getValues().get(0).getUserId(), diceModel.getValues()
                            .get(0).getNumber());
                    break;
                default:
                    break;
            }
        }
    }

    // Stroke packages that parse to null are skipped; the rest go to the drawing manager.
    private void handleTuyaMessage(String jsonData) {
        SipMsgPkg pkg = JSON.parseObject(jsonData, SipMsgPkg.class);
        if (pkg != null) {
            addTuyaPkg(pkg);
        }
    }

    // Uses the same 2001, 2002 and 2003 scheme as dice; opening a topic also closes the dice, so
    // only one game panel is shown.
    private void handleTruthTopicEvent(String jsonData) {
        BLGameTruthTopicModel topicModel = JSON.parseObject(jsonData, BLGameTruthTopicModel.class);
        if (topicModel != null) {
            AppLogUtil.i(TAG, "event=" + topicModel.getEvent());
            switch (topicModel.getEvent()) {
                case 2001:
                    playView.openTruthTopic();
                    closeDice();
                    break;
                case 2002:
                    playView.closeTruthTopic();
                    break;
                case 2003:
                    setTruthTopicResult(topicModel.getValues().get(0).getUserId(), topicModel
                            .getValues().get(0).getTruthTopic());
                    break;
                default:
                    break;
            }
        }
    }
    // 打开骰子
    public void openDice() {
        // Hides the play view first so the dice panel takes its place; closeDice reverses the
        // swap.
        playView.setVisibility(View.GONE);
        diceLayout.showDiceLayout();
    }

    // 关闭骰子
    public void closeDice() {
        diceLayout.setVisibility(View.GONE);
        playView.setVisibility(View.VISIBLE);
    }

    // Slot 1 holds my own roll and slot 0 the peer's; a peer result also clears rollWhenLoaded.
    public void setDiceResult(int userId, int value) {
        if (userId == UserConfig2.getMyUserIdInt()) {
            // 自己的点数
            diceLayout.setDiceResult(1, value);
        } else {
            // 对方的点数
            diceLayout.setDiceResult(0, value);
            diceLayout.rollWhenLoaded = false;
        }
    }

    // Shows the topic text whatever user sent it.
    public void setTruthTopicResult(int userId, String value) {
        playView.showTruthTopicData(value);
    }

    // Every dice message has this shape: one value for my user id inside BLGameDiceModel with the
    // event code, wrapped as message type 1002 and sent as platform-charset bytes that the peer's
    // setGameData decodes as UTF-8.
    private void sendDiceStart() {
        List<BLGameDiceModel.BLGameDiceValue> diceValues = new ArrayList<BLGameDiceModel.BLGameDiceValue>();
        diceValues.add(new BLGameDiceModel.BLGameDiceValue(UserConfig2.getMyUserIdInt()));
        BLGameDiceModel model = new BLGameDiceModel(2001, diceValues);
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1002, JSON.toJSONString(model));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
    }

    // The local display reads the number back from the model that was just sent, so both sides
    // show the same value.
    private void sendDiceResult() {
        List<BLGameDiceModel.BLGameDiceValue> diceValues = new ArrayList<BLGameDiceModel.BLGameDiceValue>();
        diceValues.add(new BLGameDiceModel.BLGameDiceValue(UserConfig2.getMyUserIdInt()));
        BLGameDiceModel model = new BLGameDiceModel(2003, diceValues);
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1002, JSON.toJSONString(model));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
        // 更新自己的点数
        setDiceResult(UserConfig2.getMyUserIdInt(), model.getValues().get(0).getNumber());
    }

    private void sendDiceClose() {
        List<BLGameDiceModel.BLGameDiceValue> diceValues = new ArrayList<BLGameDiceModel.BLGameDiceValue>();
        diceValues.add(new BLGameDiceModel.BLGameDiceValue(UserConfig2.getMyUserIdInt()));
        BLGameDiceModel model = new BLGameDiceModel(2002, diceValues);
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1002, JSON.toJSONString(model));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
    }

    // The stroke package is serialised whole into the content field, so the peer's
    // handleTuyaMessage can parse it back into SipMsgPkg.
    private void sendTuyaPkg(SipMsgPkg pkg) {
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1001, JSON.toJSONString(pkg));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
    }

    // Open and close carry an empty topic with my user id; only sendTruthTopic sends real text.
    private void sendTruthTopicOpen() {
        List<BLGameTruthTopicModel.BLGameTruthTopicValue> tTopicValues = new ArrayList<BLGameTruthTopicModel.BLGameTruthTopicValue>();

        tTopicValues.add(new BLGameTruthTopicModel.BLGameTruthTopicValue(UserConfig2
                .getMyUserIdInt(), ""));
        BLGameTruthTopicModel model = new BLGameTruthTopicModel(2001,
                tTopicValues);
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1004, JSON.toJSONString(model));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
    }

    private void sendTruthTopicClose() {
        List<BLGameTruthTopicModel.BLGameTruthTopicValue> tTopicValues = new ArrayList<BLGameTruthTopicModel.BLGameTruthTopicValue>();
        tTopicValues.add(new BLGameTruthTopicModel.BLGameTruthTopicValue(UserConfig2
                .getMyUserIdInt(), ""));
        BLGameTruthTopicModel model = new BLGameTruthTopicModel(2002,
                tTopicValues);
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1004, JSON.toJSONString(model));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
    }

    private void sendTruthTopic(String topic) {
        List<BLGameTruthTopicModel.BLGameTruthTopicValue> tTopicValues = new ArrayList<BLGameTruthTopicModel.BLGameTruthTopicValue>();
        tTopicValues.add(new BLGameTruthTopicModel.BLGameTruthTopicValue(UserConfig2
                .getMyUserIdInt(), topic));
        BLGameTruthTopicModel model = new BLGameTruthTopicModel(2003,
                tTopicValues);
        BLP2PMsgModel msgModel = new BLP2PMsgModel(UserConfig2.getMyUserIdInt(),
                1004, JSON.toJSONString(model));
        RandomCallManager.getInstance().sendMessageToUserReq(talkingId, matchId,
                JSON.toJSONString(msgModel).getBytes());
    }

    /** 刷新当前用户的信息头像等信息 */
    public void setUserInfo(String data, String name, int voiceSet, int randomSet) {
        // Stores avatar and name in CallState and loads the head image at 55 by 55; the blurred
        // background is redrawn only while the page is visible.
        CallState.setTargetAvatar(data);
        CallState.setTargetName(name);

        String borderUrl = ImageLoader2.getTrueLoadUrl(data, 55.0f, 55.0f);

        AppLogUtil.i(TAG, "set-header setUserInfo url:" + borderUrl);
        HttpPoster.getImageFromNet(borderUrl, headImage, R.drawable.random_call_def_head,
                R.drawable.random_call_def_head, 0, 0);
        if (getVisibility() == View.VISIBLE) {
            activity.setBlurBGWithUserAvatar(4, data,
                    headImage, R.drawable.random_call_def_head);
        }

        nameText.setText(name);

        if (activity.getUserDetail() != null) {
            UserDetail userDetail = activity.getUserDetail();
            // Records the peer's version in userVersion and requests the peer's tags by user id.
            int matchId = userDetail.user.getUserId();
            String matchVersion = userDetail.user.getVersion();
            userVersion = matchVersion;

            SuperPowerTagManager.getInstance().getUserTagsByUserId(
                    matchId);
            AppLogUtil.i(TAG, "直呼用户标签信息:" + userDetail.superPowerTags + "用户昵称:"
                    + userDetail.user.getNickname());
        }
    }

    // Rebuilds head, blurred background and name from the activity's UserDetail and does nothing
    // when that is null. Random non-friends prefer the rc image over the small avatar and skip
    // loading when both are empty; friends and direct calls use the small avatar.
    public void setUserInfo() {

        if (activity.getUserDetail() != null) {
            UserDetail userDetail = activity.getUserDetail();
            int matchId = userDetail.user.getUserId();
            String relationStatus = userDetail.relation.getRelation();
            String matchVersion = userDetail.user.getVersion();
            userVersion = matchVersion;

            if (!"FRIEND".equals(userDetail.relation.getRelation()) && activity.isRandomCall()) {// 随机匹配的非好友

                    String src;
                    // 判断是否使用裁切图
                    if (!StringUtils.isEmpty(userDetail.set.getRcUrl())) {
                        src = userDetail.set.getRcUrl();
                    } else {
                        // 使用小头像
                        src = userDetail.user.getSmallUrl();
                    }

                    if (!StringUtils.isEmpty(src)) {
                        AppLogUtil.i(TAG, "set-header rc url :" + src);

                        HttpPoster.getImageFromNet(
                                ImageLoader2.getTrueLoadUrl(src, 55.0f, 55.0f), headImage,
                                R.drawable.random_call_def_head, R.drawable.random_call_def_head,
                                0, 0);

                        activity.setBlurBGWithUserAvatar(4,
                                src, null, R.drawable.random_call_def_head);
                    }
                    String remarkName = userDetail.relation.getRemarkName();
                    // Name shown is the remark name when it is non-empty, otherwise the nickname;
                    // the friend branch below applies the same rule.
                    if (remarkName == null || "".equals(remarkName)) {
                        nameText.setText(userDetail.user.getNickname());
                    } else {
                        nameText.setText(remarkName);
                    }

            } else {// 好友或直呼
                String src = userDetail.user.getSmallUrl();
                String borderUrl = ImageLoader2.getTrueLoadUrl(src, 55.0f, 55.0f);

                AppLogUtil.i(TAG, "set-header url :" + borderUrl);

                HttpPoster.getImageFromNet(borderUrl, headImage,
                        R.drawable.random_call_def_head, R.drawable.random_call_def_head, 0, 0);

                activity.setBlurBGWithUserAvatar(4, src,
                        null, R.drawable.random_call_def_head);
                String remarkName = userDetail.relation.getRemarkName();

                if (remarkName == null || "".equals(remarkName)) {
                    nameText.setText(userDetail.user.getNickname());
                } else {
                    nameText.setText(remarkName);
                }
            }

        }
    }

    // Ignored before enter has found playView, since the field is null until then.
    public void setCallTalkDynamicCycle(Dynamic data) {
        if (playView != null) {
            playView.setCycleDynamicData(data);
        }
    }

    // Restores the head to the default image and empties the name and the head's tag.
    public void reset() {
        // 置空当前的头像为默认头像
        headImage.setImageResource(R.drawable.random_call_def_head);
        nameText.setText("");
        headImage.setTag("");
    }

    // Menu callback: records the report event for the current call kind, then hands off to the
    // activity's report flow.
    @Override
    public void report() {
        AppLogUtil.i(TAG, "点击举报");
        recordMethod("100-1003", "140-1003", "120-1003", "160-1003", "180-1003");
        activity.doReport();

    }

    @Override
    public void feedback() {
        AppLogUtil.i(TAG, "点击反馈");
        recordMethod("100-1004", "140-1004", "120-1004", "160-1004", "180-1004");
        activity.doSuggest();
    }

    // 送花动画
    private void playSendFlowerAnim() {
        // The send animation moves from the hang-up button to the head image; the receive
        // animation runs the reverse path with the opposite easing mode.
        ReadingAnimation animation = new ReadingAnimation();
        animation.playReadingAnimation(activity, hangUpButton, headImage,
                ReadingAnimation.MODE_ACCEL_DECEL);
    }

    private void playReceiveFlowerAnim() {
        ReadingAnimation animation = new ReadingAnimation();
        animation.playReadingAnimation(activity, headImage, hangUpButton,
                ReadingAnimation.MODE_DECEL_ACCEL);
    }

    // 这里判断收花的后续动作
    public void animReceiveFlower() {

        // Every branch plays the same receive animation and differs only in its log text;
        // afterwards the flower is recorded on the server.
        if (activity.isRandomCall() && !(addFriendText.getText().equals("已关注"))) {
            AppLogUtil.i(TAG, "random call not friend");
            playReceiveFlowerAnim();
        } else {
            if (activity.getUserDetail() != null) {

                String remarkName = FriendManager.getInstance().getFriendRemarkName(
                        CallState.currentCallTargetUserId());
                if (remarkName == null || "".equals(remarkName)) {
                    AppLogUtil.i(TAG, "show nick name");
                    playReceiveFlowerAnim();
                } else {
                    AppLogUtil.i(TAG, "show remark name");
                    playReceiveFlowerAnim();
                }

            } else {
                AppLogUtil.i(TAG, "user info is null");
                playReceiveFlowerAnim();
            }
        }
        AppLogUtil.i(TAG, "播放收花动画");
        uploadFlowerRecord();
    }

    // Posts fromUserId as the last sender, toUserId as me and callId 0 to addFlowerRecord.html;
    // both callbacks only log the outcome.
    private void uploadFlowerRecord() {
        String url = ContextUtil.makeUrlAfterLogin("addFlowerRecord.html");
        ResponseCallback loginCallback = new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i(TAG, "addFlowerRecord: success");
                return true;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i(TAG, "addFlowerRecord: fail");
                return false;
            }
        };

        HttpPoster.post(loginCallback, url, null, false, TAG, Request.Priority.NORMAL, "fromUserId",
                senderUserId, "toUserId", UserConfig2.getMyUserId(), "callId", 0);
    }

    // Fetches the plugin list for the current target. On success rc_plugins replaces pluginList,
    // which is kept as it is if the field parses to null; both success and failure rebuild the
    // menu.
    private void loadRcPlugins() {
        String url = ContextUtil.makeUrlAfterLogin("v1/rc/plugins");
        NetCallback loginCallback = new NetCallback() {

            @Override
            public boolean onSuccess(JSONObject object) {
                List<SkillPlugin> list = JSON.parseArray(object.getString("rc_plugins"),
                        SkillPlugin.class);
                if (list != null) {
                    pluginList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        SkillPlugin plugin = list.get(i);
                        pluginList.add(plugin);
                    }
                }

                initFunctionMenu();
                return true;
            }

            @Override
            public boolean onFail(JSONObject object) {
                initFunctionMenu();
                return true;
            }
        };

        BLHJApplication.post(url, null, true, false, loginCallback, "to_userid",
                CallState.currentCallTargetUserId());
    }

    // Plugins come first, then drawing, dice and mute in the next three slots. With no plugins
    // these sit at 0, 1 and 2; with one at 1, 2 and 3, plus item 4 made visible; with two at 2, 3
    // and 4. With three or more, no plugin slot is set and the layout starts at 0.
    private void initFunctionMenu() {
        if (pluginList.size() == 0) {
            functionCount = 0;
        } else if (pluginList.size() == 1) {// 设置单个插件的情况，根据plugin_id判断使用哪个UI
            // A single plugin always takes slot 0. Ids 1 and 2 get their icon, a name from
            // getPluginName with '#' removed and a slot-map entry; any other id leaves slot 0
            // visible without either.
            if (pluginList.get(0).getPlugin_id() == 1) {
                functionPluginIds.put(0, 1);
                functionView.setFunction(0, R.drawable.selector_call_funtion_playgirl, getPluginName(1).replace("#", ""));
            } else if(pluginList.get(0).getPlugin_id() == 2){
                functionPluginIds.put(0, 2);
                functionView.setFunction(0, R.drawable.selector_call_funtion_truthtopic, getPluginName(2).replace("#", ""));
            }
            functionView.setItemVisibility(0, View.VISIBLE);
            functionCount = 1;
        } else if (pluginList.size() == 2) {
            // With two plugins the slot is fixed by id, 1 in slot 0 and 2 in slot 1, whatever
            // their order in the list; other ids leave their slot untouched.
            for (SkillPlugin pId : pluginList) {
                if(pId!=null){
                    if(pId.getPlugin_id() ==1){
                        functionPluginIds.put(0, 1);
                        functionView.setFunction(0, R.drawable.selector_call_funtion_playgirl, pId.getPlugin_name().replace("#", ""));
                        functionView.setItemVisibility(0, View.VISIBLE);
                    } else if (pId.getPlugin_id() ==2) {
                        functionPluginIds.put(1, 2);
                        functionView.setFunction(1, R.drawable.selector_call_funtion_truthtopic, pId.getPlugin_name().replace("#", ""));
                        functionView.setItemVisibility(1, View.VISIBLE);
                    }
                }
            }
            functionCount = 2;
        } else {
            functionCount = 0;
        }

        functionView.setItemVisibility(functionCount, View.VISIBLE);// 涂鸦
        functionView.setFunction(functionCount++, R.drawable.selector_call_funtion_tuya, "涂鸦");

        functionView.setItemVisibility(functionCount, View.VISIBLE);// 红蓝骰子
        functionView.setFunction(functionCount++, R.drawable.selector_call_funtion_dice, "红蓝");

        functionView.setItemVisibility(functionCount, View.VISIBLE);// 静音
        functionView.setFunction(functionCount, R.drawable.selector_call_funtion_mic, "静音");
        // Mute is shown unselected on every rebuild, whatever the microphone state is.
        functionView.setSelected(functionCount, false);

        if (functionCount == 3) {// 静音位于第4项时显示第5项
            functionView.setItemVisibility(4, View.VISIBLE);
        }

        functionView.setFunctionListener(new FunctionDialogListener() {

            @Override
            public void onFunctionClicked(int position, String functionName, boolean functionIsOn) {
                hideFunctionMenu();// 点击功能选项时，隐藏功能菜单
                // The position maps to a plugin id through functionPluginIds; positions without an
                // entry give -1 and fall through to the name checks, so drawing, dice and mute are
                // matched by label.
                int pluginId = getFunctionType(position);

                if (pluginId == 1) {
                    // Starting plugin 1 closes an open dice game and tells the peer; plugin 2
                    // closes the dice locally only.
                    if (diceLayout.getVisibility() == View.VISIBLE) {
                        closeDice();
                        sendDiceClose();
                    }
                    playView.initPlayGirlTopic("2");
                } else if (pluginId == 2) {
                    if (diceLayout.getVisibility() == View.VISIBLE) {
                        closeDice();
                    }
                    playView.initTruthTopic("2");
                } else if (functionName.contains("涂鸦")) {
                    if (!tuyaDisabled) {
                        recordMethod("100-1012", "140-1012", "120-1012", "160-1012", "180-1012");

                        if (activity instanceof RandomCallActivity) {
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080001,
                                    new String[] { "1" });
                        } else if (activity instanceof DirectCallActivity) {
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080001,
                                    new String[] { "2" });
                        }

                        getTuyaManager().openTuya(true);
                    }
                } else if (functionName.contains("红蓝")) {
                    playView.closePlayGirlTopic();
                    playView.closeTruthTopic();
                    // Code 1013 is used when the dice panel is hidden and 1021 when it is visible;
                    // the prefix follows the same call-kind split as recordMethod.
                    String code = "1013";
                    if (diceLayout.getVisibility() == View.VISIBLE) {
                        code = "1021";
                    }

                    if (activity instanceof RandomCallActivity) {
                        UpLoadLogManager.record("100-" + code);

                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080002,
                                new String[] { "1" });
                    } else if (activity instanceof DirectCallActivity) {
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080002,
                                new String[] { "2" });
                        DirectCallActivity directCallActivity = (DirectCallActivity) activity;
                        int callType = directCallActivity.getCalltype();
                        if (callType == 0) {
                            if (directCallActivity.isFrend()) {
                                UpLoadLogManager.record("140-" + code);
                            } else {
                                UpLoadLogManager.record("120-" + code);
                            }
                        } else if (callType == 100) {
                            UpLoadLogManager.record("160-" + code);
                        } else if (callType == 101) {
                            UpLoadLogManager.record("180-" + code);
                        }
                    }
                    /**
                     * 再次点击 代表关闭 对应骰子游戏
                     */
                    if (diceLayout.getVisibility() == View.VISIBLE) {
                        closeDice();
                        sendDiceClose();
                    } else {
                        if (activity.getUserDetail() != null) {
                            if (VersionUtils.compare(activity.getUserDetail().user.getVersion(),
                                    "3.7.5.0") >= 0) {
                                openDice();
                                sendDiceStart();
                            } else {
                                Toast.makeText(activity, "对方版本过低，赶快邀请TA升级一起摇一发吧", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            openDice();
                            sendDiceStart();
                        }



                    }
                } else if (functionName.contains("静音")) {
                    // functionIsOn is the mute item's new state: true closes the microphone and
                    // sets CallState.callType to 2, false reopens it and sets 1.
                    if (functionIsOn == false) {
                        recordMethod("100-1010", "140-1010", "120-1010", "160-1010", "180-1010");
                    } else {
                        recordMethod("100-1009", "140-1009", "120-1009", "160-1009", "180-1009");
                    }

                    if (functionIsOn) {// 静音功能为开启状态
                        CallState.callType = 2;
                        YYLiveSdkManager.getVoiceInstance().closeMic();
                    } else {
                        CallState.callType = 1;
                        YYLiveSdkManager.getVoiceInstance().openMic(null);
                    }

                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    // Returns the first non-null plugin with a matching id, or an empty string when none matches.
    private String getPluginName(int pluginId){
        for (SkillPlugin plugin : pluginList){
            if(plugin!=null){
                if (plugin.getPlugin_id() == pluginId){
                    return plugin.getPlugin_name();
                }
            }
        }
        return "";
    }

    // 功能项位置与插件id的对应关系
    private HashMap<Integer,Integer> functionPluginIds = new HashMap<>();

    // Returns the plugin id mapped to the position, or -1 when the position holds no plugin.
    private int getFunctionType(int functionId){
        for (int fPluginId :functionPluginIds.keySet()){
            if (functionId == fPluginId){
                return functionPluginIds.get(fPluginId);
            }
        }
        return  -1;
    }

    @Override
    public void onActivityStart() {
    }

    // Called at the end of enter, with removeEvaluateTask called from out; both bodies are empty
    // here.
    public void postEvaluateTast() {
    }

    public void removeEvaluateTask() {
    }
}
