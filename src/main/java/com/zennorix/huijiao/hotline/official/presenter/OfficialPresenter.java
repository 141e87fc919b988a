/*
 * The presenter contract for the official list screen; it adds a single request to load the
 * official hotline list.
 */
package com.zennorix.huijiao.hotline.official.presenter;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.hotline.official.OfficialsView;

public interface OfficialPresenter extends Presenter<OfficialsView> {
    public void loadOfficalHotLineList();

}
