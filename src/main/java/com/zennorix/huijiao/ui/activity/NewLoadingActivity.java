/*
 * Splash screen that routes the user on launch. If a dispatch configuration and its background
 * image are cached, it shows the image with a circular skip countdown. Otherwise it jumps straight
 * to the main screen, the profile-completion screen or the login page. Launch intent data (deep
 * links, openFrom, liveId) is read first and forwarded to the main screen. The routing depends on
 * whether the stored user id is positive and whether the profile is complete. progressTask, the
 * skip button and an image tap all lead to the same navigation helpers, each of which finishes
 * this activity.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.login.LoginStateHolder;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.profit.widget.CircleProgressView;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UrlParamUtils;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.Date;
import java.util.Map;

/**
 * Starts in onCreate, which reads the intent, loads config and the cached image, then calls
 * decideSplashFlow to either start the countdown or navigate at once.
 */
public class NewLoadingActivity extends BaseActivity {
    private RelativeLayout skipLayout;
    private ImageView backgroundImageView;
    private CircleProgressView skipProgressView;
    /**
     * Comes from DispatchPageHelper.getConfigInfo and may be null; showTime, showMode, id, content
     * and backgroudUrl drive the countdown and reporting.
     */
    private DispatchInfo dispatchInfo;
    /**
     * Set true only while the image-click handler runs enterMainPage, so enterMainPage can record
     * that the jump came from an ad tap.
     */
    private boolean jumpToProfile = false;
    private boolean viewsInitialized = false;
    /**
     * These two flags make each click handler act only on its first tap, so repeated taps cannot
     * start several navigations.
     */
    private boolean imageClicked = false;
    private boolean skipClicked = false;
    /**
     * A value above zero is treated as logged in, and every branch chooses its target from this.
     */
    private int userId;
    /**
     * Set only when the configured background bitmap is found on disk; without it no splash layout
     * is shown.
     */
    private boolean hasCachedImage;
    private boolean isVirtualDevice;
    /**
     * Countdown value in the range 0..100, also pushed to skipProgressView.
     */
    private int progress = 0;
    private String openFrom;
    private String liveId;

    /**
     * Runs every 200 units via TaskExecutor while the splash counts down, then navigates when
     * progress hits 100. If dispatchInfo is null it neither advances nor reschedules.
     */
    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            // Stops the loop on the tick after navigation has already happened at 100.
            if (progress >= 100) {
                AppLogUtil.debug("test_splash", "progress > max");
                TaskExecutor.removeTask(progressTask);
                return;
            }
            if(dispatchInfo != null && dispatchInfo.showTime > 0) {
                // Step per tick is 100 divided by the number of 200 ms ticks in showTime seconds.
                // For showTime 3, 3000/200 = 15 and 100/15 = 6, so it takes 17 ticks (102, capped
                // to 100). For showTime 30, 150 ticks give 0, which is raised to 1.
                int p = 100 / (dispatchInfo.showTime * 1000 / 200);
                if(p < 1) {
                    p = 1;
                }
                progress += p;
                if (progress > 100) {
                    progress = 100;
                }
                skipProgressView.setProgress(progress);
                // Navigation happens on the tick that reaches 100, but the task is still requeued
                // below; the next run exits through the first check.
                if (progress >= 100) {
                    if (userId > 0) {
                        enterMainOrProfile();
                    } else {
                        gotoLoginPage();
                    }
                }
                AppLogUtil.debug("test_splash", "progress:" + progress);
                TaskExecutor.execute(this, 200L);
            }

            // A non-positive showTime skips the countdown and navigates on the first run.
            if(dispatchInfo != null && dispatchInfo.showTime <= 0) {
                TaskExecutor.removeTask(progressTask);
                if (userId > 0) {
                    enterMainOrProfile();
                } else {
                    gotoLoginPage();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(896,
                896);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires the no-title feature to be requested before any content view is set;
        // setContentView here only happens later in initContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int flags = getIntent().getFlags();
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when the app's existing task is reused,
        // so this launch closes instead of running the splash again.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!= 0){
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            String intentAction = intent.getAction();
            AppLogUtil.debug("NewLoadingActivity", "action: " + intentAction);
            String data = intent.getDataString();
            AppLogUtil.debug("NewLoadingActivity", "data: " + data);
            String scheme = intent.getScheme();
            AppLogUtil.debug("NewLoadingActivity", "scheme: " + scheme);
            // Only ACTION_VIEW intents with the "renviren" scheme and non-empty data are passed to
            // DispatchPageHelper as a jump target.
            if (Intent.ACTION_VIEW.equals(intentAction) && "renviren".equals(scheme) && StringUtils.isNotEmpty(data)) {
                AppLogUtil.debug("NewLoadingActivity", "setJumpPageFromH5");
                DispatchPageHelper.setJumpPageFromH5(data);
            }
            openFrom = intent.getStringExtra("openFrom");
            AppLogUtil.debug("NewLoadingActivity", "openFrom: " + openFrom);
            liveId = intent.getStringExtra("liveId");
            AppLogUtil.debug("NewLoadingActivity", "liveId: " + liveId);
            // For hotline links, liveId and openFrom from the query parameters hotlineId and
            // source replace the extras read just above. The source app's package is then reported
            // with openFrom.
            if(!StringUtils.isEmpty(scheme) && data.startsWith("renviren://live/hotline?hotlineId=")) {
                Map<String, String> dataMap = UrlParamUtils.getUrlParams(data);
                liveId = dataMap.get("hotlineId");
                openFrom = dataMap.get("source");
                Bundle bundle = intent.getExtras();
                String sourcePkg = null;
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        AppLogUtil.debug("NewLoadingActivity", "[Bundle Content] key=" + key + ", content="
                                + bundle.getString(key));
                    }
                    // Reads the standard extra that browsers put on VIEW intents to name
                    // themselves; it stays null when absent.
                    sourcePkg = bundle.getString("com.android.browser.application_id");
                }
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080016, new String[]{openFrom, sourcePkg});
            }
        }
        setNoTitleBar();
        userId = UserConfig2.getMyUserIdInt();
        // Stores state 1 when a positive user id is saved, otherwise 2.
        LoginStateHolder.setState(userId > 0 ? 1 : 2);
        dispatchInfo = DispatchPageHelper.getConfigInfo();
        if (dispatchInfo != null) {
            AppLogUtil.debug("NewLoadingActivity", "info: " + dispatchInfo.toString());
            // The splash layout is inflated only when this disk lookup returns a bitmap; the show
            // event is reported only in that case.
            Bitmap bitmap = DispatchPageHelper.getImageCacheOnDiskNew1(this, dispatchInfo.backgroudUrl);
            if (bitmap != null) {
                hasCachedImage = true;
                initContentView();
                /** 上报一级入口 */
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150006, new String[]{StatisticsReporter.typeCode6 + ""});
                backgroundImageView.setImageBitmap(bitmap);
                /** 上报展示 */
                StatisticsReporter.reportTimesEvent("1015-0009",
                        new String[]{dispatchInfo.id + "", StringUtils.isNotEmpty(dispatchInfo.content) ? dispatchInfo.content : "", "6"});
            }
        }
        // A hardware name containing "unknown" counts as a virtual device. In that case
        // decideSplashFlow does nothing and onResume blocks the screen.
        isVirtualDevice = Build.HARDWARE.contains("unknown");
        decideSplashFlow();
    }

    /**
     * Guarded so the layout is set and listeners attached once, though both onCreate and
     * startProgressCountdown call this.
     */
    private void initContentView(){
        if(!viewsInitialized){
            setContentView(R.layout.activity_new_loading);
            findViews();
            setClickListeners();
            viewsInitialized = true;
        }
    }

    private void findViews(){
        skipLayout = (RelativeLayout) findViewById(R.id.layout_skip);
        backgroundImageView = (ImageView) findViewById(R.id.iv_bg);
        skipProgressView = (CircleProgressView) findViewById(R.id.circle_skip);
    }

    private void setClickListeners(){
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a logged-in user, the skip click cancels the countdown and routes to the
                // main or profile screen. Otherwise the click is recorded, the stored user id is
                // cleared and the login page opens.
                if(!skipClicked){
                    skipClicked = true;
                    /**
                     * 上报跳过点击
                     */
                    if(dispatchInfo != null){
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150010,
                                new String[]{dispatchInfo.id + "", StringUtils.isNotEmpty(dispatchInfo.content) ? dispatchInfo.content : "", "1"});
                    }
                    if (userId > 0) {
                        TaskExecutor.removeTask(progressTask);
                        enterMainOrProfile();
                    } else {
                        logoutAndGoLogin();
                    }
                }
            }
        });

        backgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!imageClicked){
                    imageClicked = true;
                    // Reset after enterMainPage returns, because enterMainPage reads this flag to
                    // call saveJumpClickToCompleteProfile when the profile is incomplete.
                    jumpToProfile = true;
                    if(dispatchInfo != null){
                        // 上报广告点击
                        StatisticsReporter.reportTimesEvent("1015-0010",
                                new String[]{dispatchInfo.id + "", StringUtils.isNotEmpty(dispatchInfo.content) ? dispatchInfo.content : "", "6"});
                    }
                    if (userId > 0) {
                        enterMainPage();
                    } else {
                        logoutAndGoLogin();
                    }
                    jumpToProfile = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume. The dialog cannot be cancelled, and its only button
        // finishes the activity.
        isVirtualDevice = Build.HARDWARE.contains("unknown");
        if (isVirtualDevice) {
            new AlertDialog.Builder(this)
                    .setMessage("检测到你正在使用虚拟机，请退出")
                    .setCancelable(false)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so progressTask does not navigate from a destroyed activity.
        TaskExecutor.removeTask(progressTask);
        super.onDestroy();
    }

    /**
     * Used for ad-image taps. Unlike toMainActivity, it adds ACTION_DISPATCH_INFO and does not
     * forward KEY_DISPATCH_PAGE or launchMode.
     */
    private void enterMainPage(){
        TaskExecutor.removeTask(progressTask);
        if (HuijiaoUtils.judgeUserMsgPerfect()) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(NewLoadingActivity.this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("ACTION_DISPATCH_INFO", true);
            mainIntent.putExtra("openFrom", openFrom);
            mainIntent.putExtra("liveId", liveId);
            startActivity(mainIntent);
        } else {
            if (jumpToProfile) {
                DispatchPageHelper.saveJumpClickToCompleteProfile();
            }
            toCompleteProfile();
        }
        finish();
    }

    /**
     * Removing CURRENT_USER_USER_ID with commit writes synchronously, so the login page sees no
     * stored user.
     */
    private void logoutAndGoLogin(){
        DispatchPageHelper.saveJumpClick();
        TaskExecutor.removeTask(progressTask);
        ContextUtil.getSPEditor().remove("CURRENT_USER_USER_ID").commit();
        gotoLoginPage();
    }

    /**
     * When the image is cached and the user is logged in, showMode decides whether the splash is
     * shown. Mode 1 shows it once per config id, mode 2 once per day and mode 3 every launch.
     * Logged-out users with an image always see the countdown.
     */
    private void decideSplashFlow(){
        AppLogUtil.debug("NewLoadingActivity", "is_virtual: " + isVirtualDevice);
        if (!isVirtualDevice) {
            if (!hasCachedImage) {
                // 没有配置图
                AppLogUtil.debug("NewLoadingActivity", " not showjoin:" + (dispatchInfo == null ? 0 : dispatchInfo.showTime));
                handleWithoutSplash();
            } else {
                if (userId > 0) { // 已经登录
                    AppLogUtil.debug("NewLoadingActivity", "showjoin: " + dispatchInfo.showMode);
                    updateDynamicGuideConfig();
                    switch (dispatchInfo.showMode) {
                        case 1: // 向用户显示一次此图片广告
                            // If the stored once-record equals this config id, the splash was
                            // already shown and is skipped. Otherwise the id is saved before the
                            // splash is shown, so the next launch skips it.
                            if (DispatchPageHelper.getOnceReocrd() == dispatchInfo.id) {
                                enterMainOrProfile();
                            } else {
                                DispatchPageHelper.saveOnceReocrd(dispatchInfo.id);
                                startProgressCountdown();
                            }
                            break;

                        case 2: // 同一天内只展示一次
                            if (DispatchPageHelper.getDateRecord(dispatchInfo.id, new Date())) {
                                enterMainOrProfile();
                            } else {
                                // 保存状态
                                DispatchPageHelper.saveDateRecord(dispatchInfo.id, new Date());
                                // After saving today's record for this id, the previous date
                                // record for it is removed.
                                DispatchPageHelper.removeLastDateRecord(dispatchInfo.id);
                                startProgressCountdown();
                            }
                            break;

                        case 3: // 每次进入app都显示
                            startProgressCountdown();
                            break;
                    }
                } else {
                    // 跳转登录
                    startProgressCountdown();
                }
            }
        }
    }

    private void startProgressCountdown(){
        initContentView();
        skipProgressView.setProgress(progress);
        // Progress values stay within 0..100 while the view's total is set to 101.
        skipProgressView.setTotalProgress(101);
        TaskExecutor.execute(progressTask);
    }

    /**
     * HuijiaoUtils.judgeUserMsgPerfect decides between the main screen and profile completion;
     * both targets finish this activity.
     */
    private void enterMainOrProfile() {
        if (HuijiaoUtils.judgeUserMsgPerfect()) {
            toMainActivity();
        } else {
            toCompleteProfile();
        }
    }

    /**
     * Used when no cached image exists. Logged-out users have the stored user id cleared before
     * the login page opens, but no jump click is recorded, unlike logoutAndGoLogin.
     */
    private void handleWithoutSplash() {
        if (userId > 0) {
            updateDynamicGuideConfig();
            if (HuijiaoUtils.judgeUserMsgPerfect()) {
                toMainActivity();
            } else {
                toCompleteProfile();
            }
        } else {
            ContextUtil.getSPEditor().remove("CURRENT_USER_USER_ID").commit();
            gotoLoginPage();
        }
    }

    /**
     * For each of the two guide prefixes, sets the per-user if_show flag to the opposite of its
     * never_show flag, with never_show defaulting to false. Keys end with the current user id, so
     * each account keeps its own flags.
     */
    private void updateDynamicGuideConfig() {
        if (ContextUtil.getBooleanConfig("never_show_dynamic_square_guide" + UserConfig2.getMyUserId(), false)) {//动态列表点击的改引导已经不显示了
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserConfig2.getMyUserId(), false);
        } else {
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserConfig2.getMyUserId(), true);
        }
        if (ContextUtil.getBooleanConfig("never_show_dynamic_guide" + UserConfig2.getMyUserId(), false)) {//动态点击的改引导已经不显示了
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), false);
        } else {
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), true);
        }
    }

    private void toCompleteProfile() {
        NavigationUtils.toCompleProfileActivity(this, -1, null);
        finish();
    }

    private void toMainActivity() {
        Intent mainIntent = new Intent(NewLoadingActivity.this, MainActivity.class);
        // KEY_DISPATCH_PAGE and launchMode are copied only when the launch intent carries
        // KEY_DISPATCH_PAGE; openFrom and liveId are always forwarded.
        if (getIntent().getStringExtra("KEY_DISPATCH_PAGE") != null) {
            mainIntent.putExtra("KEY_DISPATCH_PAGE", getIntent().getStringExtra("KEY_DISPATCH_PAGE"));
            mainIntent.putExtra("launchMode", getIntent().getStringExtra("launchMode"));
        }
        mainIntent.putExtra("openFrom", openFrom);
        mainIntent.putExtra("liveId", liveId);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Finishing here removes the splash from the back stack, so Back from login does not return to
     * it.
     */
    private void gotoLoginPage() {
        startActivity(new Intent(this, LoginFirstActivity.class));
        finish();
    }
}
