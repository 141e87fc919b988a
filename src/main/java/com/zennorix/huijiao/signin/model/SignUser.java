/*
 * A plain bean whose setters store values unchecked. @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

/**
 * The user a sign-in recording belongs to.
 */
@Keep
public class SignUser {
    private int userId;
    /**
     * Null until setSmallUrl is called.
     */
    private String smallUrl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
