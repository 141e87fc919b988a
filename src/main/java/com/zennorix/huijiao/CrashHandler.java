/*
 * Installs itself as the process-wide handler for uncaught exceptions, keeping the handler that
 * was in place before. Known ignorable failures, and every failure when no earlier handler
 * existed, end the process with status 0 after finishing the visible activities. Any other failure
 * is passed on to the earlier handler.
 */
package com.zennorix.huijiao;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.concurrent.TimeoutException;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类
    private static CrashHandler instance = new CrashHandler();

    /**
     * 保证只有一个CrashHandler实例,即单例
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Read before the replacement, so it holds the earlier handler that uncaughtException
        // delegates to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     *
     * @param thread
     * @param ex
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppLogUtil.error("CrashHandler", "uncaughtException");
        // Exceptions thrown while exiting are only printed.
        if (handleException(ex) || defaultHandler == null) {
            try {
                BLHJApplication.instance.exit();
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            defaultHandler.uncaughtException(thread, ex);
        }

    }

    /**
     * 处理可忽略的已知异常.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(Throwable ex) {
        if (ex instanceof TimeoutException) {
            try {
                AppLogUtil.error("CrashHandler", "handle TimeoutException");
                System.runFinalization();
                AppLogUtil.error("CrashHandler", "runFinalization");
            } catch (Exception e) {
                AppLogUtil.error("CrashHandler", e.getMessage());
            } catch (Throwable tr) {
            }
            return true;
        }

        if (ex instanceof ExceptionInInitializerError) {
            // Ignorable only on API level 22 or lower; on API 23 the method returns false and the
            // error reaches the earlier handler.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt <= 22) {
                AppLogUtil.error("CrashHandler", "ExceptionInInitializerError by version " + sdkInt);
                return true;
            }
            return false;
        }
        // The stack trace text includes the causes, so a missing-WebView error wrapped in another
        // exception still matches.
        String stacktraceString = Log.getStackTraceString(ex);
        if (stacktraceString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException") || stacktraceString.contains("No WebView installed")) {
            AppLogUtil.error("CrashHandler", "WebView Exception");
            return true;
        }
        return false;
    }
}
