package com.zennorix.huijiao.ui.maintabs.live.pgc.attention;

/**
 * 取消关注
 */

public interface CancelAttentionCallback {
    /**
     * 取消关注成功
     */
    void onCancelAttentionSuccess();

    /**
     * 取消关注失败
     */
    void onCancelAttentionFail();
}
