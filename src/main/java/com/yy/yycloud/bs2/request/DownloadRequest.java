package com.yy.yycloud.bs2.request;

import com.yy.yycloud.bs2.event.TransferStateListener;

/**
 * 下载请求.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    /**
     * bucket名称.
     */
    private String bucketName;

    /**
     * object名称.
     */
    private String keyName;

    /**
     * 传输状态监听器.
     */
    private TransferStateListener transferStateChangeListener = TransferStateListener.NOOP;

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *          bucket名称.
     */
    public void setBucketName(String bucketName) {
        // Stored as given; null until set.
        this.bucketName = bucketName;
    }

    /**
     * 获取Bucket名称.
     *
     * @return bucket名称.
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *          Bucket名称.
     * @return 当前请求对象.
     */
    public DownloadRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this, and the inherited with* methods also return DownloadRequest, so one chain
        // covers both.
        return this;
    }

    /**
     * 设置Object名称.
     *
     * @param keyName
     *          Object名称.
     */
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * 获取Object名称.
     *
     * @return  Object名称.
     */
    public String getKeyName() {
        return keyName;
    }

    /**
     * 设置Object名称.
     *
     * @param keyName
     *          Object名称.
     * @return  当前请求对象.
     */
    public DownloadRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    /**
     * 设置传输状态监听器.
     *
     * @param transferStateChangeListener
     *          传输状态监听器.
     */
    public void setTransferStateChangeListener(TransferStateListener transferStateChangeListener) {
        // Passing null replaces the NOOP default, after which the getter returns null.
        this.transferStateChangeListener = transferStateChangeListener;
    }

    /**
     * 获取传输状态监听器.
     *
     * @return 传输状态监听器.
     */
    public TransferStateListener getTransferStateChangeListener() {
        // Returns TransferStateListener.NOOP unless a listener was set, so by default it is not
        // null.
        return transferStateChangeListener;
    }

    /**
     * 设置传输状态监听器.
     *
     * @param stateListener
     *      传输状态监听器.
     * @return      当前请求对象.
     */
    public DownloadRequest withTransferStateChangeListener(TransferStateListener stateListener) {
        this.transferStateChangeListener = stateListener;
        return this;
    }
}
