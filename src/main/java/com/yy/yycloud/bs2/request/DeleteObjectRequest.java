package com.yy.yycloud.bs2.request;

/**
 * 删除object请求.
 */
public class DeleteObjectRequest extends BaseRequest<DeleteObjectRequest> {

    /**
     * bucket名称.
     */
    private String bucketName;

    /**
     * object名称.
     */
    private String keyName;

    /**
     * 设置bucket名称.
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
     * @return Bucket名称.
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * 设置bucket名称.
     *
     * @param bucketName
     *          bucket名称.
     * @return  当前请求对象.
     */
    public DeleteObjectRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. Inherited with* methods also return DeleteObjectRequest.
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
    public DeleteObjectRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

}
