package com.zennorix.huijiao.utils;

public class ClassHelper {

    /**
     * "Class.method:line" of the code that called the method which calls this, e.g. the click
     * handler that asked RateLimiter.isQuick().
     */
    public static String getCallerMethodPosition() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 this method, 2 its caller, 3 the caller's caller
        if (stack.length < 4) {
            return "unknown";
        }
        StackTraceElement e = stack[3];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
