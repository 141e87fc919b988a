package com.yy.yycloud.bs2.request;

/**
 * Per-part record of upload id, part number and bytes so far.
 */
public class PartInfo {

    /**
     * 分片上传id.
     */
    private String uploadId;

    /**
     * 分片唯一Id.
     */
    private int partNumber;

    /**
     * 当前进度.
     */
    private long currentSize;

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
        return uploadId;
    }

    /**
     * 设置分片唯一Id.
     *
     * @param partNumber
     *          分片唯一Id.
     */
    public void setPartNumber(int partNumber) {
        // A primitive int, so an unset part number reads 0, unlike the boxed field in
        // UploadPartRequest.
        this.partNumber = partNumber;
    }

    /**
     * 获取分片唯一Id.
     *
     * @return  分片唯一Id.
     */
    public int getPartNumber() {
        return partNumber;
    }

    /**
     * 设置分片进度.
     *
     * @param currentSize
     *          分片进度.
     */
    public void setCurrentSize(long currentSize) {
        // Also primitive, so this reads 0 until set.
        this.currentSize = currentSize;
    }

    /**
     * 获取分片进度.
     *
     * @return  分片进度.
     */
    public long getCurrentSize() {
        return currentSize;
    }
}
