/*
 * Static facade that routes leveled log calls to one shared GeneralLogger, configured from a
 * LogConfig. Until initialize has built that logger, every logging, flush and close call does
 * nothing. Calling initialize again keeps the existing logger and only points it at the new tag
 * and directory. When the logger reports a new log file, the path is passed on to LogManager
 * through TaskExecutor. The output level is kept both in the config and in the live logger, and
 * updateLogLevel changes both.
 */
package com.yy.log;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.yy.logging.writer.LogFileListener;

/**
 * 日志框架
 */
public class Logger2 {

    private static volatile GeneralLogger logger;
    private static volatile LogConfig config = new LogConfig();
    private static volatile String tag;
    private static boolean initialized = false;

    /**
     * 初始化 log 输出
     */
    public static boolean initialize(String tag, LogConfig initConfig) {
        config = initConfig;
        if (config == null) {
            config = new LogConfig();
        }
        // The directory name is the file name cut at its first dot, so "logs.txt" gives "logs".
        // The file name must contain a dot, because indexOf returns -1 otherwise and substring
        // throws.
        config.dirName = config.fileName.substring(0, config.fileName.indexOf("."));
        Logger2.tag = tag;
        // The logger is built only on the first call, and later calls just retarget it.
        if (logger == null) {
            logger = GeneralLogger.Builder.obtain(tag, config.dirName)
                    .setOpenAndroidLogFlag(DebugConfig.uriSwitchEnabled)
                    .setOutputLevel(config.logLevel)
                    .setPrinterListener(new LogFileListener() {
                        @Override
                        public void onLogFileChanged(final String path) {
                            // The path update runs on TaskExecutor rather than on the thread that
                            // reported the change.
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    LogManager.instance().updateCurrentLogPath(path);
                                }
                            });
                        }
                    }).build();
        } else {
            logger.updatePath(Logger2.tag, config.dirName);
        }

        // LogManager's directory is set from the tag, not from the dirName computed above.
        LogManager.instance().setLogDir(Logger2.tag);
        initialized = true;
        return true;
    }

    /**
     * 设置主logger，仅在已有logger时替换
     */
    public static void setMainLogger(String tag, GeneralLogger logger) {
        // Before a logger exists this call is ignored. It also leaves the initialized flag and the
        // config unchanged.
        if (Logger2.logger != null) {
            Logger2.logger = logger;
            Logger2.tag = tag;
        }
    }

    /**
     * 指定Object生成VERBOSE日志
     */
    public static void verbose(Object source, String formatStr, Object... args) {
        // Each logging method is a silent no-op while no logger has been set.
        if (logger != null) {
            logger.v(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成VERBOSE日志,没有文件行跟踪.
     */
    @Deprecated
    public static void verboseWithoutLineNumber(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.v(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成DEBUG日志
     */
    public static void debug(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.d(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成DEBUG日志,没有文件行跟踪.
     */
    @Deprecated
    public static void debugWithoutLineNumber(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.d(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成INFO日志
     */
    public static void info(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.i(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成INFO日志,没有文件行跟踪.
     */
    @Deprecated
    public static void infoWithoutLineNumber(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.i(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成WARN日志
     */
    public static void warn(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.w(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成WARN日志 ,没有文件行跟踪.
     */
    @Deprecated
    public static void warnWithoutLineNumber(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.w(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成ERROR日志
     */
    public static void error(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.e(source, formatStr, args);
        }
    }

    /**
     * 指定Object生成ERROR日志
     */
    @Deprecated
    public static void errorWithoutLineNumber(Object source, String formatStr, Object... args) {
        if (logger != null) {
            logger.e(source, formatStr, args);
        }
    }


    /**
     * 指定Object生成ERROR日志
     */
    public static void error(Object source, String formatStr, Throwable throwable, Object... args) {
        if (logger != null) {
            // GeneralLogger takes the throwable before the format, so the argument order differs
            // from this method's signature.
            logger.e(source, throwable, formatStr, args);
        }
    }

    /**
     * 指定Object生成ERROR日志
     */
    @Deprecated
    public static void errorWithoutLineNumber(Object source, String formatStr, Throwable th, Object... args) {
        if (logger != null) {
            logger.e(source, th, formatStr, args);
        }
    }

    /**
     * 指定Object生成ERROR日志
     */
    public static void error(Object source, Throwable th) {
        if (logger != null) {
            // The throwable is logged with an empty message.
            logger.e(source, th, "");
        }
    }

    /**
     * 刷入缓存区
     */
    public static void flush() {
        if (logger != null) {
            logger.flush();
        }
    }

    /**
     * 关闭日志
     */
    public static void close() {
        if (logger != null) {
            logger.stop();
        }
    }

    /**
     * 实时更新log输出等级到配置
     */
    public static void updateLogLevel(int level) {
        // Levels below 1 are rejected. With the debug switch on, levels above 2 are also rejected,
        // so updateLogLevel(3) leaves the level unchanged in that case.
        if (level < 1) {
            return;
        }
        if (DebugConfig.uriSwitchEnabled && level > 2) {
            return;
        }
        if (config != null) {
            config.logLevel = level;
        }
        if (logger != null) {
            logger.setOutputLevel(level);
        }
    }

    /**
     * 返回当前日志输出等级
     */
    static public int getLogLevel() {
        if (config != null) {
            return config.logLevel;
        } else {
            // Reports 1 as the level whenever no config is present.
            return 1;
        }
    }

    /**
     * 判断当前日志等级是否是否大于“DEBUG”
     */
    public static boolean isLogLevelAboveDebug() {
        if (config != null) {
            return config.logLevel > 2;
        } else {
            return false;
        }
    }

    /**
     * 判断当前日志等级是否是否大于“VERBOSE”
     */
    public static boolean isLogLevelAboveVerbose() {
        if (config != null) {
            return config.logLevel > 1;
        } else {
            return false;
        }
    }

    public static void processSilentException(Throwable e) {
        // Logs the throwable at error level with a single space as the source.
        error(" ", e);
    }

    /**
     * 初始化配置对象
     */
    public static class LogConfig {
        /**
         * Defaults used when initialize receives a null config. dirName is overwritten from
         * fileName on every initialize call.
         */
        public int logLevel = 1;
        public String fileName = "logs.txt";
        public String dirName = "logs";
    }

    public static boolean isIsInitialized() {
        // Becomes true only through initialize and is never reset, not even by close.
        return initialized;
    }
}
