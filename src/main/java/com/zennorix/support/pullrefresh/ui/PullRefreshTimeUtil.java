package com.zennorix.support.pullrefresh.ui;

/**
 * The same helper as {@link RefreshTimeHelper} under the name some screens use.
 */
public class PullRefreshTimeUtil extends RefreshTimeHelper {
}
