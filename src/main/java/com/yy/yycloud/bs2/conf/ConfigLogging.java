package com.yy.yycloud.bs2.conf;

/**
 * Whether the bs2 SDK logs, and from which level on.
 */
public class ConfigLogging {

    /** From least to most severe: SdkLogger compares ordinals. */
    public enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    private static boolean loggingOn = true;
    private static Level level = Level.INFO;

    public static boolean isLoggingOn() {
        return loggingOn;
    }

    public static Level getLevel() {
        return level;
    }
}
