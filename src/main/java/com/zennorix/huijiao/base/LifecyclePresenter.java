package com.zennorix.huijiao.base;

/**
 * <pre>
 *     desc   : 扩充Presenter生命周期
 * </pre>
 */
public interface LifecyclePresenter<V> extends Presenter<V> {

    /**
     * 界面onResume时回调
     * */
    void onResumeView();

    /**
     * 界面onStop时回调
     * */
    void onStopView();

}
