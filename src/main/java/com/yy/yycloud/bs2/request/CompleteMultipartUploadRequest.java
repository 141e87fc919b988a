package com.yy.yycloud.bs2.request;

/**
 * 完成分片上传.
 */
public class CompleteMultipartUploadRequest extends BaseRequest<CompleteMultipartUploadRequest> {

    /**
     * Bucket名称.
     */
    private String bucketName;

    /**
     * object名称.
     */
    private String keyName;

    /**
     * 分片上传编码.
     */
    private String uploadId;

    /**
     * 分片数目.
     */
    private Long partCount;

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *          Bucket名称.
     */
    public void setBucketName(String bucketName) {
        // Stored as given, with no check for null or empty names.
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
     *          Bucket名称.
     * @return  当前请求对象.
     */
    public CompleteMultipartUploadRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. Because of the type parameter, inherited with* methods also return
        // CompleteMultipartUploadRequest, so chains mix freely.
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
     * @return Object名称.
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
    public CompleteMultipartUploadRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    /**
     * 设置分片上传Id.
     *
     * @param uploadId
     *          分片上传Id.
     */
    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * 获取分片上传Id.
     *
     * @return 分片上传Id.
     */
    public String getUploadId() {
        // Null until set. It ties this call to one multipart upload session.
        return uploadId;
    }

    /**
     * 设置分片上传Id.
     *
     * @param uploadId
     *          分片上传Id.
     * @return  当前请求对象.
     */
    public CompleteMultipartUploadRequest withUploadId(String uploadId) {
        this.uploadId = uploadId;
        return this;
    }

    /**
     * 设置分片数目.
     *
     * @param partCount
     *      分片数目.
     */
    public void setPartCount(long partCount) {
        // The primitive argument is boxed into the field.
        this.partCount = partCount;
    }

    /**
     * 获取分片数目.
     *
     * @return 分片数目.
     */
    public Long getPartCount() {
        // Null until setPartCount or withPartCount runs, so callers must tell unset apart from 0.
        return partCount;
    }

    /**
     * 设置分片数目.
     *
     * @param partCount
     *      分片数目.
     * @return  当前请求对象.
     */
    public CompleteMultipartUploadRequest withPartCount(long partCount) {
        this.partCount = partCount;
        return this;
    }
}
