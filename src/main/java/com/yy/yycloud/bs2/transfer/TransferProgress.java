package com.yy.yycloud.bs2.transfer;

/**
 * Bytes done and in all of a transfer.
 */
public abstract class TransferProgress {

    public abstract long getBytesTransferred();

    public abstract long getTotalBytesToTransfer();

    public abstract double getPercentTransferred();
}
