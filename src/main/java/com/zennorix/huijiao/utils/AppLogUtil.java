/*
 * Sets up the log folders and the Logger2 backend, then forwards tagged info, debug and error
 * messages to Logger2 through overloads and aliases. Every folder path is built by getLogBaseDir,
 * which uses external storage when it is mounted and the app's private files directory otherwise,
 * in both cases under a Bilin folder. init must run first, so that the folders exist when
 * Logger2.initialize receives the app log path.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.yy.log.Logger2;

import java.io.File;

public class AppLogUtil {

    /**
     * 初始化日志工具
     */
    public static void init() {
        createLogDirectories();
        initLogFramework();
    }

    private static void initLogFramework() {
        Logger2.LogConfig config = new Logger2.LogConfig();
        // The level depends only on DebugConfig.uriSwitchEnabled at the moment init runs: 1 when
        // it is set, 2 otherwise.
        config.logLevel = DebugConfig.uriSwitchEnabled ? 1 : 2;
        Logger2.initialize(getAppLogDir(), config);
    }

    /**
     * 创建日志文件夹
     */
    private static void createLogDirectories() {
        ensureDirectory(getAppLogDir());
        ensureDirectory(getYcMediaLogDir());
        ensureDirectory(getProtocolLogDir());
        ensureDirectory(getYYLiveSdkLogDir());
    }

    private static void ensureDirectory(final String dirPath) {
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private static String getLogBaseDir() {
        String baseDir;
        // Storage state is read on every call, so each getter below can return a different root if
        // external storage is mounted or unmounted between calls.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseDir = Environment.getExternalStorageDirectory().getPath();
        } else {
            baseDir = BLHJApplication.instance.getFilesDir().getPath();
        }
        return baseDir + File.separator + "Bilin";
    }

    /**
     * @return 应用日志文件夹路径
     */
    public static String getAppLogDir() {
        return getLogBaseDir() + File.separator + "logs";
    }

    /**
     * @return 媒体日志文件夹路径
     */
    public static String getYcMediaLogDir() {
        return getLogBaseDir() + File.separator + "ycMedia";
    }

    /**
     * @return 协议日志文件夹路径
     */
    public static String getProtocolLogDir() {
        return getLogBaseDir() + File.separator + "protocol";
    }

    /**
     * @return YYLive SDK日志文件夹路径
     */
    public static String getYYLiveSdkLogDir() {
        return getLogBaseDir() + File.separator + "yylivesdk";
    }

    public static void i(String tag, String msg) {
        // A tag that StringUtils.isBlank rejects drops the message without logging. i(msg) never
        // hits this, because it supplies a fixed tag.
        if (StringUtils.isBlank(tag)) {
            return;
        }
        Logger2.info(tag, msg);
    }

    public static void i(String msg) {
        i("LogUtil", msg);
    }

    /**
     * 以第一个参数为tag，记录其余参数
     */
    public static void wf(Object... params) {
        // With no arguments nothing is logged, and with one argument the tag is logged with an
        // empty message. For wf("Net", 5, "x") the message is "param[1]:5 param[2]:x ", with
        // indices counting from 1 after the tag; a null tag becomes "null" through String.valueOf.
        if (params.length == 0) {
            return;
        }
        StringBuilder str = new StringBuilder();
        for (int i = 1; i < params.length; i++) {
            str.append("param[").append(i).append("]:").append(params[i]).append(" ");
        }
        Logger2.info(String.valueOf(params[0]), str.toString());
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Logger2.error(tag, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Logger2.error(tag, msg, e);
    }

    public static void e(String tag, Exception e) {
        e(tag, "", e);
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        e(tag, "", e);
    }

    public static void error(String tag, String msg, Throwable e) {
        e(tag, msg, e);
    }
    public static void iSnapShot(String tag, String msg) {
        // Logs only while ContextUtil.isSnapShot() is true, and a blank tag is still dropped by i.
        if (ContextUtil.isSnapShot()) {
            i(tag, msg);
        }
    }
    public static void toast(Context ctx, String msg) {
        // Uses DebugConfig.uriSwitchAllowed, a different flag from the one init reads for the log
        // level.
        if (DebugConfig.uriSwitchAllowed){
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除日志文件
     */
    public synchronized static void cleanAppLog() {
        // Compares with the literal "mounted", the value of Environment.MEDIA_MOUNTED. Only the
        // external Bilin/logs folder is cleared, never the private-storage fallback that
        // getLogBaseDir may return.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return;
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        String fileName = sdcardDir + File.separator + "Bilin" + File.separator + "logs";
        File appDir = new File(fileName);
        if (!appDir.exists()) {
            return;
        }
        // listFiles returns null when the path is not a readable directory. Only direct children
        // are deleted, and File.delete leaves non-empty subdirectories in place.
        File[] files = appDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 清除sip日志文件
     */
    public synchronized static void cleanSipLog() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Uses a BilinLog folder, not the Bilin tree the other paths share.
        String sipLogFile = Environment.getExternalStorageDirectory() + "/BilinLog/sipLog.txt";
        IOUtils.clearFileContent(sipLogFile);
    }
}
