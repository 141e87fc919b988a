package com.zennorix.huijiao.hotline.videoroom.refactor;

/**
 * Presenter与Holder需要配合使用
 * 其中Presenter专门用来存储数据与逻辑，View刷新的逻辑要在Module中做
 * 由Holder来决定什么时机应该创建或更新presenter的逻辑和数据
 * 这样就能把逻辑与数据与View相关的逻辑分隔开
 */
public abstract class Presenter {
    /**
     * 释放资源和数据
     */
    public abstract void release();
}
