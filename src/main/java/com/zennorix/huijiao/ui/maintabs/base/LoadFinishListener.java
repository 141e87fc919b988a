package com.zennorix.huijiao.ui.maintabs.base;

/**
 *@description 数据加载完毕的事件监听
 */
public interface LoadFinishListener {
    /**
     * 数据加载完成
     */
    void onLoadFinish();
}
