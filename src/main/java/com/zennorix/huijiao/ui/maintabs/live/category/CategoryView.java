package com.zennorix.huijiao.ui.maintabs.live.category;

import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.category.model.CategoryData;

/**
 * Receives per-type page results. typeId names the tab that a result or an error is for.
 */
public interface CategoryView extends LoadFinishListener {
    void setUgcListData(final CategoryData categoryData,int typeId, int page);
    void loadUgcListDataFail(final int typeId,final String errorMessage);
}
