package com.zennorix.huijiao.utils;

public class ClassHelper {

    /**
     * "Class.method:line" of the code that called the method which calls this, e.g. the click
     * handler that asked RateLimiter.isQuick().
     */
    public static String getCallerMethodPosition() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // VM frames may precede this method; find it, then skip its caller to the caller's caller
        int i = 0;
        while (i < stack.length && !ClassHelper.class.getName().equals(stack[i].getClassName())) {
            i++;
        }
        if (i + 2 >= stack.length) {
            return "unknown";
        }
        StackTraceElement e = stack[i + 2];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
