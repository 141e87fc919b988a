package com.zennorix.huijiao.ui.maintabs.live.pgc.attention;

/**
 * 关注
 */

public interface AttentionCallback {
    /**
     * 关注成功
     */
    void onAttentionSuccess();

    /**
     * 关注失败
     */
    void onAttentionFail();
}
