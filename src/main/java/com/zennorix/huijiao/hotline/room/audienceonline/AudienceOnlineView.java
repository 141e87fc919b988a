/*
 * Callbacks that the presenter uses to deliver audience pages and end loading indicators.
 */
package com.zennorix.huijiao.hotline.room.audienceonline;

import bilin.Push.UserInfo2;

import java.util.List;

public interface AudienceOnlineView {

    void setOnlineList(List<UserInfo2> userInfo2s);

    void onLoadFinish();

    void onLoadFinishWithNoMore();
}
