/*
 * Declares the transfer-state callback and a shared no-op listener for callers that need no
 * notification.
 */
package com.yy.yycloud.bs2.event;

import com.yy.yycloud.bs2.transfer.Transfer;

/**
 * 上传和下载事件通知
 */

public interface TransferStateListener {
    /**
     * 传输状态变更.
     * @param state 新的状态.
     */
    void transferStateChanged(Transfer.TransferState state);

    /**
     * Stateless, so one instance serves all callers.
     */
    public static TransferStateListener NOOP = new TransferStateListener() {
        public void transferStateChanged(final Transfer.TransferState state) {
            //do nothing
        }
    };

}
