/*
 * Footer variant of LoadingLayout that only supplies the hint text shown for each loading state.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;

/**
 * The footer shown while pulling up or loading more.
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getHint(LoadingStates.State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                return "松开加载更多";
            case REFRESHING:
                return "正在加载...";
            case NO_MORE_DATA:
                return "没有更多了";
            // NONE, RESET and PULL_TO_REFRESH all land here and get the pull-up hint.
            default:
                return "上拉加载更多";
        }
    }
}
