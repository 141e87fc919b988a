package com.zennorix.support.pullrefresh.ui;

/**
 * States of a pull-to-refresh header or footer.
 */
public class LoadingStates {

    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }
}
