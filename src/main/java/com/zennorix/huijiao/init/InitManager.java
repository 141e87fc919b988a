/*
 * Runs app startup in two stages. initInApplication sets up the request queue, hands Fresco and
 * signature setup to TaskExecutor, and installs LeakCanary only when DebugConfig.useDevUri is set.
 * initInActivity runs once per process, guarded by the static initialized flag, and only in the
 * process whose pid and name match the package. There it loads the YY live SDK and the location
 * client on the calling thread, then queues initDeferred. initDeferred queues crash monitoring and
 * logging setup, plus a delayed launch report. The remaining helpers identify the current process
 * through ActivityManager or /proc.
 */
package com.zennorix.huijiao.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CrashHandler;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.init.location.LocationManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CrashReportUtil;
import com.zennorix.huijiao.utils.CrashStatRecorder;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.report.CrashRecordCallback;
import com.zennorix.huijiao.utils.taskexecutor.HeartbeatHiidoReportUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.auth.SignatureProcessor;
import com.zennorix.network.volley.http.RequestQueueManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.leakcanary.LeakCanary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class InitManager {

    /**
     * Set only by initInActivity after it has run in the main process. Calls from other processes
     * return early and leave it false.
     */
    public static boolean initialized;

    /**
     * 在Application中初始化
     */
    @MainThread
    public static void initInApplication(Application application) {
        RequestQueueManager.init(application.getApplicationContext());
        initFresco();
        initSignature();
        initLeakCanary(application);
    }

    private static void initFresco() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Fresco.initialize(BLHJApplication.instance);
            }
        }, 0L);
    }

    private static void initSignature() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SignatureProcessor.initSignature();
            }
        }, 0L);
    }

    private static void initLeakCanary(Application application) {
        if (DebugConfig.useDevUri) {
            LeakCanary.install(application);
        }
    }
    /**
     * 在Activity中初始化，只在主进程中执行一次
     */

    public static void initInActivity() {
        if (!initialized) {
            // Returning here leaves initialized false, so each call from a non-main process
            // repeats the ActivityManager lookup.
            if (!isPkgMainProc()) {
                return;
            }

            AppLogUtil.d("InitManager", "InitInActivity");
            // Sdk加载
            initModules(BLHJApplication.instance);

            // 延迟初始化
            TaskExecutor.execute(new Runnable() {
                @Override public void run() {
                    initDeferred(BLHJApplication.instance);
                }
            });

            // 设置已执行
            initialized = true;
        }
    }

    /**
     * 在首页中初始化
     */
    @MainThread
    public static void initInMainActivity() {

    }

    /**
     * Both modules get the application context. LocationManager.init creates its client only once,
     * so repeated calls keep the first one.
     */
    private static void initModules(@NonNull Context context) {
        // 加载 YyLive Sdk
        loadYYSdk(context.getApplicationContext());
        // 定位初始化
        LocationManager.getInstance().init(context.getApplicationContext());
    }

    private static void loadYYSdk(@NonNull final Context context) {
        YYLiveSdkManager.getInstance().loadSDK(context.getApplicationContext(), AppLogUtil.getYYLiveSdkLogDir());
    }

    private static void initDeferred(final Context context) {
        // If initCoreServices throws, the exception is logged and reportAppLaunch is skipped.
        try {
            initCoreServices(context);
            reportAppLaunch();
        } catch (Exception e) {
            AppLogUtil.e("InitManager", e);
        }
    }

    private static void initCoreServices(final Context context) {
        // 在primaryProc进行Crash监控初始化,包括java、Native崩溃等
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HeartbeatHiidoReportUtil.init();
                // crash收集
                CrashReportUtil.initCrash(context.getApplicationContext());
                // 启动时收集crash信息并上报
                CrashStatRecorder.getInstance().reportInfo(new CrashRecordCallback());
                // These run after reportInfo, so the stored crash records go to
                // CrashRecordCallback before setCanChange(true) and the two record calls with 0.
                CrashStatRecorder.getInstance().setCanChange(true);
                CrashStatRecorder.getInstance().recordCatchCrash(0);
                CrashStatRecorder.getInstance().recordNativeCrash(0);
                CrashHandler.getInstance().init(context.getApplicationContext());
                // 初始化Log
                AppLogUtil.init();
            }
        });
    }

    private static void reportAppLaunch() {
        // 记录启动
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                // The launch is recorded only when the current process name equals this literal. A
                // null name from getProcessNameByPid compares unequal, because equals is called on
                // the literal. The task is queued with a delay argument of 3 * 1000 = 3000.
                if ("com.zennorix.huijiao.activity".equals(getProcessNameByPid(Process.myPid()))) {
                    RecordAgent.onAppLaunch();
                }
            }
        }, 3 * 1000L);
    }

    @SuppressWarnings("deprecation")
    public static boolean isPkgMainProc() {
        // Returns false when ActivityManager or its process list is unavailable, or when no entry
        // has both this pid and the package name.
        ActivityManager actMgr = (ActivityManager) BLHJApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if (actMgr != null) {
            appProcesses = actMgr.getRunningAppProcesses();
        }

        String pkgName = BLHJApplication.instance.getPackageName();
        int myPid = Process.myPid();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo proc : appProcesses) {
                if (proc.pid == myPid && pkgName.equals(proc.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isChannelProc(Application application) {
        String pkgName = application.getPackageName();
        String procName = readProcessName();
        // Matches the process named after the package plus ":channel"; for example, package a.b
        // gives a.b:channel.
        return StringUtils.equal(pkgName + ":channel", procName);
    }

    private static String readProcessName() {
        try {
            // For an app process, cmdline holds the process name followed by trailing NUL bytes.
            // trim removes them because String.trim strips every character up to U+0020.
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String procName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return procName;
        } catch (Throwable e) {
            // Any failure falls back to the ActivityManager lookup, which may itself return null.
            // This includes the NullPointerException from trim when readLine returns null on an
            // empty file.
            return getProcessNameByPid(Process.myPid());
        }
    }

    @SuppressWarnings("deprecation")
    private static String getProcessNameByPid(int pid) {
        // Returns the name of the first entry with a matching pid. It returns null when the list
        // is unavailable or no entry matches.
        String processName = null;
        ActivityManager manager = (ActivityManager) BLHJApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
        if (manager != null) {
            processInfoList = manager.getRunningAppProcesses();
        }

        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                break;
            }
        }

        return processName;
    }
}
