/*
 * Contract for a presenter bound to a CategoryView that loads data for a type id and page number.
 */
package com.zennorix.huijiao.ui.maintabs.live.category;

import com.zennorix.huijiao.base.LifecyclePresenter;

public interface CategoryPresenter extends LifecyclePresenter<CategoryView> {
    void loadUgcData(int typeId,int page);
}
