/*
 * Hosts the app's main screen: four tab fragments (index, live, dynamic, chat) in one container, a
 * start-side drawer panel, and a bottom bar whose live image also leads back into a running room
 * or call. onCreate wires the views, restores or creates the fragments, then defers most startup
 * work (receivers, push, config fetches) through TaskExecutor delays of one and three seconds. Tab
 * changes go from onClick to switchTab, which hides every fragment and shows one, and update the
 * static currentPage that drawer, resume, pause and dispatch code read. Time spent on the dynamic
 * tab is tracked by lastDynamicTime and dynamicReported, started on entry and reported once by
 * onRevDynamicRecordEvent. Launch intents, push links and H5 jumps pass through handleLaunchIntent
 * and onDispatchPage to a tab switch or another page.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.random.config.RandomCallConfig;
import com.zennorix.huijiao.call.random.model.EnterCallEvent;
import com.zennorix.huijiao.call.service.CallServiceModule;
import com.zennorix.huijiao.chat.ChatFragment;
import com.zennorix.huijiao.dynamic.state.BackState;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.eventbus.AvatarBoxEvent;
import com.zennorix.huijiao.hotline.eventbus.EnterRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.expression.ExpressionFileManager;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.room.refactor.DearListRankManager;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.AudioPublishModeManager;
import com.zennorix.huijiao.hotline.videoroom.gift.BountyModeConfig;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftListManager;
import com.zennorix.huijiao.hotline.videoroom.praise.DynamicBubbleConfigProvider;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.CallManager;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.profile.MainProfileModule;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.popUp.AdPopUpHelper;
import com.zennorix.huijiao.service.Push.HiidoPushBean;
import com.zennorix.huijiao.service.Push.PushPendingTask;
import com.zennorix.huijiao.service.Push.PushPendingTaskManager;
import com.zennorix.huijiao.service.thirdpartpush.PushHelper;
import com.zennorix.huijiao.service.view.PopupViewController;
import com.zennorix.huijiao.settings.ToneQualityConfigLoader;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.UiPlaceholder;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.bilin.BLFragment;
import com.zennorix.huijiao.ui.maintabs.c.BottomTabManager;
import com.zennorix.huijiao.ui.maintabs.drawer.DrawerPanel;
import com.zennorix.huijiao.ui.maintabs.dynamic.DynamicFragment;
import com.zennorix.huijiao.ui.maintabs.live.LiveFragment;
import com.zennorix.huijiao.ui.maintabs.model.BottomTabConfig;
import com.zennorix.huijiao.ui.maintabs.model.BottomTabConfigParent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.anticode.AntiCodeHelper;
import com.zennorix.huijiao.utils.report.HiidoReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.NetworkMonitor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.signal.OnSignalReconnEvent;
import com.zennorix.network.signal.SignalNetworkManager;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.support.MaterialDialogBuilder;
import com.zennorix.support.MedalLayout;
import com.zennorix.support.TabLiveImageView;
import com.zennorix.support.TipRadioButton;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 主界面Activity
 *
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it keeps the last selected tab (0 to 3) across re-creation of this activity in
     * the same process and starts at 0. The drawer listener, onResume, onPause, onDispatchPage and
     * the dynamic stay-time handler read it to tell whether the dynamic tab (2) is showing.
     */
    private static int currentPage;

    /**
     * Per-instance copy of the selected tab, set together with currentPage in switchTab; onClick
     * compares a click against it to decide whether the tab is really changing, and
     * currentPageName turns it into a page name.
     */
    private int currentIndex;

    // 侧边栏
    private DrawerLayout drawerLayout;

    /**
     * Created in initDrawer; both the avatar broadcast and AvatarBoxEvent refresh user info
     * through it.
     */
    private DrawerPanel drawerPanel;

    /**
     * Registered lazily in registerReceivers and unregistered in unregisterReceivers only if it
     * was created.
     */
    private UpdateAvatarReceiver avatarReceiver;
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private ProgressDialog progressDialog;

    /**
     * Same order as fragments and tabButtons: 0 index, 1 live, 2 dynamic, 3 chat.
     */
    private BLFragment indexFragment;
    private LiveFragment liveFragment;
    private DynamicFragment dynamicFragment;
    private ChatFragment chatFragment;

    /**
     * Released in onDestroy; it replays pending push tasks when the activity was started with a
     * launchMode extra.
     */
    private CallServiceModule callService;

    /**
     * The chat and dynamic buttons show the dot and count computed in loadUnreadCounts.
     */
    private TipRadioButton chatTab;
    private TipRadioButton indexTab;
    private TipRadioButton roomTab;
    private TipRadioButton dynamicTab;
    /**
     * Shows an ongoing room or call; onCreate hands it playTab through setTabPlay, and onClick
     * opens the room or call it shows.
     */
    private TabLiveImageView liveTab;
    private ImageView playTab;

    /**
     * A plain LinearLayout, not a RadioGroup, so switchTab unchecks and checks the buttons itself.
     */
    private LinearLayout bottomRadioGroup;

    private TextView memberCentreButton;

    /**
     * Parallel to fragments: marks which ones this instance has added to the container, so
     * switchTab adds each at most once. initFragments sets all to true; the restore path starts
     * all at false and relies on isAdded.
     */
    private Boolean[] fragmentAdded;

    private Fragment[] fragments;

    /**
     * Indexed by tab position; setTabIcon also indexes it with the server-provided icon id minus
     * one.
     */
    private TipRadioButton[] tabButtons;

    private MainActivityReceiver chatReceiver;

    /**
     * Read from the launching intent; when non-null, runStartupExecutors replays pending push
     * tasks and onDispatchPage logs with a different prefix.
     */
    private String launchMode;
    private NetworkMonitor networkMonitor;
    private MedalLayout medalLayout;
    private MainEventSubscriber eventSubscriber;

    /**
     * Built in registerNetworkObserver about three seconds after start and removed in onDestroy.
     */
    private MessageObservers.TaggedRunnable networkObserver;

    /**
     * Start time of the current dynamic-tab visit; the reported stay is now minus this value. It
     * is reset on entering the tab, on resume while on it and when the drawer closes over it.
     */
    private long lastDynamicTime = 0;
    /**
     * True means no stay time is pending; set to false when a visit starts and back to true after
     * one report, so each visit reports at most once.
     */
    private boolean dynamicReported = true;
    /**
     * Lets onStart refresh the tab badges only the first time; later refreshes come from the
     * broadcast receiver and the message observer.
     */
    private boolean firstStart = true;

    /**
     * Registered on EventBusHelper by registerReceivers, about one second after onCreate, so
     * events posted earlier are not seen here; every handler runs on the main thread.
     */
    public class MainEventSubscriber {

        /**
         * The drawer is locked closed in initDrawer, so this toggle event is the way it gets
         * opened; a null drawerLayout ignores the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevSlideBarEvent(UiPlaceholder event) {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        }

        /**
         * Reports how long the dynamic tab was visible. Type 9 comes from onPause: it is sent only
         * while page 2 is current and is delayed 200 ms, with dynamicReported checked again inside
         * the task because another event may report first in the meantime. Other types report at
         * once. Example: entering at 10000 ms and pausing at 25000 ms reports elapsed 15000 with
         * type 9.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevDynamicRecordEvent(final TabType tabType) {
            if (dynamicReported) {
                return;
            }
            final int type = tabType.getType();
            // Elapsed time is taken now, before any delay, so the 200 ms wait is not added to the
            // reported stay.
            final long elapsed = System.currentTimeMillis() - lastDynamicTime;
            if (type == 9) {
                if (currentPage != 2) {
                    return;
                }
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (dynamicReported) {
                            return;
                        }
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.DYNAMIC_STAY_TIME, new String[]{elapsed + "", type + ""});
                        MainActivity.this.dynamicReported = true;
                    }
                }, 200);
            } else {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.DYNAMIC_STAY_TIME, new String[]{elapsed + "", type + ""});
                dynamicReported = true;
            }
        }

        /**
         * Mirrors entering or leaving a room on the live tab image.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevEnterOrExitRoomEvent(EnterRoomEvent event) {
            handleRoomEvent(event.isEnterRoom());
        }

        /**
         * Mirrors entering or leaving a call on the same live tab image.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevEnterOrExitCallEvent(EnterCallEvent event) {
            handleCallEvent(event.isEnterCall());
        }

        /**
         * An event with a non-empty avatar box URL triggers a fresh user-info request for the
         * drawer; null events or empty URLs are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateUserInfoEvent(AvatarBoxEvent event) {
            if (null == event || TextUtils.isEmpty(event.getAvatarBoxUrl())) {
                return;
            }

            if (drawerPanel != null) {
                drawerPanel.requestNetForUserInfo();
            }
        }
    }

    /**
     * Registered on the default EventBus in onCreate, unlike MainEventSubscriber, so it works from
     * the start. Only a reconnect event whose state equals defaultState asks again for the
     * random-call number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerEvent(OnSignalReconnEvent event) {
        if (event != null) {
            if (event.getNetState() == OnSignalReconnEvent.defaultState) {
                RandomCallManager.getInstance().getRandomCallNumberClientReq();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logout check runs before any view or registration, so a logout intent finishes the
        // activity with nothing else set up.
        if (handleLogoutAction(getIntent())) {
            return;
        }
        launchMode = this.getIntent().getStringExtra("launchMode");
        setNoTitleBar();
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        callService = new CallServiceModule(this);
        medalLayout = (MedalLayout) findViewById(R.id.medal_layout);
        bottomRadioGroup = (LinearLayout) findViewById(R.id.bottomRadioGroup);
        indexTab = (TipRadioButton) findViewById(R.id.tab_index);
        roomTab = (TipRadioButton) findViewById(R.id.tab_room);
        dynamicTab = (TipRadioButton) findViewById(R.id.tab_dynamic);
        chatTab = (TipRadioButton) findViewById(R.id.tab_chat);
        playTab = (ImageView) findViewById(R.id.tab_play);
        liveTab = (TabLiveImageView) findViewById(R.id.tab_live_image_view);
        memberCentreButton = (TextView) findViewById(R.id.btn_member_centre);
        indexTab.setOnClickListener(this);
        roomTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        playTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        memberCentreButton.setOnClickListener(this);
        liveTab.setTabPlay(playTab);
        // The A/B result arrives asynchronously and is stored in prefs, so initFragments below
        // reads the value saved by an earlier launch, not this request.
        checkABTestSwitch();

        // After re-creation the fragment manager has already re-attached the old fragments; they
        // are looked up by the keys written in onSaveInstanceState, and any missing one is
        // replaced by a new instance. fragmentAdded starts false here, so switchTab relies on
        // isAdded to add only the new ones, and no tab button is checked yet.
        if (savedInstanceState != null) {
            indexFragment = (BLFragment) getSupportFragmentManager().getFragment(savedInstanceState, "KEY_FRAGMENT_INDEX");
            liveFragment = (LiveFragment) getSupportFragmentManager().getFragment(savedInstanceState, "KEY_FRAGMENT_LIVE");
            dynamicFragment = (DynamicFragment) getSupportFragmentManager().getFragment(savedInstanceState, "KEY_FRAGMENT_DYNAMIC");
            chatFragment = (ChatFragment) getSupportFragmentManager().getFragment(savedInstanceState, "KEY_FRAGMENT_CHAT");
            fragments = new Fragment[]{indexFragment != null ? indexFragment : BLFragment.newInstance(),
                    liveFragment != null ? liveFragment : LiveFragment.newInstance(),
                    dynamicFragment != null ? dynamicFragment : DynamicFragment.newInstance(),
                    chatFragment != null ? chatFragment : ChatFragment.newInstance()};
            fragmentAdded = new Boolean[]{false, false, false, false};
            tabButtons = new TipRadioButton[]{indexTab, roomTab, dynamicTab, chatTab};
        } else {
            initFragments();
        }

        // initDrawer runs before handleLaunchIntent and event delivery so drawerPanel and
        // drawerLayout exist when those touch them.
        initDrawer();
        loadBottomTabConfig();
        reportTabExposure(0);
        scheduleStartupTasks();
        // Comes after the fragments array is built, because a dispatch link may call switchTab,
        // which indexes fragments and tabButtons.
        handleLaunchIntent(getIntent());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ContextUtil.setBooleanConfig("IS_USER_ACCOUNT_INFO_EXISTS", true);

        // Only a fresh start fetches the ad popup config, so rotation or re-creation does not pop
        // it again.
        scheduleAdPopup(savedInstanceState);

        placeHoldNetwork();

        // The launch counter is increased before checkNotificationPermission reads it.
        UserConfig2.saveLaunchTimes();
        requestAntiCode();
        ExpressionFileManager.inject().requestExpression();

        checkNotificationPermission();
    }

    /**
     * Stores each existing fragment under the key onCreate reads back; null fragments are skipped,
     * and onCreate then creates a new one for that slot.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (indexFragment != null) {
            getSupportFragmentManager().putFragment(outState, "KEY_FRAGMENT_INDEX", indexFragment);
        }
        if (liveFragment != null) {
            getSupportFragmentManager().putFragment(outState, "KEY_FRAGMENT_LIVE", liveFragment);
        }
        if (dynamicFragment != null) {
            getSupportFragmentManager().putFragment(outState, "KEY_FRAGMENT_DYNAMIC", dynamicFragment);
        }
        if (chatFragment != null) {
            getSupportFragmentManager().putFragment(outState, "KEY_FRAGMENT_CHAT", chatFragment);
        }
    }

    /**
     * 检查通知栏是否打开了 提示用户打开的Dialog
     */
    private void checkNotificationPermission() {
        // The reminder flag is re-armed on launch 10 and every 20 launches after it. Example: 10
        // gives (0 % 20 == 0), 30 and 50 also match, 20 gives 10 % 20 = 10 and does not. The flag
        // defaults to true, so the dialog can appear before any answer; both buttons store false,
        // so after an answer it only returns on those launch counts.
        int launchNum = UserConfig2.getLaunchTimes();
        if (launchNum == 10 || ((launchNum - 10) % 20 == 0)) {
            DefaultPrefs.getInstance().putBoolean(
                    "KEY_IS_SHOW_OPEN_PUSH_DIALOG", true);
        }
        boolean isOpen = DefaultPrefs.getInstance().getBoolean(
                "KEY_IS_SHOW_OPEN_PUSH_DIALOG", true);
        final boolean isNotificationEnabled = NotificationManagerCompat.from(
                this).areNotificationsEnabled();
        // The prompt appears only when notifications are off for this app and the flag is set.
        if (!isNotificationEnabled && isOpen) {
            final MaterialDialogBuilder dialog = new MaterialDialogBuilder(this);
            dialog.setMessage("\u5f00\u542f\u6d88\u606f\u901a\u77e5,\u4e0d\u9519\u8fc7\u5c0f\u54e5\u54e5\u5c0f\u59d0\u59d0\u4eec\u7684\u79c1\u5bc6\u547c\u5524,\u7b2c\u4e00\u65f6\u95f4\u804a\u5929\u966a\u4f34");
            dialog.setPositiveButton("\u53bb\u5f00\u542f", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this app's details screen in system settings; resolveActivity is
                    // checked first so an intent no activity can handle is logged instead of
                    // started, which would throw ActivityNotFoundException.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", MainActivity.this.getPackageName());
                    }
                    if (MainActivity.this.getPackageManager().resolveActivity(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY) == null) {
                        AppLogUtil.d("MainActivity", "checkPushPermission not available.");
                    } else {
                        MainActivity.this.startActivity(intent);
                    }
                    // The flag is cleared whether or not the settings screen could be opened.
                    DefaultPrefs.getInstance().putBoolean(
                            "KEY_IS_SHOW_OPEN_PUSH_DIALOG", false);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("\u4e0d\u7528\u4e86", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefaultPrefs.getInstance().putBoolean("KEY_IS_SHOW_OPEN_PUSH_DIALOG", false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Reported at most once a day: "1" when notifications are enabled, "2" when disabled.
        if (isNotificationEnabled) {
            StatisticsReporter.oneDayOneReport(StatisticsReporter.NOTIFICATION_SWITCH_STATE,
                    new String[]{"1"});
        } else {
            StatisticsReporter.oneDayOneReport(StatisticsReporter.NOTIFICATION_SWITCH_STATE,
                    new String[]{"2"});
        }
    }

    /**
     * AB测试是否打开
     */
    public static void checkABTestSwitch() {
        // Static and fire-and-forget: the response body is parsed as an integer, 1 stores true and
        // any other number stores false under INDEX_AB_TEST_SWITCH. A failure leaves the stored
        // value as it was.
        String checkABTestSwitchUrl = ContextUtil
                .makeUrlAfterLogin("abSwitch.do");
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object jsonObject) {
                String data = (String) jsonObject;

                int indexABSwitchResult = Integer.valueOf(data);
                if (indexABSwitchResult == 1) {
                    DefaultPrefs.getInstance().putBoolean(
                            "INDEX_AB_TEST_SWITCH", true);

                } else {
                    DefaultPrefs.getInstance().putBoolean(
                            "INDEX_AB_TEST_SWITCH", false);

                }

                return false;
            }

            @Override
            protected boolean onFail(String info) {
                return false;
            }
        }, checkABTestSwitchUrl,
                "getIndexAbTestSwitch", false, "getIndexAbTestSwitch", Request.Priority.NORMAL);

    }

    /**
     * Creates all four fragments and adds them in one transaction, then hides all but the starting
     * one, so later switches never add and only hide and show.
     */
    private void initFragments() {
        indexFragment = BLFragment.newInstance();
        liveFragment = LiveFragment.newInstance();
        dynamicFragment = DynamicFragment.newInstance();
        chatFragment = ChatFragment.newInstance();
        fragments = new Fragment[]{indexFragment,
                liveFragment, dynamicFragment, chatFragment};
        fragmentAdded = new Boolean[]{false, false, false, false};

        tabButtons = new TipRadioButton[]{indexTab,
                roomTab,
                dynamicTab,
                chatTab};

        // Clears every button first so only the starting tab ends up checked.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i]
                    .setChecked(false, i);
        }

        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragments[0])
                        .add(R.id.container, fragments[1])
                        .add(R.id.container, fragments[2])
                        .add(R.id.container, fragments[3]);

        for (int i = 0; i < fragmentAdded.length; i++) {
            fragmentAdded[i] = true;
        }

        boolean isIndexAB = DefaultPrefs.getInstance().getBoolean(
                "INDEX_AB_TEST_SWITCH");

        // With the A/B flag on, the user id's parity picks the start tab. Example: id 1001 is odd,
        // selectPosition stays 0, fragment 0 is hidden and 0 ^ 1 = 1 (live) is shown with tab 1
        // checked; id 1002 is even, selectPosition is 1, fragment 1 is hidden and 1 ^ 1 = 0 is
        // shown with tab 0 checked.
        int selectPosition = 0;
        if ((UserConfig2.getMyUserIdInt() % 2) == 0) {
            selectPosition = 1;//LiveFragment
        }
        if (isIndexAB) {
            transaction.hide(fragments[selectPosition])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .show(fragments[selectPosition ^ 1]);

            if (selectPosition == 0) {
                tabButtons[1].setChecked(true, 1);
            } else {
                tabButtons[0].setChecked(true, 0);
            }

        } else {
            // Without the A/B flag the index fragment is always the start tab.
            transaction.hide(fragments[1])
                    .hide(fragments[2])
                    .hide(fragments[3])
                    .show(fragments[0]);
            tabButtons[0]
                    .setChecked(true, 0);
        }
        transaction.commit();
    }

    /**
     * 切换tab
     *
     * @param position
     */
    private void switchTab(int position) {
        // Sets both the static and the instance index before anything else, so handlers run during
        // the switch already see the new page.
        currentIndex = currentPage = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds the fragment only when the manager does not hold it and this instance has not added
        // it yet; a second add of the same fragment would throw.
        if (!fragments[position].isAdded()) {
            if (!fragmentAdded[position]) {
                transaction.add(R.id.container, fragments[position]);
                fragmentAdded[position] = true;
            }
        }
        // Hides all fragments, including the target, and then shows the target, so exactly one
        // stays visible whatever was shown before.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }

        // commitAllowingStateLoss lets switches triggered from onNewIntent or dispatch links after
        // onSaveInstanceState go through instead of throwing IllegalStateException.
        transaction.show(fragments[position])
                .commitAllowingStateLoss();

        // The buttons are not in a RadioGroup, so every button is unchecked and the target is
        // checked by hand.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i]
                    .setChecked(false, i);
        }
        tabButtons[position]
                .setChecked(true, position);
        EventBusHelper.getInstance().post(new BackState(false));
    }

    @Override
    public void onClick(View v) {
        // 4 is a sentinel for no tab switch; the play button, the live image and the member centre
        // button leave it at 4 and only do their own action.
        int position = 4;
        switch (v.getId()) {
            case R.id.tab_index:
                if (currentIndex != 0) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.INDEX_TAB_CLICK, new String[0]);
                }
                position = 0;
                break;
            case R.id.tab_room:
                position = 1;
                break;
            case R.id.tab_chat:
                position = 3;
                break;
            case R.id.tab_dynamic:
                position = 2;
                break;
            case R.id.tab_play:
                openHotLineCreation();
                break;
            case R.id.tab_live_image_view:
                // The live image has three roles: return to an ongoing call, open hotline creation
                // when no room is entered, or reopen the current audio room from the foreground
                // activity.
                if (liveTab.isCalling()) {
                    handleCallClick();
                } else if (!liveTab.isEnterRoom()) {
                    openHotLineCreation();
                } else {
                    Activity currentActivity = BLHJApplication.instance.getForegroundActivity();
                    if (currentActivity != null) {
                        AudioRoomActivity.skipAudioRoom(currentActivity, null, false);
                    }
                }
                break;
            case R.id.btn_member_centre:
                break;
            default:
                position = 4;
                break;
        }
        // A click on the current tab skips the leave reporting but still calls switchTab and
        // reports exposure again.
        if (position != 4) {
            if (position != currentIndex) {
                EventBusHelper.getInstance().post(new TabIndex(position));
                RecordAgent.onPagePause(currentPageName());
                RecordAgent.onPageResume(currentPageName());
                // currentIndex still holds the tab being left here, because switchTab has not run
                // yet, so each case reports leaving that tab.
                switch (currentIndex) {
                    case 0:
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.FROM_INDEX_TAB, null);
                        if (currentIndex == 2 && !dynamicReported) {
                            EventBusHelper.getInstance().post(new TabType(1));
                        }
                        break;
                    case 1:
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.FROM_LIVE_TAB, null);
                        if (currentIndex == 2 && !dynamicReported) {
                            EventBusHelper.getInstance().post(new TabType(2));
                        }
                        break;
                    // Leaving the dynamic tab resets lastDynamicTime and marks stay time as
                    // pending.
                    case 2:
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.FROM_DYNAMIC_TAB, null);
                        lastDynamicTime = System.currentTimeMillis();
                        dynamicReported = false;
                        break;
                    case 3:
                        StatisticsReporter.reportTimesEvent(StatisticsReporter.FROM_CHAT_TAB, null);
                        // Going from chat to dynamic with stay time still pending posts type 3 for
                        // onRevDynamicRecordEvent to report right away.
                        if (position == 2 && !dynamicReported) {
                            EventBusHelper.getInstance().post(new TabType(3));
                        }
                        break;
                }
            }
            switchTab(position);
            reportTabExposure(position);
        }
    }

    /**
     * Acts only on two call relations for the current call target: PHONE reopens the direct call
     * after a network check, REQUEST opens the random-call page; any other relation does nothing.
     */
    private void handleCallClick() {
        CallRelation callRelation = getCallStatus();
        if (callRelation == CallRelation.PHONE) {
            RecordAgent.recordRealTime("CLICK", "58-1033", String.valueOf(System.currentTimeMillis()));
            StatisticsReporter.reportTimesEvent(StatisticsReporter.CALL_TAB_CLICK, new String[]{"2"});
            if (ContextUtil.checkNetworkConnection(true)) {
                CallActivity.skipDirectCall(this, CallState.currentCallTargetUserId(), 0);
            }
        } else if (callRelation == CallRelation.REQUEST) {
            NavigationUtils.skip2RandomCall(this, "1");
        }
    }

    /**
     * Looks up the relation of the current call target in CallManager; handleCallClick branches on
     * it.
     */
    public CallRelation getCallStatus() {
        return CallManager.getInstance().getCallRelation(CallState.currentCallTargetUserId());
    }

    /**
     * Returns without opening anything when checkNetworkConnection reports no connection.
     */
    private void openHotLineCreation() {
        if (!ContextUtil.checkNetworkConnection(true)) return;
        HotLineCreationActivity.skipTo(this, true, null);
    }

    /**
     * Entering needs a room host; when RoomData has none, the tab image is left as it was.
     */
    private void handleRoomEvent(boolean isEnterRoom) {
        if (isEnterRoom) {
            RoomUser roomUser = RoomData.getInstance().getHost();
            if (roomUser == null) {
                return;
            }
            liveTab.enterTheLiveRoom(RoomData.getInstance().getRoomName(),
                    roomUser.getNickname(), roomUser.getSmallHeadUrl(), true);
        } else {
            liveTab.exitTheLiveRoom();
        }
    }

    /**
     * Also sets the static speakerphone flag: on when a call starts, off when it ends.
     */
    private void handleCallEvent(boolean isEnterCall) {
        if (isEnterCall) {
            CallState.speakerphoneEnabled = true;
            liveTab.enterTheLiveRoom(CallState.getTargetName(), "通话中",
                    CallState.getTargetAvatar(), false);
        } else {
            CallState.speakerphoneEnabled = false;
            liveTab.exitTheLiveRoom();
        }
    }

    /**
     * A non-empty anti-code response is uploaded together with the user id; failures are ignored.
     */
    private void requestAntiCode() {
        LoginApi.getAnticode(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                if (response != null) {
                    AppLogUtil.i("MainActivity", "getAnticode:" + response);
                    if (!StringUtils.isEmpty(response)) {
                        AntiCodeHelper.uploadAntiCode(BLHJApplication.instance.getApplicationContext(), response,
                                UserConfig2.getMyUserIdInt());
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String errorInfo) {
                return false;
            }
        });
    }

    private void placeHoldNetwork() {
        SignalNetworkManager.placeHold();
    }

    /**
     * Runs off the main thread; loginType defaults to -1, so only an intent with a positive login
     * type and an incomplete profile fills the profile from third-party user info.
     */
    private void checkUserProfile() {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (getIntent() == null) {
                    return;
                }
                final int loginType = getIntent().getIntExtra("loginType", -1);
                if (!HuijiaoUtils.judgeUserMsgPerfect() && loginType > 0) {
                    MainProfileModule profileService = new MainProfileModule(MainActivity.this, loginType);
                    profileService.setProfileByThirdUserInfo();
                }
            }
        });
    }

    /**
     * Fetches the ad popup config one second after a fresh start; re-created activities skip it.
     */
    private void scheduleAdPopup(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // 去拉取广告弹窗的配置
                    AppLogUtil.d("MainActivity", "get ad popup info in main.");
                    AdPopUpHelper.getConfig();
                }
            }, 1000);
        }
    }

    /**
     * Each cleanup step tolerates work that never ran: callService is null-checked and
     * unregisterReceivers skips receivers not yet created by the delayed registration.
     */
    @Override
    protected void onDestroy() {
        if (callService != null) {
            callService.release();
        }
        this.unregisterReceivers();
        MessageObservers.removeObserver(networkObserver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reached when an existing instance is reused, for example via skipTo's CLEAR_TOP; the logout
     * check runs first, then the same launch handling as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogUtil.i("MainActivity", "onNewIntent:" + intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (handleLogoutAction(intent)) {
            return;
        }
        handleLaunchIntent(intent);
    }

    /**
     * Returns true after starting the login page and finishing, so callers stop all further
     * handling; any other action value returns false.
     */
    private boolean handleLogoutAction(Intent intent) {
        String action = intent.getStringExtra("action");
        if ("LOGOUT_CURRENT_ACCOUNT".equals(action)) {
            AppLogUtil.d("MainActivity", "toLoginPageIfLogout true");
            Intent it = new Intent(MainActivity.this, LoginFirstActivity.class);
            startActivity(it);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Badges load once on first start. Every tracked activity other than call, audio room, hotline
     * creation and main screens is then finished, so returning here closes the rest; a user id of
     * 0 sends the user to login.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            this.refreshTabBadges();
        }
        for (Activity adminActivity : activities) {
            if (!(adminActivity instanceof CallActivity)
                    && !(adminActivity instanceof AudioRoomActivity)
                    && !(adminActivity instanceof HotLineCreationActivity)
                    && !(adminActivity instanceof MainActivity)) {
                adminActivity.finish();
            }
        }
        if (0 == UserConfig2.getMyUserIdInt()) {
            Intent it = new Intent(MainActivity.this, LoginFirstActivity.class);
            startActivity(it);
            finish();
        }
    }

    /**
     * Only request code 100 with result 200 and a DispatchInfo extra leads to another page; other
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && 200 == resultCode && null != data) {
            DispatchInfo dispatchInfo = (DispatchInfo) data.getSerializableExtra("DISPATCH_INFO");
            if (dispatchInfo != null) {
                DispatchPageHelper.turnPage(this, dispatchInfo);
            }
        }
    }

    /**
     * Indices outside the tab class count are ignored; 0 to 3 each map to a fixed page id passed
     * to HiidoReporter.
     */
    private void reportTabExposure(int index) {
        if (index < 0 || index >= MainTabConfig.fragmentClasses.length) {
            return;
        }
        String pageId = null;
        switch (index) {
            case 0:
                pageId = "20013451";
                break;
            case 1:
                pageId = "20013459";
                break;
            case 2:
                pageId = "20013461";
                break;
            case 3:
                pageId = "20013457";
                break;
        }
        HiidoReporter.reportJudge(pageId, 0, null);
    }

    /**
     * 处理notify或者第三方Push等跳转信息
     *
     * @param launchingPage RenviRen:// 格式的跳转信息
     */
    public void onDispatchPage(String launchingPage) {
        AppLogUtil.d("MainActivity", ((launchMode == null) ? "onDispatchPage:" : "[YYPush Track] onDispatchPage:") + launchingPage);
        if (StringUtils.isEmpty(launchingPage)) {
            return;
        }

        if (launchingPage.startsWith("renviren://dynamic/square")) {
            if (currentPage != 2) {
                switchTab(2);
            }
        } else if (launchingPage.startsWith("renviren://live/hotlineList")) {
            if (currentPage != 1) {
                switchTab(1);
            }
        } else if (launchingPage.startsWith("renviren://chat/message")) {
            switchTab(3);
        } else if (launchingPage.startsWith("renviren://home/page")) {
            if (currentPage != 0) {
                switchTab(0);
            }
        } else if (launchingPage.startsWith("renviren://chat/phonecall")) {
            // Phone-call links are queued as pending tasks under their prefix instead of being
            // handled now.
            PushPendingTaskManager.getInstance().addTask("renviren://chat/phonecall",
                            new PushPendingTask(launchingPage, false, StringUtils.urlSplit(launchingPage)));
        } else if (launchingPage.startsWith("http") || (launchingPage.startsWith("renviren://web?url="))) {//跳外部link
            DispatchPageHelper.turnWebPage(this, launchingPage);
        } else {
            DispatchPageHelper.turnActivityPage(this, launchingPage);
        }
    }

    /**
     * 刷新动态/消息Tab上的小红点数字
     */
    private void refreshTabBadges() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadUnreadCounts();
            }
        });

    }

    /**
     * Relation 13 sets only the message dot (the last such note decides), relation 17 is skipped,
     * and every other relation adds to the count. Example: notes (13, 2), (5, 3), (17, 4) give dot
     * true and total 3. The dynamic badge shows comment plus praise counts, with a dot when the
     * sum is above 0.
     */
    private void loadUnreadCounts() {
        boolean isShowDot = false;
        int totalNum = 0;
        List<MessageNote> list = MessageManager.getInstance().getMainPageMessage();
        if (list != null && list.size() > 0) {
            for (MessageNote messageNote : list) {
                if (messageNote.getRelation() == 13) {
                    isShowDot = messageNote.getInfoNum() > 0;
                } else if(messageNote.getRelation() == 17) {
                    // 新增的互动消息，先不计算
                } else {
                    totalNum += messageNote.getInfoNum();
                }
            }
        }

        ContextUtil.getIntConfig(
                "attentionMeNewNum" + UserConfig2.getMyUserId(), 0);

        final int inviteComment = DynamicManager.getInstance().getCommentCount();
        final int likeComment = DynamicManager.getInstance().getPraiseCount();
        final boolean isDotDynamic = (inviteComment + likeComment) > 0;
        final boolean isDotMessage = isShowDot;
        // Values are copied into finals so the main-thread runnable can read them.
        final int totalNumFinal = totalNum;
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                dynamicTab.updateRadDotAndNum(isDotDynamic, inviteComment + likeComment);
                chatTab.updateRadDotAndNum(isDotMessage,
                                totalNumFinal);
            }
        });
    }

    /**
     * Names the page for RecordAgent from currentIndex; any index other than 0, 1 or 2 gets the
     * default name.
     */
    private String currentPageName() {
        String name = "FragmentMe";
        int position = currentIndex;
        if (position == 0) {
            name = "BLFragment";
        } else if (position == 1) {
            name = "LiveListFragment";
        } else if (position == 2) {
            name = "ChatFragment";
        }
        return name;
    }

    /**
     * Registered by registerReceivers: a chat-count broadcast refreshes the badges, and a
     * close-system-dialogs broadcast with reason "homekey" hides the popup view.
     */
    class MainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_UPDATE_TAB_CHAT_NUM".equals(action)) {
                refreshTabBadges();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    onHomeKeyPressed();
                }

            }
        }
    }

    /**
     * Runs on the main thread and guards each receiver and the subscriber with a null check, so
     * calling it again registers nothing twice.
     */
    private void registerReceivers() {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (chatReceiver == null) {
                    chatReceiver = new MainActivityReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("ACTION_UPDATE_TAB_CHAT_NUM");
                    intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    registerReceiver(chatReceiver, intentFilter);
                }

                if (networkMonitor == null) {
                    IntentFilter myIntentFilter = new IntentFilter();
                    myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    networkMonitor = new NetworkMonitor();
                    registerReceiver(networkMonitor, myIntentFilter);
                }

                if (null == avatarReceiver) {
                    avatarReceiver = new UpdateAvatarReceiver();
                    IntentFilter intentFilter = new IntentFilter(
                            "com.zennorix.ation.HEAD_IMAGE_CHANGED");
                    MainActivity.this.registerReceiver(avatarReceiver,
                            intentFilter);
                }

                if (eventSubscriber == null) {
                    eventSubscriber = new MainEventSubscriber();
                    EventBusHelper.getInstance().regist(eventSubscriber);
                }
            }
        });

    }

    /**
     * Unregisters only what registerReceivers created.
     */
    private void unregisterReceivers() {
        if (null != this.chatReceiver) {
            this.unregisterReceiver(this.chatReceiver);
        }
        if (networkMonitor != null) {
            unregisterReceiver(networkMonitor);
        }
        if (avatarReceiver != null) {
            unregisterReceiver(avatarReceiver);
        }
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
        }
    }

    /**
     * Resuming on the dynamic tab starts a new stay-time visit; pending H5 and customer-service
     * jumps are then taken, once each.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentPage == 2) {
            lastDynamicTime = System.currentTimeMillis();
            dynamicReported = false;
        }
        resumeDrawerPanel();
        RecordAgent.onPageResume(currentPageName());
        jumpPageFromH5();
        jumpToCustomerService();
    }

    /**
     * Leaving while on the dynamic tab with stay time pending posts type 9, which the handler
     * reports after 200 ms if still unreported.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause(currentPageName());
        if (currentPage == 2 && !dynamicReported) {
            EventBusHelper.getInstance().post(new TabType(9));
        }
    }

    /**
     * Called by MainActivityReceiver when the home key closes system dialogs.
     */
    private void onHomeKeyPressed() {
        this.hidePopupView();
    }

    private void hidePopupView() {
        PopupViewController.getInstance().setVisibility(
                View.GONE);
    }

    /**
     * 点击返回键，跳入home
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isAddFragment()) {
            setAddFragment(false);
            super.onBackPressed();
            getWindowView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    ((FrameLayout.LayoutParams) (getWindowView()
                            .getLayoutParams()))
                            .setMargins(0, 0, 0, 0);
                }
            }, 200);
            return;
        }
        hidePopupView();
        try {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mHomeIntent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            BLHJApplication.instance.finishActivityButMainAndThis(this);
            finish();
        }
    }

    /**
     * Splits startup into main-thread work (postStartupTasks) and background work
     * (runStartupExecutors), both delayed so the first frame is not held up.
     */
    private void scheduleStartupTasks() {
        postStartupTasks();
        runStartupExecutors();
    }

    /**
     * After one second: receivers, the EventBusHelper subscriber and the sound effect list; after
     * three seconds: push init, the message observer, the bottom tab config request and the bubble
     * config.
     */
    private void postStartupTasks() {
        TaskExecutor.postToMainThread(new Runnable() {

            @Override
            public void run() {

                registerReceivers();
                BottomTabManager.instance().getSoundEffectList();
            }
        }, 1000);

        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                initPushHelper();
                registerNetworkObserver();
                BottomTabManager.instance().reqBottomTabConfig();
                DynamicBubbleConfigProvider.getInstance().fetchConfig();
            }
        }, 3000);
    }

    /**
     * The first task runs after 1000 ms in the background: audio mode, tone quality, profile fill,
     * pending push tasks when launchMode is set, gift list and random-call config. The second runs
     * after 3000 ms and starts the login hook plus four config fetches.
     */
    private void runStartupExecutors() {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                AudioPublishModeManager.getInstance().checkAudioPublishMode();
                ToneQualityConfigLoader.requestUserToneQualityConfig();
                checkUserProfile();
                if (launchMode != null) {
                    callService.handlePushPendingTasks();
                }

                GiftListManager.fetch();
                RandomCallConfig.getInstance().init();
            }
        }, 1000, 0);

        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                LoginUtil.onLogin();
                fetchPageConfig();
                fetchDearListRank();
                fetchHonorMedalConfig();
                fetchBountyConfig();
            }
        }, 3000L);
    }

    /**
     * Builds the tagged observer on the main thread; each notification refreshes the tab badges.
     * onDestroy removes it by the same field.
     */
    private void registerNetworkObserver() {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                networkObserver = new MessageObservers.TaggedRunnable("MainActivity") {
                    @Override
                    public void run() {
                        refreshTabBadges();
                    }
                };
                MessageObservers.addOberver(networkObserver);
            }
        });
    }

    /**
     * The stored H5 jump page is cleared before dispatching, so it is taken once and a later
     * resume does not repeat it.
     */
    private void jumpPageFromH5() {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                String jumpPage = DispatchPageHelper.getJumpPageFromH5();
                AppLogUtil.d("MainActivity", "jumpPageFromH5:" + jumpPage);
                if (StringUtils.isNotEmpty(jumpPage)) {
                    DispatchPageHelper.setJumpPageFromH5("");
                    onDispatchPage(jumpPage);
                }
            }
        });
    }

    /**
     * A one-shot flag: it is reset first, then a dispatch to the customer-service page is built;
     * the URL variant depends on whether a user id is stored (null or empty uses the one-argument
     * form).
     */
    private void jumpToCustomerService() {
        if (DispatchPageHelper.getIsjumpOnlineCustomerService()) {
            DispatchPageHelper.setIsjumpOnlineCustomerService(false);
            DispatchInfo dispatchInfo = new DispatchInfo();
            dispatchInfo.targetType = 4;
            if (UserConfig2.getMyUserId() == null || "".equals(UserConfig2.getMyUserId())) {
                dispatchInfo.targetUrl = ContextUtil.makeUrlOfKF("app/im.html");
            } else {
                dispatchInfo.targetUrl = ContextUtil.makeUrlOfKF("app/im.html", true);
            }
            DispatchPageHelper.turnPage(this, dispatchInfo);
        }
    }

    /**
     * Runs the dispatch-page config fetch as its own executor task.
     */
    private void fetchPageConfig() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DispatchPageHelper.getConfig();
            }
        });
    }

    /**
     * Runs the dear-list rank URL fetch as its own executor task.
     */
    private void fetchDearListRank() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DearListRankManager.getDearListRankUrlByNet();
            }
        });
    }

    /**
     * Fetches the honor medal and new-user mark config, then this user's medals, in the same task.
     */
    private void fetchHonorMedalConfig() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HonorMedalAndNewUserMarkManager.getHonorMedalAndNewUserMarkConfig();
                HonorMedalAndNewUserMarkManager.getMineHonorMedal();
            }
        });
    }
    /**
     * Runs the bounty mode config fetch as its own executor task.
     */
    private void fetchBountyConfig() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BountyModeConfig.getBountyModeConfig();
            }
        });
    }

    /**
     * Posted as an idle runnable, so push init waits until the main thread has no other queued
     * work.
     */
    private void initPushHelper() {
        TaskExecutor.postIdleRunnableToMainThread(new Runnable() {
            @Override
            public void run() {
                PushHelper.init();
            }
        });

    }

    /**
     * Starts MainActivity with CLEAR_TOP, which removes activities above an existing instance, and
     * passes the action and position extras.
     */
    public static void skipTo(final Activity activity, final int position) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "SWITCH_PAGE");
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Always reports not destroyed.
     */
    @Override
    public boolean getDestroyed() {
        return false;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void post(String url, String action, boolean showProgress, boolean isCancelable, NetCallback callback, Object... params) {
    }

    @Override
    public void showToast(Object message) {
    }

    /**
     * Refreshes the drawer user info when the head-image-changed broadcast arrives; other actions
     * are ignored.
     */
    public class UpdateAvatarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!TextUtils.isEmpty(intent.getAction())
                    && intent.getAction().equals(
                    "com.zennorix.ation.HEAD_IMAGE_CHANGED")) {
                drawerPanel.requestNetForUserInfo();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user; the message is updated even while it is showing,
     * and show is called only when it is not already visible.
     */
    @Override
    public void showProgressDialog(String message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {

    }

    /**
     * The message argument is not used; the dialog is dismissed only if it exists and is showing.
     */
    @Override
    public void hideProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Steps run in order: report a push click, dispatch any page link, then at most one of three
     * jump branches, each of which returns. A jump flag is consumed even when no config or no
     * logged-in user lets it turn a page; only when none of the branches apply does the openFrom
     * extra open an audio room.
     */
    private void handleLaunchIntent(@Nullable Intent intent) {
        if (null == intent) {
            return;
        }

        HiidoPushBean hiidoPushBean = (HiidoPushBean) intent.getSerializableExtra("notify_hiido");
        if (null != hiidoPushBean) {
            StatisticsReporter.reportTimesEvent("1017-0016",
                    new String[]{hiidoPushBean.getTypeId(), hiidoPushBean.getMsgId(), hiidoPushBean.getChannel(), "1"});
        }
        AppLogUtil.i("MainActivity", "checkIntent");
        String page = intent.getStringExtra("KEY_DISPATCH_PAGE");
        if (!TextUtils.isEmpty(page)) {
            this.onDispatchPage(page);
        }
        DispatchInfo configInfo = DispatchPageHelper.getConfigInfo();
        int id = UserConfig2.getMyUserIdInt();
        boolean joinSplash = intent.getBooleanExtra("ACTION_DISPATCH_INFO", false);
        AppLogUtil.d("test_splash", "join value:" + joinSplash);
        // An intent coming from the splash screen turns to the configured page only for a
        // logged-in user (id above 0) and then stops.
        if (joinSplash) {
            if (configInfo != null && id > 0) {
                DispatchPageHelper.turnPage(this, configInfo);
            }
            return;
        }
        // logon
        AppLogUtil.d("test_splash", "go to log on page and save jumpclick: " + DispatchPageHelper.getJumpClick());
        if (DispatchPageHelper.getJumpClick()) {
            DispatchPageHelper.removeJumpClick();
            if (configInfo != null && id > 0) {
                DispatchPageHelper.turnPage(this, configInfo);
            }
            return;
        }
        // complete profile
        AppLogUtil.d("test_splash", "go to complete profile and save jump click: " + DispatchPageHelper.getJumpClickToCompleteProfile());
        if (DispatchPageHelper.getJumpClickToCompleteProfile()) {
            DispatchPageHelper.removeJumpClickToCompleteProfile();
            if (configInfo != null && id > 0) {
                DispatchPageHelper.turnPage(this, configInfo);
            }
            return;
        }
        String jumpAction = intent.getStringExtra("openFrom");
        if (!TextUtils.isEmpty(jumpAction)) {
            String liveId = intent.getStringExtra("liveId");
            // A missing or non-numeric liveId parses to 0 and opens no room.
            int sid = StringUtils.safeParseInt(liveId);
            if (sid != 0) {
                RoomIds roomIds = new RoomIds.Builder().setSid(sid).build();
                AudioRoomActivity.skipAudioRoom(this, roomIds, false);
            }
        }
    }

    /**
     * The cached bottom tab config is read on a background task and applied only while now lies
     * within [startTime, endTime], both ends included. Example: start 1000, end 2000: now 2000
     * applies it, now 2001 skips it.
     */
    private void loadBottomTabConfig() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BottomTabManager.instance().loadCacheBottomTabConfig(new BottomTabManager.BottomTabCallback() {
                    @Override
                    public void onCallback(@Nullable final BottomTabConfigParent bottomTabParent) {
                        if (null == bottomTabParent) {
                            return;
                        }

                        final List<BottomTabConfig> iconsList = bottomTabParent.getBottomIconList();
                        long startTime = bottomTabParent.getStartTime();
                        long endTime = bottomTabParent.getEndTime();
                        long curTime = System.currentTimeMillis();
                        if (curTime < startTime || curTime > endTime) {
                            return;
                        }
                        // The icons are swapped on the main thread once it is idle, because they
                        // change views.
                        TaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                applyBottomTabConfig(iconsList);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 设置底部tab配置
     *
     * @param iconsList tab配置文件
     */
    private void applyBottomTabConfig(List<BottomTabConfig> iconsList) {
        int size = iconsList.size();
        for (int i = 0; i < size; i++) {
            BottomTabConfig bottomTabConfig = iconsList.get(i);
            StateListDrawable stateListDrawable = createTabIcon(bottomTabConfig.getIconClickUrl(),
                            bottomTabConfig.getIconUrl());
            if (stateListDrawable != null) {
                setTabIcon(stateListDrawable, bottomTabConfig.getIconId() - 1);
            }
        }
    }

    /**
     * 替换tabbutton的图片
     *
     * @param stateListDrawable 图片
     * @param tabId             tab按钮的下标
     */
    private void setTabIcon(StateListDrawable stateListDrawable, int tabId) {
        tabButtons[tabId].refreshIcon(stateListDrawable);
    }

    /**
     * The drawer starts locked closed, so swipes cannot open it; once open it is unlocked so it
     * can be swiped shut, and on close it is locked again and scrolled back to the top.
     */
    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final FrameLayout navigationView = (FrameLayout) findViewById(R.id.nav_view);
        final ScrollView scrollRoot = (ScrollView) findViewById(R.id.scrollview_root);
        drawerPanel = new DrawerPanel(this);
        drawerPanel.initDrawerPanel(navigationView);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                navigationView.getWidth();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                StatisticsReporter.reportTimesEvent("1001-0010", null);
                // Opening the drawer over the dynamic tab posts type 4 so the stay time so far is
                // reported.
                if (currentPage == 2) {
                    EventBusHelper.getInstance().post(new TabType(4));
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (scrollRoot != null && scrollRoot.getScrollY() > 0) {
                    scrollRoot.scrollTo(0, 0);
                }
                // Closing the drawer over the dynamic tab starts a new stay-time visit.
                if (currentPage == 2) {
                    lastDynamicTime = System.currentTimeMillis();
                    dynamicReported = false;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        drawerLayout.addDrawerListener(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return super.dispatchKeyEvent(event);
        }
        // A back press while the drawer is visible only closes the drawer and is consumed, so
        // onBackPressed, which sends the app home, is not reached.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout != null && drawerLayout.isDrawerVisible(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passes onResume on to the drawer panel once initDrawer has created it.
     */
    private void resumeDrawerPanel() {
        if (drawerPanel != null) {
            drawerPanel.onResume();
        }
    }

    /**
     * 创建底部tab按钮图标
     */
    @Nullable
    private StateListDrawable createTabIcon(String imageClickUrl, String imageUrl) {
        Drawable drawableClick = null;
        File fileClick = BottomTabManager.instance().getFile(imageClickUrl);
        if (null != fileClick) {
            if (fileClick.getAbsoluteFile().exists()) {
                drawableClick = Drawable.createFromPath(fileClick.getAbsolutePath());
            }
        }

        Drawable drawableNormal = null;
        File fileNormal = BottomTabManager.instance().getFile(imageUrl);
        if (null != fileNormal) {
            if (fileNormal.getAbsoluteFile().exists()) {
                drawableNormal = Drawable.createFromPath(fileNormal.getAbsolutePath());
            }
        }

        if (drawableClick == null || drawableNormal == null) {
            return null;
        }

        // StateListDrawable uses the first state set that matches, so the empty set, which matches
        // every state, must come last as the fallback to the normal image.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableClick);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawableNormal);
        stateListDrawable.addState(new int[]{}, drawableNormal);
        return stateListDrawable;
    }
}
