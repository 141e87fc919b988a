package com.zennorix.huijiao.hotline.creation;

import com.zennorix.huijiao.base.Presenter;

/**
 *<p>选择开播分类P</p>
 *
 */
public interface DirectTypeListPresenter extends Presenter<DirectTypeListView> {

    /**
     * 开播分类列表
     * @param myUserId 用户id
     */
    void startLiveCategoryList(int myUserId);

    /**
     * 检查本地缓存房间类型列表是否为空
     * @return true为空
     */
    boolean checkCacheHotlineDirectTypeListIsNull();

    /**
     * 公开房房间类型列表
     * @param userId userId
     */
    void loadDirectTypeListData(int userId);
}
