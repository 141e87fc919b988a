/*
 * Holder for a block of sign-in history: a list of SignInHistoryRes entries plus a currentTime
 * value, set only through setters and left at null and 0 until then.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SignInMonthHistory {
    private long currentTime;
    private List<SignInHistoryRes> signInHistory;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<SignInHistoryRes> getSignInHistory() {
        return signInHistory;
    }

    public void setSignInHistory(List<SignInHistoryRes> signInHistory) {
        this.signInHistory = signInHistory;
    }
}
