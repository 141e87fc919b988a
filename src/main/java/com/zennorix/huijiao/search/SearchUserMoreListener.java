/*
 * Callback that SearchResultView gives its user binders to open the full user list.
 */
package com.zennorix.huijiao.search;

/**
 * 搜索用户-点击查看更多用户listener
 */
public interface SearchUserMoreListener {
    void goSearchUser();
}
