/*
 * Sets up the crash-report library with a channel, app version, log files, ANR detection and a
 * crash callback, and keeps feeding it data afterwards. The static log listener keeps the reported
 * current log file in step with log rotation once initCrash has registered it. recordLoginState
 * appends one line per call to a size-capped state file. submitBilinLog sends a feedback report
 * with up to ten recent log zips attached. Both run their file and network work through
 * TaskExecutor, not on the caller's thread.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.yy.log.LogManager;
import com.yy.log.Logger2;
import com.yy.logging.writer.LogFileListener;
import com.yy.sdk.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CrashReportUtil {
	/**
	 * Counts recordLoginState calls in this process; it starts at zero on each launch and is
	 * written into every state line as run:N.
	 */
	private static int runCount = 0;

	/**
	 * CrashReport is initialised first and only then given version, log files, ANR detection and
	 * callback; any Throwable in these steps is logged and swallowed, so a setup failure never
	 * reaches the caller.
	 */
	public static void initCrash(Context context) {
	    try{
            CrashReport.init(context, "bilin-android", getChannel());
			CrashReport.setAppVersion(ContextUtil.getAppOrigVersion());
	        String currentLogPath = LogManager.instance().getCurrentLogPath();
	        if (StringUtils.isNotEmpty(currentLogPath)) {
	            CrashReport.setUserLogFile(currentLogPath);
	        }
	        // Extra files attached to reports: the protocol trace and error logs and the live SDK
	        // log, each path built as directory plus separator plus file name.
	        List<String> logFileLists = new ArrayList<>();
	        String prefix = AppLogUtil.getProtocolLogDir() + File.separator;
	        logFileLists.add(prefix + "net_protocol.trace");
	        logFileLists.add(prefix + "net_protocol.error");
			String prefix1 = AppLogUtil.getYYLiveSdkLogDir() + File.separator;
			logFileLists.add(prefix1 + "YYLiveSdk4Cloud.txt");
	        CrashReport.setUserLogList(logFileLists);
	        CrashReport.startANRDetecting(BLHJApplication.instance.getApplicationContext());
            CrashReport.setCrashCallback(new CrashReport.CrashCallback() {
                // Exactly one counter gets 1 per crash: a Java crash records catch 1 and native 0,
                // and a native crash the reverse.
                @Override
                public void crashCallback(String threadname, boolean isJavaCrash, String crashDetail) {
					// 记录java全局异常捕获量和native崩溃量
					UserInfoManager.getInstance().recordCatchCrash(isJavaCrash ? 1 : 0);
					UserInfoManager.getInstance().recordNativeCrash(isJavaCrash ? 0 : 1);
                }
            });
            // Registered last so later log file changes update the attached user log file; the
            // listener field is already set by static initialisation before any static method of
            // the class runs.
            LogManager.instance().addLogListener(logFileListener);
        } catch (Throwable e){
	        Logger2.error("YYCrashReportUtil",e);
        }

	}

    /**
     * Replaces the reported user log file each time logging moves to a new file, ignoring null or
     * empty paths.
     */
    private static LogFileListener logFileListener = new LogFileListener() {
        @Override
        public void onLogFileChanged(String s) {
            if (StringUtils.isNotEmpty(s)) {
                CrashReport.setUserLogFile(s);
            }
        }
    };

    /**
     * Appends user id, run count, local time as yyyy-MM-dd HH:mm:ss and version name to state.txt
     * in the app log directory; every exception is swallowed.
     */
    public static void recordLoginState() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File logFile = new File(AppLogUtil.getAppLogDir() + File.separator + "state.txt");
                FileOutputStream outputStream = null;
                FileChannel fileChannel = null;
                try {
                    runCount++;
                    // createNewFile does nothing when the file already exists, so earlier lines
                    // are kept and the stream below appends to them.
                    logFile.createNewFile();
                    outputStream = new FileOutputStream(logFile, true);
                    // 超过1M后，重新记录
                    if (logFile.length() > 1024 * 1024) {
                        // Once the file exceeds 1024 * 1024 = 1,048,576 bytes it is emptied
                        // through the channel and reopened in append mode, so the new line starts
                        // a fresh file.
                        fileChannel = outputStream.getChannel();
                        fileChannel.truncate(0);
                        fileChannel.close();
                        outputStream = new FileOutputStream(logFile, true);
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(UserIdProvider.getMyUserId()).append(" ")
                            .append("run:" + runCount).append("  ")
                            .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .format(new Date()))
                            .append(" version:" + ContextUtil.getAppVersionName())
                            .append("\n");
                    outputStream.write(stringBuffer.toString().getBytes());

                } catch (Exception e) {

                } finally {
                    // Both are closed whether or not the write succeeded.
                    IOUtils.close(outputStream);
                    IOUtils.close(fileChannel);
                }
            }
        });
    }

    /**
     * Reads the channel from the manifest meta-data key and falls back to a fixed label when it is
     * absent.
     */
    private static String getChannel(){
        String app_channel = ContextUtil.getMetaValue("UMENG_CHANNEL");
        if(app_channel == null){
            app_channel = "unknown market";
        }
        return app_channel;
    }


    /**
     * 提交log
     * @param question
     * @param contact
     */
    public static void submitBilinLog(final String question, final String contact){
        // Builds a JSON body of question, contact, uid and time and sends it as feedback on a
        // background task.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileList = null;
                try {
                    JSONObject datas = new JSONObject();
                    datas.put("question", question);
                    datas.put("contact", contact);
                    datas.put("uid", UserIdProvider.getMyUserId());
                    datas.put("time", TimeUtil.getCurrentTimeString());
                    // 取最近10个zip加上
                    fileList = listRecentLogZips(10);
                    // The zips join CrashReport's shared log list only for this submission; the
                    // finally block removes them again so later reports don't carry them.
                    if (!CollectionUtil.empty(fileList)) {
                        CrashReport.getUserLogList().addAll(fileList);
                    }
                    CrashReport.submitFeedback(datas.toString());
                } catch (Exception e){//这里只纠结不抛出异常
                    Logger2.error("YYCrashReportUtil",e);
                    // A null message becomes an empty string before the failure is reported.
                    String detail = e.getMessage();
                    if(detail == null){
                        detail = "";
                    }
                    HiidoReporter.reportFailure("app_error"
                            , "submit_log"
                            , "0", detail);
                } finally {
                    if (fileList != null && !CollectionUtil.empty(fileList)) {
                        //移除
                        CrashReport.getUserLogList().removeAll(fileList);
                    }
                }
            }
        });
    }

    /**
     * 测试JavaCrash
     */
    public static void testJavaCrash(){
        CrashReport.testJavaCrash();
    }

    /**
     * 测试native崩溃
     */
    public static void testNativeCrash(){
        CrashReport.testNativeCrash();

    }


    /**
     * Returns absolute paths of at most j .zip files from the app log directory, newest first,
     * whose sizes add up to no more than 800 * 1024 = 819,200 bytes; j below 1 or a missing
     * directory gives an empty list.
     */
    @Nullable
    private static List<String> listRecentLogZips(int j) {
        List<String> files = new LinkedList<>();
        if (j < 1) {
            return files;
        }
        String dir = AppLogUtil.getAppLogDir();
        if (CollectionUtil.empty(dir)) {
            return files;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return files;
        }
        File[] list = new File(dir).listFiles();
        if (list.length > 0) {
            //根据最后一次修改时间排序
            Arrays.sort(list, new Comparator<File>() {

                @Override
                public boolean equals(Object object) {
                    return true;
                }

                @Override
                public int compare(File lhs, File rhs) {
                    // Newer files sort first: when lhs is older, diff is negative and returning 1
                    // places lhs after rhs.
                    long diff = lhs.lastModified() - rhs.lastModified();
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        int accumulate = 0;
        for (File file : list) {
            // j counts down the slots left and ends the walk once they are all taken.
            if (j <= 0) {
                return files;
            }
            if (!file.getName().endsWith(".zip")) {
                continue;
            }
            // The walk stops at the first zip that would pass the cap instead of skipping it; with
            // newest-first zips of 300, 300 and 300 KB, the first two total 600 KB and the third
            // would make 900 KB, so two paths are returned.
            if (accumulate + file.length() > 800 * 1024) {
                return files;
            }
            accumulate += file.length();
            files.add(file.getAbsolutePath());
            j--;
        }
        return files;
    }


}
