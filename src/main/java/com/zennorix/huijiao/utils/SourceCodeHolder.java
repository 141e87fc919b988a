/*
 * Process-wide singleton that keeps three int source codes in memory. One screen can set a code
 * and another screen reads it later. The values are not persisted and go back to their defaults in
 * a new process. getInstance is synchronized, but the getters and setters are not.
 */
package com.zennorix.huijiao.utils;

/**
 * 记录一些来源
 */
public class SourceCodeHolder {
    /**
     * These are the defaults until a setter runs: 5 for the profile source, and -1 for the other
     * two.
     */
    private int srcToCompleteProfile = 5;
    private int srcToResendVerificationCodeActivity = -1 ;
    private int srcOfChangeRandomCall = -1;

    private static SourceCodeHolder instance = null;


    private SourceCodeHolder() {
    }

    public static SourceCodeHolder getInstance() {
        // The class lock is taken on every call, not only the first, so creation and reads of
        // instance stay serialized.
        synchronized (SourceCodeHolder.class) {
            if (null == instance) {
                instance = new SourceCodeHolder();
            }
            return instance;
        }
    }

    public int getSrcToCompleteProfile() {
        return srcToCompleteProfile;
    }

    public void setSrcToCompleteProfile(int srcToCompleteProfile) {
        this.srcToCompleteProfile = srcToCompleteProfile;
    }

    public int getSrcToResendVerificationCodeActivity() {
        return srcToResendVerificationCodeActivity;
    }

    public void setSrcToResendVerificationCodeActivity(int srcToResendVerificationCodeActivity) {
        this.srcToResendVerificationCodeActivity = srcToResendVerificationCodeActivity;
    }

    public int getSrcOfChangeRandomCall() {
        return srcOfChangeRandomCall;
    }

    public void setSrcOfChangeRandomCall(int srcOfChangeRandomCall) {
        this.srcOfChangeRandomCall = srcOfChangeRandomCall;
    }
}
