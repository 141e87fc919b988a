/*
 * Requests one page of category data for a type id from LiveDataApi and hands the parsed
 * CategoryData to the attached CategoryView. The view reference is held only between attachView
 * and detachView, so a response arriving after detach is logged and then dropped.
 */
package com.zennorix.huijiao.ui.maintabs.live.category;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.maintabs.live.LiveDataApi;
import com.zennorix.huijiao.ui.maintabs.live.category.model.CategoryData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;

class CategoryPresenterImpl implements CategoryPresenter {

    @Nullable
    private CategoryView view;

    @Override
    public void attachView(CategoryView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onStopView() {

    }

    @Override
    public void onResumeView() {

    }

    @Override
    public void loadUgcData(final int typeId, final int page) {
        // Besides the type id and page, the launch count from UserConfig2 is sent with the
        // request.
        LiveDataApi.getUgcData(new ResultCallback(CategoryData.class) {
            @Override
            protected boolean onSuccess(Object result) {
                return handleSuccess((CategoryData) result);
            }

            protected boolean handleSuccess(CategoryData categoryData) {
                AppLogUtil.d("CategoryModule-presenter", "loadUgcData onSuccess:" + categoryData.toString());
                if (view != null) {
                    // On success the view is told loading finished before it receives the data; on
                    // failure the order is reversed, with the error reported first.
                    view.onLoadFinish();
                    view.setUgcListData(categoryData, typeId, page);
                }
                return false;
            }

            @Override
            protected boolean onFail(String str) {
                AppLogUtil.d("CategoryModule-presenter", "loadUgcData onFail:" + str.toString());
                if (view != null) {
                    view.loadUgcListDataFail(typeId, str);
                    view.onLoadFinish();
                }
                return false;
            }
        }, typeId, page,UserConfig2.getLaunchTimes());
    }
}
