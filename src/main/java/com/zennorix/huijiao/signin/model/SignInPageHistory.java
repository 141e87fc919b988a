/*
 * One page of sign-in history as passed to the view by the presenter: the entry list and an int
 * hasNext flag, with the list null until set.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SignInPageHistory {
    private int hasNext;
    private List<SignInHistoryRes> signInHistory;

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public List<SignInHistoryRes> getSignInHistory() {
        return signInHistory;
    }

    public void setSignInHistory(List<SignInHistoryRes> signInHistory) {
        this.signInHistory = signInHistory;
    }
}
