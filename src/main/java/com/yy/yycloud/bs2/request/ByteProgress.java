/*
 * Mutable holder for a single count of transferred bytes, read and written through its getter and
 * setter.
 */
package com.yy.yycloud.bs2.request;

public class ByteProgress {

    private long bytesTransfered;

    /**
     * 设置传输大小.
     *
     * @param bytesTransfered
     *          传输大小.
     */
    public void setBytesTransfered(long bytesTransfered) {
        this.bytesTransfered = bytesTransfered;
    }

    /**
     * 获取传输大小.
     *
     *@return  传输大小.
     */
    public long getBytesTransfered() {
        return bytesTransfered;
    }
}
