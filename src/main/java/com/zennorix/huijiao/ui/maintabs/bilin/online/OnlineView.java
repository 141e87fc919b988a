/*
 * Callbacks for ending a load, signalling no more data and setting the users.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import java.util.List;

public interface OnlineView {
    void onLoadFinish();

    void onLoadFinishWithNoMore();

    void setOnlineList(List<OnlineUser> list);
}
