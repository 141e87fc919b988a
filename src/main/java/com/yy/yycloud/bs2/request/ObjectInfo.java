package com.yy.yycloud.bs2.request;

/**
 * Holder for an object's ETag and download link. Both are null until set.
 */
public class ObjectInfo {

    /**
     * 对象摘要
     */
    private String eTag;

    /**
     * 对象下载url
     */
    private String downloadUrl;

    /**
     * 设置ETag标记.
     *
     * @param eTag
     *  ETag标记.
     */
    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * 获取Etag标记.
     *
     * @return  ETag标记.
     */
    public String getETag() {
        return eTag;
    }

    /**
     * 设置下载链接.
     *
     * @param downloadUrl
     *          链接.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 获取下载链接.
     *
     * @return 下载链接.
     */
    public String getDownloadUrl() {
        // Null until setDownloadUrl runs.
        return downloadUrl;
    }

}
