package com.zennorix.support.pullrefresh.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time into a pull-to-refresh header as its last update.
 */
public class RefreshTimeHelper {

    public static void setLastUpdateTime(PullToRefreshBase<?> view) {
        view.setLastUpdatedLabel("最后更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
    }
}
