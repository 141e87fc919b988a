/*
 * Wraps all user hits of one search so the adapter binds them as a single row.
 */
package com.zennorix.huijiao.search;

import android.support.annotation.NonNull;

import java.util.List;

public class UserSearchResult {
    @NonNull
    public final List<UserSearchItem> users;

    public UserSearchResult(@NonNull List<UserSearchItem> items) {
        users = items;
    }
}
