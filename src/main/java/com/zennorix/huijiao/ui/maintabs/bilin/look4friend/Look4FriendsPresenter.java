package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import com.zennorix.huijiao.base.LifecyclePresenter;

/**
 * Look4Friends 页面转播页面 Presenter
 *
 */
public interface Look4FriendsPresenter extends LifecyclePresenter<Look4FriendsView> {
    /**
     * 加载房间数据列表
     */
    void loadLook4FriendsBroadcastData(int userId, int count, boolean isPage);

    /**
     * 加载下一页，页面底部加载更多房间数据
     */
    void loadLook4FriendsBroadcastPage(int userId, long time, int count);

    /**
     * 上报卡片点击事件
     */
    void reportItemClick(int userId, long hotlineId, long targetUserId);
}
