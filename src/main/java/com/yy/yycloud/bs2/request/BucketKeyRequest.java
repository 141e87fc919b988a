package com.yy.yycloud.bs2.request;

/**
 * Bucket名称和Object名称参数.
 */
public class BucketKeyRequest extends BaseRequest<BucketKeyRequest> {

    /**
     * Bucket名称.
     */
    private String bucketName;

    /**
     * Object名称.
     */
    private String keyName;

    /**
     * 设置Bucket名称.
     *
     * @param bucketName
     *              Bucket名称.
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
     *              Bucket名称.
     * @return  当前请求对象.
     */
    public BucketKeyRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. The type parameter makes inherited with* methods return BucketKeyRequest
        // too.
        return this;
    }

    /**
     * 设置Object名称.
     *
     * @param keyName
     *              Object名称.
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
        // Null until a key name is set.
        return keyName;
    }

    /**
     * 设置Object名称.
     *
     * @param keyName
     *          Object名称.
     * @return  当前请求对象.
     */
    public BucketKeyRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }
}
