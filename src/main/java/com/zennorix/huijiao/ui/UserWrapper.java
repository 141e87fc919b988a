/*
 * Wraps a User that may be null and exposes it. getSmallUrl returns an empty string instead of
 * dereferencing a null user.
 */
package com.zennorix.huijiao.ui;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.User;

public class UserWrapper {
    private User user;

    public UserWrapper(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }


    @Nullable
    public String getSmallUrl() {
        return user == null ? "" : user.getSmallUrl();
    }
}
