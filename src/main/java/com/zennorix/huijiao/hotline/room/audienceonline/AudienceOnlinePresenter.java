/*
 * Presenter contract: lifecycle hooks plus loading one page of online audience.
 */
package com.zennorix.huijiao.hotline.room.audienceonline;

import com.zennorix.huijiao.base.LifecyclePresenter;

public interface AudienceOnlinePresenter extends LifecyclePresenter<AudienceOnlineView> {

    void loadOnlineData(int pageNum, boolean isHot);
}
