/*
 * Parameters for resuming an upload: a saved checkpoint and a progress listener, on top of the
 * retry, timeout, header and credential settings that BaseRequest holds. The class binds
 * BaseRequest's type parameter to itself, so its inherited with* methods return
 * ResumeUploadRequest and chain with the ones here. The checkpoint starts null and the listener
 * starts as ProgressListener.NOOP.
 */
package com.yy.yycloud.bs2.request;

import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.transfer.PersistableUpload;

/**
 * 继续上传.
 *
 * <p>继续上传的请求参数.
 */
public class ResumeUploadRequest extends BaseRequest<ResumeUploadRequest> {

    /**
     * 断点记录.
     */
    private PersistableUpload persistableUpload;

    /**
     * 进度监听器.
     */
    private ProgressListener progressListener = ProgressListener.NOOP;

    /**
     * 设置断点记录.
     *
     * @param persistableUpload
     *              断点记录.
     */
    public void setPersistableUpload(PersistableUpload persistableUpload) {
        this.persistableUpload = persistableUpload;
    }

    /**
     * 获取断点记录.
     *
     * @return  断点记录.
     */
    public PersistableUpload getPersistableUpload() {
        return persistableUpload;
    }

    /**
     * 设置断点记录.
     *
     * @param persistableUpload
     *              断点记录.
     * @return  当前请求对象.
     */
    public ResumeUploadRequest withPersistableUpload(PersistableUpload persistableUpload) {
        this.persistableUpload = persistableUpload;
        return this;
    }

    /**
     * 设置进度监听器.
     *
     * @param progressListener
     *          进度监听器.
     */
    public void setProgressListener(ProgressListener progressListener) {
        // Stores the argument as given, so passing null replaces the NOOP default with null.
        this.progressListener = progressListener;
    }

    /**
     * 获取进度监听器.
     *
     * @return  进度监听器.
     */
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * 设置进度监听器.
     *
     * @param progressListener
     *      进度监听器.
     * @return  当前请求对象.
     */
    public ResumeUploadRequest withProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }
}
