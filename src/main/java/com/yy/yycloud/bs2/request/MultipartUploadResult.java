package com.yy.yycloud.bs2.request;

/**
 * 分片上传結果.
 */
public class MultipartUploadResult {

    /**
     * 会话id.
     */
    private String uploadId;

    /**
     * 设置分片上传会话id.
     *
     * @param uploadId
     *          会话id.
     */
    public void setUploadId(String uploadId) {
        // Stored as given; null until set.
        this.uploadId = uploadId;
    }

    /**
     * 获取分片上传会话id.
     *
     * @return 分片上传id.
     */
    public String getUploadId() {
        return uploadId;
    }
}
