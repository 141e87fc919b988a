/*
 * Filters log calls by a numeric level and forwards the rest to the abstract log(). Each level
 * method checks level, then printLog stamps the current time and thread name, so the time is that
 * of the call, not of any later write by a subclass.
 */
package com.yy.log;

/**
 * Use {@link #v}, {@link #d}, {@link #i}, {@link #w} and {@link #e} for output.
 * <p>
 * Can use {@link #setOutputLevel(int)} to set the output level with default value 1.
 */
public abstract class AbstractLogger {
    /** default level is 1, which outputs every level */
    protected int level = 1;

    /**
     * Null gives an empty tag, a String is used as is, and anything else gives its class's simple
     * name: an instance of a class MainActivity yields MainActivity.
     */
    private static String toTagString(final Object tag) {
        if (tag == null) {
            return "";
        }
        return (tag instanceof String) ? (String) tag : tag.getClass().getSimpleName();
    }

    /**
     * Thresholds are v 1, d 2, i 3, w 4 and e 5. With level 3, v and d return early while i, w and
     * e print; a level of 6 or more silences all of them.
     */
    public void v(final String tag, String message, final Object... args) {
        if (level > 1) return;
        printLog("", tag, null, message, args);
    }

    public void d(final String tag, String message, final Object... args) {
        if (level > 2) return;
        printLog("", tag, null, message, args);
    }

    public void i(final String tag, String message, final Object... args) {
        if (level > 3) return;
        printLog("", tag, null, message, args);
    }

    public void w(final String tag, String message, final Object... args) {
        if (level > 4) return;
        printLog("", tag, null, message, args);
    }

    public void e(final String tag, String message, final Object... args) {
        if (level > 5) return;
        printLog("", tag, null, message, args);
    }

    /**
     * Only the two Throwable overloads pass an exception on; every other call sends null.
     */
    public void e(final String tag, final Throwable throwable,
                  String message, final Object... args) {
        if (level > 5) return;
        printLog("", tag, throwable, message, args);
    }

    /**
     * String tags bind to the String overloads at compile time; these Object overloads take other
     * tags and convert them with toTagString.
     */
    public void v(final Object tag, String message, final Object... args) {
        if (level > 1) return;
        printLog("", toTagString(tag), null, message, args);
    }

    public void d(final Object tag, String message, final Object... args) {
        if (level > 2) return;
        printLog("", toTagString(tag), null, message, args);
    }

    public void i(final Object tag, String message, final Object... args) {
        if (level > 3) return;
        printLog("", toTagString(tag), null, message, args);
    }

    public void w(final Object tag, String message, final Object... args) {
        if (level > 4) return;
        printLog("", toTagString(tag), null, message, args);
    }

    public void e(final Object tag, String message, final Object... args) {
        if (level > 5) return;
        printLog("", toTagString(tag), null, message, args);
    }

    public void e(final Object tag, final Throwable throwable,
                  String message, final Object... args) {
        if (level > 5) return;
        printLog("", toTagString(tag), throwable, message, args);
    }

    public abstract void log(String prefix, long logTime, String threadName, String tag, Throwable throwable,
                             String message, Object... args);

    private void printLog(String prefix, final String tag, final Throwable throwable,
                          String message, final Object... args) {
        log(prefix, System.currentTimeMillis(), LogUtils.getCurrentThreadName(),
                tag, throwable, message, args);
    }

    /**
     * There is no range check: values below 1 act like 1, and values above 5 suppress everything.
     */
    public void setOutputLevel(int level) {
        this.level = level;
    }
}
