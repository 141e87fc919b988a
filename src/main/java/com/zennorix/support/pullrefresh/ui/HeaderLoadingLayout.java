/*
 * Header variant of LoadingLayout that only supplies the hint text shown for each loading state.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;

/**
 * The header shown while pulling down.
 */
public class HeaderLoadingLayout extends LoadingLayout {

    public HeaderLoadingLayout(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getHint(LoadingStates.State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                return "松开刷新";
            case REFRESHING:
                return "正在刷新...";
            // Covers NONE, RESET, PULL_TO_REFRESH and NO_MORE_DATA, since the header has no text
            // of its own for them.
            default:
                return "下拉刷新";
        }
    }
}
