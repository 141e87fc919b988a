package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;

/**
 * A handle on a transfer task running on the TransferManager's executor.
 */
public interface Transfer {

    enum TransferState {
        Waiting, InProgress, Completed, Canceled, Failed
    }

    boolean isDone();

    TransferState getState();

    TransferProgress getProgress();

    BS2ClientException getException();
}
