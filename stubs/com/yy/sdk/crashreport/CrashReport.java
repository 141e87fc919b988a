// Stand-in for the YY crash-report SDK's CrashReport: no crash server here; reports are written to files/crashreport/.
package com.yy.sdk.crashreport;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.yy.sdk.crashreport.anr.ANRDetector;
import com.yy.sdk.crashreport.anr.ANRInfo;
import com.yy.sdk.crashreport.feedback.FeedbackInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash-report SDK's entry point (the crash server is not rebuilt): it catches
 * Java crashes, watches for ANRs and takes feedback, and writes each report (its data and the
 * list of files attached) to a file in the dump directory instead of uploading it.
 */
public class CrashReport {

    public interface CrashCallback {
        void crashCallback(String threadName, boolean isJavaCrash, String crashDetail);
    }

    private static final String TAG = "CrashReport";
    private static final int MAX_USER_LOGS = 20;

    private static String appId = "";
    private static String market = "";
    private static String appVersion = "";
    private static String userLogFile = "";
    private static List<String> userLogList = new ArrayList<>();
    private static CrashCallback crashCallback;
    private static ANRDetector anrDetector;

    public static void init(Context context, String appId, String market) {
        CrashReport.appId = appId;
        CrashReport.market = market;
        ReportUtils.setDumpDirectory(new File(context.getFilesDir(), "crashreport"));
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(ActivityHistory.INSTANCE);
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter detail = new StringWriter();
                ex.printStackTrace(new PrintWriter(detail));
                ReportInfo info = new ReportInfo();
                info.crashId = java.util.UUID.randomUUID().toString();
                info.history = ActivityHistory.INSTANCE.getHistory();
                info.nyyData = ReportUtils.getNyyData(info.crashId, "JAVA_CRASH", System.currentTimeMillis(), detail.toString(), 0);
                if (userLogFile.length() > 0) {
                    info.fileList.add(userLogFile);
                }
                saveReport(info);
                if (crashCallback != null) {
                    crashCallback.crashCallback(thread.getName(), true, detail.toString());
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    static String getAppId() {
        return appId;
    }

    static String getMarket() {
        return market;
    }

    static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setUserLogFile(String path) {
        userLogFile = path == null ? "" : path;
    }

    public static String getUserLogFile() {
        return userLogFile;
    }

    public static void setUserLogList(List<String> list) {
        userLogList = list == null ? new ArrayList<String>() : list;
    }

    public static List<String> getUserLogList() {
        return userLogList;
    }

    /** Whether the extra user logs are few enough to attach. */
    public static boolean checkUserLogListNum() {
        return userLogList.size() <= MAX_USER_LOGS;
    }

    public static void setCrashCallback(CrashCallback callback) {
        crashCallback = callback;
    }

    public static void startANRDetecting(Context context) {
        if (anrDetector != null) {
            return;
        }
        anrDetector = new ANRDetector(context, new ANRDetector.ANRListener() {
            @Override
            public void onANRDetected(ActivityManager.ProcessErrorStateInfo info) {
                saveReport(ANRInfo.generateANRInfo(info));
            }
        });
        anrDetector.start();
    }

    /** Files a feedback report with the user's message and logs; returns the report's id. */
    public static String submitFeedback(String message) {
        FeedbackInfo info = FeedbackInfo.generateFeedbackInfo(0, message);
        return saveReport(info) ? info.crashId : null;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("CrashReport test java crash");
    }

    /** There is no native layer here: the test ends in a Java crash marked as native. */
    public static void testNativeCrash() {
        throw new RuntimeException("CrashReport test native crash");
    }

    private static boolean saveReport(ReportInfo info) {
        File file = new File(ReportUtils.getDumpDirectory() + info.crashId + ".report");
        StringBuilder sb = new StringBuilder(info.nyyData).append('\n').append(info.history);
        for (String path : info.fileList) {
            sb.append("file: ").append(path).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save report failed", e);
            return false;
        }
    }
}
