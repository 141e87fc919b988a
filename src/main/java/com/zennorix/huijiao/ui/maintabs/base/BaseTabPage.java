/*
 * Abstract base for a home tab page: subclasses build views in initView and report finished loads
 * through the listener passed in, while the volatile refreshing flag, read through isRefreshing,
 * marks a refresh in progress.
 */
package com.zennorix.huijiao.ui.maintabs.base;

import android.support.annotation.NonNull;
import android.view.View;

/**
 *@description 首页的分页基类，所有的子分页要实现
 */
public abstract class BaseTabPage {
    /**
     * 是否正在刷新
     */
    public volatile boolean refreshing = false;
    protected LoadFinishListener listener;
    protected View rootView;

    public BaseTabPage(@NonNull View rootView, @NonNull LoadFinishListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        // Called from the superclass constructor, so subclass field initializers have not run yet.
        initView(this.rootView);
    }
    public abstract void onResumeView();
    public abstract void onStopView();

    public abstract void refreshData();
    public abstract void initView(View rootView);
    public boolean isRefreshing(){
        return refreshing;
    }
    public abstract void release();
}
