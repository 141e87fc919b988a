package com.yy.yycloud.bs2.request;

import java.io.InputStream;

/**
 * 上传文件块请求.
 */
public class UploadPartRequest extends BaseRequest<UploadPartRequest> {

    /**
     * Bucket名称.
     */
    private String bucketName;

    /**
     * Object名称.
     */
    private String keyName;

    /**
     * 分片上传id.
     */
    private String uploadId;

    /**
     * 分片唯一id.
     */
    private Integer partNumber;

    /**
     * 输入流资源.
     */
    private InputStream input;

    /**
     * 分片资源大小.
     */
    private Long partSize;

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *          Bucket名称.
     */
    public void setBucketName(String bucketName) {
        // Stored as given; null until set.
        this.bucketName = bucketName;
    }

    /**
     * 获取Bucket名称.
     *
     * @return  Bucket名称.
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *      Bucket名称.
     * @return  当前请求对象.
     */
    public UploadPartRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. Inherited with* methods also return UploadPartRequest, so chains mix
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
     * @return  当前请求对象.
     */
    public UploadPartRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    /**
     * 设置分片上传Id.
     *
     * @param uploadId
     *          分片上传id.
     */
    public void setUploadId(String uploadId) {
        // Names the multipart session this part belongs to; null until set.
        this.uploadId = uploadId;
    }

    /**
     * 获取分片上传Id.
     *
     * @return 分片上传Id.
     */
    public String getUploadId() {
        return uploadId;
    }

    /**
     * 设置分片上传Id.
     *
     * @param uploadId
     *          分片上传Id.
     * @return  当前请求对象.
     */
    public UploadPartRequest withUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    /**
     * 设置分片唯一id.
     *
     * @param partNumber
     *          分片唯一Id.
     */
    public void setPartNumber(int partNumber) {
        // Boxed into an Integer field, unlike PartInfo's primitive int.
        this.partNumber = partNumber;
    }

    /**
     * 获取分片唯一Id.
     *
     * @return  分片唯一Id.
     */
    public Integer getPartNumber() {
        // Null until a part number is set, so unboxing an unset value throws NullPointerException.
        return partNumber;
    }

    /**
     * 设置分片唯一ID.
     *
     * @param partNumber
     *      分片唯一id.
     * @return  当前请求对象.
     */
    public UploadPartRequest withPartNumber(int partNumber) {
        this.partNumber = partNumber;
        return this;
    }

    /**
     * 设置输入流资源.
     *
     * @param input
     *          输入流资源.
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
     * 设置输入流资源.
     *
     * @param input
     *      输入流资源.
     * @return  当前请求对象.
     */
    public UploadPartRequest withInput(InputStream input) {
        this.input = input;
        return this;
    }

    /**
     * 设置分片资源大小.
     *
     * @param partSize
     *          分片资源大小.
     */
    public void setPartSize(long partSize) {
        // Boxed into the field; getPartSize returns null until set.
        this.partSize = partSize;
    }

    /**
     * 获取分片资源大小.
     *
     * @return  分片资源大小.
     */
    public Long getPartSize() {
        // Null means no part size was given, which is distinct from 0.
        return partSize;
    }

    /**
     * 设置分片资源大小.
     *
     * @param partSize
     *      分片资源大小.
     * @return  当前请求对象.
     */
    public UploadPartRequest withPartSize(long partSize) {
        this.partSize = partSize;
        return this;
    }
}
