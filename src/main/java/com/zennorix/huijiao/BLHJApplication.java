/*
 * Application entry point that sets up the process and holds app-wide shared state. onCreate
 * publishes the static instance references and settles the debug flag, then branches. In the main
 * process on a non-x86 CPU it runs full initialisation, registers BLActivityLifecycleCallbacks and
 * cancels the system font scale; other processes only start push, and only in the channel process.
 * Besides the callbacks, it keeps two lists that screens feed themselves: started activity names,
 * via startAc/stopAc, drive the foreground and minimize broadcasts, and created activities, via
 * createAc/destoryAc, allow bulk finishing.
 */
package com.zennorix.huijiao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallNotifyManager;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.WindowViewManager;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.init.InitManager;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.RequestHelper;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.service.Push.MessageProcess;
import com.zennorix.huijiao.service.TaskManager;
import com.zennorix.huijiao.service.notification.NotificationCenter;
import com.zennorix.huijiao.service.thirdpartpush.PushHelper;
import com.zennorix.huijiao.service.thirdpartpush.XiaoMiPushMessageReceiver;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.GcUtil;
import com.zennorix.huijiao.utils.HiidoReporter;
import com.zennorix.huijiao.utils.ImageLoader3;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.GslbHandler;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口
 */

public class BLHJApplication extends Application {
    public static String channelName;
    private static Context appContext;
    /** The application context, under the name the older screens read. */
    public static Context context;
    public static BLHJApplication instance;
    /** The same object as instance, under the name many callers read. */
    public static BLHJApplication app;
    /** The same object again, for the older screens that log out through loginListener.onLogout(). */
    public static BLHJApplication loginListener;
    private static Handler handler;
    /**
     * Makes the next startAc run the return-from-background work even when other screens are
     * already started; it is cleared only once a logged-in user is found.
     */
    public boolean launchedFromMinimized;
    private BLActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Duplicates are allowed and remove drops one occurrence, so two open instances of the same
     * screen class count twice.
     */
    private List<String> startedActivityNames = new ArrayList<>();

    public int getMsgCircleTime() {
        return msgCircleTime;
    }

    public void setMsgCircleTime(int msgCircleTime) {
        this.msgCircleTime = msgCircleTime;
    }

    private int msgCircleTime;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during application setup.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Dividing by the new fontScale cancels the system font size: with density 3 and fontScale
        // 1.15, scaledDensity 3.45 becomes 3.0, so sp sizes render like dp.
        dm.scaledDensity = dm.scaledDensity / newConfig.fontScale;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置字体大小
     */
    private void adjustFontScale() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //字体是否缩放的系数
        float appScale = 1.0f;
        float fontScale = getResources().getConfiguration().fontScale;
        dm.scaledDensity = dm.scaledDensity / (fontScale / appScale);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because later initialisation steps, such as HiidoReporter and GslbHandler,
        // receive instance.
        app = loginListener = instance = this;
        initDebugMode();

        Env.instance().init();

        //hiido sdk初始化
        HiidoReporter.initHiido(instance);

        // x86 devices and non-main processes skip full initialisation and lifecycle tracking, so
        // lifecycleCallbacks and callCategory stay null there.
        if (ContextUtil.isX86Cpu() || !InitManager.isPkgMainProc()) {
            if (InitManager.isChannelProc(this)) {
                PushHelper.init();
            }
        } else {
            InitManager.initInApplication(this);
            lifecycleCallbacks = new BLActivityLifecycleCallbacks();
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
            adjustFontScale();
            callCategory = CallCategory.NONE;
            PushHelper.init();
        }

        context = appContext = getApplicationContext();
        DefaultPrefs.getInstance().init(appContext);

        //gslb初始化
        GslbHandler.getInstance().init(instance);

        AppLogUtil.debug("BLHJApplication", "onCreate versionName = " + ContextUtil.getAppVersion());

    }

    /**
     * Only visible activities are finished, and nothing happens outside the main process, where no
     * callbacks were registered.
     */
    public void exit() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.finishAllActivities();
        }
    }

    private CallCategory callCategory;

    /**
     * Choosing NONE also resets CallState to 0; other categories leave CallState untouched.
     */
    public void setCallCategory(CallCategory category) {
        callCategory = category;
        if (callCategory == CallCategory.NONE) {
            CallState.setCallState(0);
        }
    }

    public CallCategory getCallCategory() {
        return callCategory;
    }

    public static void post(final String url, final String jsonObjStrs, final boolean needHeader, final boolean needPortMismatch, NetCallback callback, final Object... cbMights) {
        RequestHelper.post(url, needHeader, callback, cbMights);
    }


    /***********
     *记录activity生命周期
     *********************/

    public boolean isBackRun2() {
        // Judges the background state from the startAc/stopAc list, not from lifecycleCallbacks.
        if (startedActivityNames.size() == 0) {
            return true;
        }
        return false;
    }

    public String getForegroundActivityName() {
        // Needs lifecycleCallbacks, which only the main-process branch of onCreate creates;
        // returns the empty string rather than null when nothing is resumed.
        Activity activity = lifecycleCallbacks.getResumedActivity();
        if (activity == null)
            return "";
        String name = activity.getClass().getName();
        return name;
    }

    @Nullable
    public Activity getForegroundActivity() {
        return lifecycleCallbacks.getResumedActivity();
    }

    public void startAc(final Activity activity) {
        String activityName = activity.getClass().getName();

        AppLogUtil.info("BLHJApplication", "最小化方式2  ---- startAc " + activityName);

        startedActivityNames.add(activityName);

        // Size 1 means the first started screen, while launchedFromMinimized forces the work;
        // opening a second screen over a visible one gives size 2 and skips this block.
        if (startedActivityNames.size() == 1 || launchedFromMinimized) {
            //从后台切换到前台，从最小化启动
            AppLogUtil.info("BLHJApplication", "最小化方式2  ---- 从最小化启动");
            WindowViewManager.getInstance().onApplicationStart(activity);
            // Only a logged-in user (id above 0) gets the resume work, and only then is the flag
            // cleared, so a logged-out start keeps it set for the next startAc.
            if (UserConfig2.getMyUserIdInt() > 0) {            //用户已登录
                launchedFromMinimized = false;
                // Runs through TaskExecutor with a 1000 delay, in order: foreground broadcast,
                // clearing notifications and notice counts, mini start, pulling messages, then
                // updating client info.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        Intent service = new Intent();
                        service.setAction("com.zennorix.action.BL_FORE2");
                        sendBroadcast(service);
                        ContextUtil.cancelNotify(32, 12, 11, 31, 21, 13, 40, 64, 140);

                        NoticeCount.getContainerMap().clear();
                        NotificationCenter.getInstance().cancelAll();

                        TaskExecutor.execute(new MiniStartTask(false, true, false));
                        // Id 10 is cancelled only when CallState reports idle; the ids above are
                        // cancelled unconditionally.
                        if (CallState.isCallIdle()) {
                            ContextUtil.cancelNotify(10);
                        }

                        MessageProcess.getInstance().pullMessage();

                        TaskManager.updateClientInfo(); //最小化方式2 回拉消息
                    }
                }, 1000);
            }

        }

    }

    public void stopAc(final Activity activity) {
        String activityName = activity.getClass().getName();

        AppLogUtil.info("BLHJApplication", "最小化方式2  ---- stopAc " + activityName);

        // The background work below runs once the count reaches zero, that is, after the last
        // started screen stops.
        startedActivityNames.remove(activityName);

        if (startedActivityNames.size() <= 0) {
            NoticeCount.getContainerMap().clear();

            WindowViewManager.getInstance().onApplicationStop(new WeakReference<>(activity));

            CallNotifyManager.makeCallNotifyOnAppStop();

            ImageLoader2.cleanCache();      //切换到后台，清空ImageLoader的缓存

            AppLogUtil.info("BLHJApplication", "最小化方式2  ---- 应用最小化了");
            Intent service = new Intent();
            service.setAction("com.zennorix.action.BL_BACK2");
            sendBroadcast(service);
            GcUtil.randomGc();

        }
    }

    /**
     * Fed only by createAc/addActivity and trimmed by destoryAc/removeActivity; the finish methods
     * below iterate it.
     */
    private List<Activity> activities = new ArrayList<>();     //记录当前已创建的Activity

    public void createAc(final Activity activity) {

        AppLogUtil.info("BLHJApplication", "createAc : " + activity.getClass().getName());

        activities.add(activity);

    }


    public void addActivity(Activity activity) {
        createAc(activity);
    }

    public void removeActivity(Activity activity) {
        destoryAc(activity);
    }

    /** Logs the current user out of the app. */
    public void onLogout() {
        LoginUtil.onLogout();
    }

    public static void showToast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(instance.getString(resId));
    }

    /** Handles MiPush messages on the main thread: opens the main screen and the call service. */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new XiaoMiPushMessageReceiver.XiaoMiPushHandler(instance);
        }
        return handler;
    }

    public void destoryAc(final Activity activity) {

        AppLogUtil.info("BLHJApplication", "destoryAc :" + activity.getClass().getName());

        activities.remove(activity);
    }

    public void finishActivityButMainAndCall() {

        // finish() only requests finishing, so entries stay in the list until destoryAc is called
        // for them.
        for (Activity activity : activities) {
            if (!(activity instanceof MainActivity) && !(activity instanceof CallActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 除了mainActivity和thisactivity全部销毁
     *
     * @param thisActivity
     */
    public void finishActivityButMainAndThis(Activity thisActivity) {

        for (Activity activity : activities) {

            AppLogUtil.info("BLHJApplication", "activity:" + activity.getClass().getSimpleName());

            // Compares by identity, so other instances of thisActivity's class are still finished.
            if (!(activity instanceof MainActivity) && thisActivity != activity) {
                AppLogUtil.info("BLHJApplication", "activity: finish");
                activity.finish();
            }
        }
    }


    /**************************/

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLogUtil.error("BLHJApplication", "app onLowMemory");
        // Caught as Throwable, so a cache-clearing failure is logged instead of crashing inside
        // the low-memory callback.
        try {
            ImageLoader2.cleanCache();
            Glide.get(this).clearMemory();
        } catch (Throwable t) {
            AppLogUtil.error("BLHJApplication", "Glide trim memory failed.", t);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLogUtil.error("BLHJApplication", "app onTerminate");
        YYLiveSdkManager.getInstance().unloadSDK();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLogUtil.info("BLHJApplication", "on trim memory: " + level);
        try {
            // Glide gets the system trim level, while the two other caches are cleared at every
            // level.
            Glide.get(this).trimMemory(level);
            ImageLoader2.cleanCache();
            ImageLoader3.clearCache();
        } catch (Throwable t) {
            AppLogUtil.error("BLHJApplication", "Glide trim memory failed.", t);
        }
    }

    /**
     * 程序是否在前台
     *
     * @return
     */
    public static boolean isForeground() {
        // Reports false outside the main process, and in the main process true while any activity
        // is started.
        if (instance != null && instance.lifecycleCallbacks != null) {
            return instance.lifecycleCallbacks.hasAliveActivities();
        }
        return false;
    }


    private void initDebugMode() {
        SharedPreferences sp = ContextUtil.getSP();
        // A stored flag is applied at once and rechecked after a 5000 delay; without one, the
        // check runs now and stores the result.
        if (sp != null && sp.contains("isDebugMode")) {
            DebugConfig.uriSwitchEnabled = sp.getBoolean("isDebugMode", false);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    checkDebugFlag();
                }
            }, 5000);
        } else {
            checkDebugFlag();
        }
    }

    private void checkDebugFlag() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                // The preference is written only when the debuggable bit differs from the current
                // value.
                boolean newDebugMode = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
                if (newDebugMode != DebugConfig.uriSwitchEnabled) {
                    DebugConfig.uriSwitchEnabled = newDebugMode;
                    ContextUtil.setBooleanConfig("isDebugMode", DebugConfig.uriSwitchEnabled);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static Context getContextObject() {
        return appContext;
    }

    /** The new-features guide is shown once: until setNewFeaturesShowed records it. */
    public static boolean ifShouldShowNewFeatures() {
        return !ContextUtil.getBooleanConfig("NEW_FEATURES_SHOWED", false);
    }

    public static void setNewFeaturesShowed() {
        ContextUtil.setBooleanConfig("NEW_FEATURES_SHOWED", true);
    }


    /**
     * Only miniStartEnabled affects run; startAc passes true.
     */
    class MiniStartTask implements Runnable {

        private boolean keepAlive = false;

        private boolean miniStartEnabled = false;

        public MiniStartTask(boolean keepAlive, boolean miniStartEnabled, boolean serviceAlive) {
            this.keepAlive = keepAlive;
            this.miniStartEnabled = miniStartEnabled;
        }

        @Override
        public void run() {
            if (miniStartEnabled) {
                TaskManager.miniStart(true);
                TaskManager.checkIsRunOnVD();
            }
        }

    }

}
