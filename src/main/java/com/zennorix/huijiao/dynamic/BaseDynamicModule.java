/*
 * Base for modules bound to one root view; the constructor calls bindViews before any subclass
 * constructor body or field initializer runs, so bindViews may rely only on rootView, and release
 * frees resources.
 */
package com.zennorix.huijiao.dynamic;

import android.view.View;

public abstract class BaseDynamicModule {
    protected View rootView;

    public BaseDynamicModule(View rootView) {
        this.rootView = rootView;

        bindViews(rootView);
    }

    /**
     * 绑定组件，初始化页面
     */
    protected abstract void bindViews(View rootView);

    //释放资源
    public abstract void release();
}
