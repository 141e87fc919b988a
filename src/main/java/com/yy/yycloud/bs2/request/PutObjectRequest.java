package com.yy.yycloud.bs2.request;

import java.io.InputStream;

/**
 * 上传文件请求.
 *
 * <p>上传文件请求的参数.
 */
public class PutObjectRequest extends BaseRequest<PutObjectRequest> {

    /**
     * bucket名称.
     */
    private String bucketName;

    /**
     * object名称.
     */
    private String keyName;

    /**
     * 输入流资源.
     */
    private InputStream input;

    /**
     * 资源大小.
     */
    private Long size;

    /**
     * 设置bucket名称.
     *
     * @param bucketName
     *      bucket名称.
     */
    public void setBucketName(String bucketName) {
        // Stored as given; null until set.
        this.bucketName = bucketName;
    }

    /**
     * 获取bucket名称.
     *
     * @return bucket名称.
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * 设置bucket名称.
     *
     * @param bucketName
     *      bucket名称.
     * @return  当前请求对象.
     */
    public PutObjectRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. Inherited with* methods also return PutObjectRequest, so chains mix
        // freely.
        return this;
    }

    /**
     * 设置Object名称.
     *
     * @param keyName
     *      Object名称.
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
     *      Object名称.
     * @return 当前请求对象.
     */
    public PutObjectRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    /**
     * 设置输入流资源.
     *
     * @param input
     *      输入流资源.
     */
    public void setInput(InputStream input) {
        // The stream is only stored; nothing in this class reads or closes it.
        this.input = input;
    }

    /**
     * 获取输入流资源.
     *
     * @return  输入流资源.
     */
    public InputStream getInput() {
        return input;
    }

    /**
     * 设置输入流.
     *
     * @param input
     *          输入流.
     * @return  当前请求对象.
     */
    public PutObjectRequest withInput(InputStream input) {
        this.input = input;
        return this;
    }

    /**
     *设置输入流资源大小.
     *
     * @param size
     *      输入流资源大小.
     */
    public void setSize(long size) {
        // The primitive argument is boxed into the field.
        this.size = size;
    }

    /**
     * 获取输入流资源大小.
     *
     * @return  输入流资源大小.
     */
    public Long getSize() {
        // Null until a size is set, so callers must tell unset apart from 0.
        return size;
    }

    /**
     * 设置输入流资源大小.
     *
     * @param size
     *      输入流资源大小.
     * @return  当前请求对象.
     */
    public PutObjectRequest withSize(long size) {
        this.size = size;
        return this;
    }
}
