package com.yy.yycloud.bs2.request;

/**
 * 上传結果.
 */
public class TransferOutcome {

    /**
     * 已上传数据大小.
     */
    private long bytesTransfered;

    /**
     * ETag标记.
     */
    private String eTag;

    /**
     * 下载地址.
     */
    private String downloadUrl;

    /**
     * 设置上传大小.
     *
     * @param bytesTransfered
     *          上传大小.
     */
    public void setBytesTransfered(long bytesTransfered) {
        // A primitive, so this reads 0 until set.
        this.bytesTransfered = bytesTransfered;
    }

    /**
     * 获取上传大小.
     *
     * @return  上传大小.
     */
    public long getBytesTransfered() {
        return this.bytesTransfered;
    }

    /**
     * 设置ETag标记.
     *
     * @param eTag
     *      ETag标记.
     */
    public void setETag(String eTag) {
        // Null until set.
        this.eTag = eTag;
    }

    /**
     * 获取ETag标记.
     *
     * @return ETag标记.
     */
    public String getETag() {
        return eTag;
    }

    /**
     * 设置下载链接.
     *
     * @param downloadUrl
     *      下载链接.
     */
    public void setDownloadUrl(String downloadUrl) {
        // Null until a download link is set.
        this.downloadUrl = downloadUrl;
    }

    /**
     * 获取下载链接.
     *
     * @return  下载链接.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
