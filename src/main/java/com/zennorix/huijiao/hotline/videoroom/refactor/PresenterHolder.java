/*
 * Holds at most one presenter and creates it lazily. updatePresenter asks the subclass to build
 * one when none is stored, and release discards it so the next update builds a fresh one.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

/**
 * Presenter与Holder需要配合使用
 * 其中Presenter专门用来存储数据与逻辑，View刷新的逻辑要在Module中做
 * 由Holder来决定什么时机应该创建或更新presenter的逻辑和数据
 * 这样就能把逻辑与数据与View相关的逻辑分隔开
 */
public abstract class PresenterHolder<BasePresenter extends Presenter> {
    protected BasePresenter activePresenter;
    protected BasePresenter presenter;

    /**
     * 用来更新或创建数据
     *
     * @return 返回需要使用的presenter数据与逻辑
     */
    public BasePresenter updatePresenter() {
        // createPresenter must assign presenter, or null is returned.
        if (presenter == null) {
            createPresenter();
        }
        activePresenter = presenter;
        return activePresenter;
    }

    protected abstract void createPresenter();

    /**
     * 用来销毁数据，切换时不会调用该方法
     */
    public void release() {
        releasePresenter(presenter);
        presenter = null;
    }

    /**
     * 释放数据
     */
    private void releasePresenter(BasePresenter presenterToRelease) {
        if (presenterToRelease != null) {
            presenterToRelease.release();
        }
    }
}
