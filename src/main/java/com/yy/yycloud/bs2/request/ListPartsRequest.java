package com.yy.yycloud.bs2.request;

/**
 * 列举进度请求.
 */
public class ListPartsRequest extends BaseRequest<ListPartsRequest> {

    /**
     * Bucket名称.
     */
    private String bucketName;

    /**
     * Object名称.
     */
    private String keyName;

    /**
     * 分片上传Id.
     */
    private String uploadId;

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *      Bucket名称.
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
    public ListPartsRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. Inherited with* methods also return ListPartsRequest, so chains mix
        // freely.
        return this;
    }

    /**
     * 设置Object名.
     *
     * @param keyName
     *      Object名称.
     */
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * 获取Object 名称.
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
    public ListPartsRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    /**
     * 设置分片上传Id.
     *
     * @param uploadId
     *      分片上传Id.
     */
    public void setUploadId(String uploadId) {
        // Names the multipart upload whose parts are listed; null until set.
        this.uploadId = uploadId;
    }

    /**
     * 获取分片上传的Id.
     *
     * @return  分片上传的Id.
     */
    public String getUploadId() {
        // Null until setUploadId or withUploadId runs.
        return uploadId;
    }

    /**
     * 设置分片上传Id.
     *
     * @param uploadId
     *      分片上传Id.
     * @return  当前请求对象.
     */
    public ListPartsRequest withUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }
}
