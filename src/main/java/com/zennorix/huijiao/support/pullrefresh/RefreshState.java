/*
 * States a refresh header or footer is given through setState and reports back.
 */
package com.zennorix.huijiao.support.pullrefresh;

public enum RefreshState {
    NONE,
    RESET,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    READY_TO_LOADMORE,
    RUNNING,
    NO_MORE_DATA
}
