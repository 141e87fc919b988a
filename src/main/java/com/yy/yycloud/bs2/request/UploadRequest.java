package com.yy.yycloud.bs2.request;

import com.yy.yycloud.bs2.event.ProgressListener;

import java.io.File;
import java.io.InputStream;

/**
 * 上传请求.
 */
public class UploadRequest extends BaseRequest<UploadRequest> {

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
     * 上传文件大小.
     */
    private Long size;

    /**
     * 分片文件大小.
     */
    private Long blockSize;

    /**
     * 文件资源.
     */
    private File file;

    /**
     * 是否一次性上传.
     */
    private boolean forceOnceUpload;

    /**
     * 上传进度监听器.
     */
    private ProgressListener progressListener = ProgressListener.NOOP;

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
     * @return  bucket名称.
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
    public UploadRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        // Returns this. Inherited with* methods also return UploadRequest, so chains mix freely.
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
     * @return Object名称.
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
    public UploadRequest withKeyName(String keyName) {
        this.keyName = keyName;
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
     * @return 输入流资源.
     */
    public InputStream getInput() {
        return input;
    }

    /**
     * 设置输入流资源.
     *
     * @param input
     *          输入流资源.
     * @return  当前请求对象.
     */
    public UploadRequest withInput(InputStream input) {
        this.input = input;
        return this;
    }

    /**
     * 设置文件资源大小.
     *
     * @param size
     *          资源大小.
     */
    public void setSize(long size) {
        // The field is boxed, so getSize returns null until set and callers can tell unset apart
        // from 0.
        this.size = size;
    }

    /**
     * 获取文件资源大小.
     *
     * @return  文件资源大小.
     */
    public Long getSize() {
        return size;
    }

    /**
     * 设置文件资源大小.
     *
     * @param size
     *      资源大小.
     * @return  当前请求对象.
     */
    public UploadRequest withSize(long size) {
        this.size = size;
        return this;
    }

    /**
     * 设置分片大小.
     *
     * @param blockSize
     *          分片大小.
     */
    public void setBlockSize(long blockSize) {
        // Boxed as well, so null means no block size was chosen.
        this.blockSize = blockSize;
    }

    /**
     * 获取分片大小.
     *
     * @return  分片大小.
     */
    public Long getBlockSize() {
        return blockSize;
    }

    /**
     * 设置分片大小.
     *
     * @param blockSize
     *          分片大小.
     * @return  当前请求对象.
     */
    public UploadRequest withBlockSize(long blockSize) {
        this.blockSize = blockSize;
        return this;
    }

    /**
     * 设置文件.
     *
     * @param file
     *          文件资源.
     */
    public void setFile(File file) {
        // file and input are separate fields, and setting one does not clear the other.
        this.file = file;
    }

    /**
     * 获取文件资源.
     *
     * @return  文件资源.
     */
    public File getFile() {
        return file;
    }

    /**
     * 设置文件资源.
     *
     * @param file
     *          文件资源.
     * @return  当前请求对象.
     */
    public UploadRequest withFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * 设置进度监听器.
     *
     * @param progressListener
     *          进度监听器.
     */
    public void setProgressListener(ProgressListener progressListener) {
        // Passing null replaces the NOOP default, after which the getter returns null.
        this.progressListener = progressListener;
    }

    /**
     * 获取进度监听器.
     *
     * @return  进度监听器.
     */
    public ProgressListener getProgressListener() {
        // Returns ProgressListener.NOOP unless a listener was set.
        return progressListener;
    }

    /**
     * 设置监听器.
     *
     * @param progressListener
     *          进度监听器.
     * @return  当前请求对象.
     */
    public UploadRequest withProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * 设定强制一次性上传.
     *
     * @param forceOnceUpload
     *          强制一次性上传标记.
     */
    public void setForceOnceUpload(boolean forceOnceUpload) {
        // A primitive, so this is false unless set.
        this.forceOnceUpload = forceOnceUpload;
    }

    /**
     * 获取强制一次性上传标记.
     *
     * @return
     *          强制一次性上传标记.
     */
    public boolean getForceOnceUpload() {
        return forceOnceUpload;
    }

    /**
     * 设定强制一次性上传标记.
     *
     * @param forceOnceUpload
     *          强制一次性上传标记.
     * @return  当前请求对象.
     */
    public UploadRequest withForceOnceUpload(boolean forceOnceUpload) {
        this.forceOnceUpload = forceOnceUpload;
        return this;
    }
}
