/*
 * Wraps a java.util.logging Logger named after a class, and checks the global ConfigLogging switch
 * and level before formatting each message. Every emitted line starts with a fixed SDK tag and the
 * class name from prefix(). trace, debug and info all write at the JUL INFO level, warn at WARNING
 * and error at SEVERE.
 */
package com.yy.yycloud.bs2.logging;

import com.yy.yycloud.bs2.conf.ConfigLogging;

import java.util.logging.Logger;

public class SdkLogger {

    private Logger logger;
    private String className;

    private SdkLogger(Logger logger, String className) {
        this.logger = logger;
        this.className = className;
    }

    private String prefix() {
        return String.format("[%s] [%s]  ", "BS2SDK", className);
    }

    public static SdkLogger getLogger(Class<?> clazz) {
        return new SdkLogger(Logger.getLogger(clazz.getName()), clazz.getName());
    }

    public void trace(String format, Object... args) {
        if (!ConfigLogging.isLoggingOn()) return;
        // A message passes only when the configured level's ordinal is not greater than this
        // method's level ordinal. Both checks run before String.format, so suppressed calls never
        // pay for formatting.
        if (ConfigLogging.getLevel().ordinal() > ConfigLogging.Level.TRACE.ordinal()) return;
        logger.info( prefix() + String.format(format, args));
    }

    public void debug(String format, Object... args) {
        if (!ConfigLogging.isLoggingOn()) return;
        if (ConfigLogging.getLevel().ordinal() > ConfigLogging.Level.DEBUG.ordinal()) return;
        logger.info(prefix() + String.format(format, args));
    }

    public void info(String format, Object... args) {
        if (!ConfigLogging.isLoggingOn()) return;
        if (ConfigLogging.getLevel().ordinal() > ConfigLogging.Level.INFO.ordinal()) return;
        logger.info(prefix() + String.format(format, args));
    }

    public void warn(String format, Object... args) {
        if (!ConfigLogging.isLoggingOn()) return;
        if (ConfigLogging.getLevel().ordinal() > ConfigLogging.Level.WARN.ordinal()) return;
        logger.warning(prefix() + String.format(format, args));
    }

    public void error(String format, Object... args) {
        if (!ConfigLogging.isLoggingOn()) return;
        if (ConfigLogging.getLevel().ordinal() > ConfigLogging.Level.ERROR.ordinal()) return;
        logger.severe(prefix() + String.format(format, args));
    }
}
