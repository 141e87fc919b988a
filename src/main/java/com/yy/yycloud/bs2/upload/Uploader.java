package com.yy.yycloud.bs2.upload;

import java.io.InputStream;

public interface Uploader {
    /**
     * init uploader params
     * @param bucketName bucket名称，不能为空，否则会返回失败
     * @param keyName 上传后文件在远端的名字，不能为空，否则会返回失败
     * @param inputStream 上传的内容，不能为空，否则会返回失败
     * @param tokenProvider 提供上传使用的token，不能为空，否则会返回失败
     * @return  结果码，具体代码参考ResultCodes
     */
    int init(String bucketName, String keyName, InputStream inputStream, TokenProvider tokenProvider);

    /**
     * 设置上传内容的 Content-Type
     */
    void setContentType(String contentType);

    public interface UploadListener {
        /**
         * upload not start，start to upload .
         * @param uploader uploader.
         */
        void onStart(Uploader uploader);

        /**
         * update progress while uploading.
         * 这些参数是 SDK返回的,参数单位都是byte,有需要使用KB MB之类的可以自行转换
         * @param uploader uploader.
         * @param percentDone percent done.
         * @param totalToUpload total size to upload.
         * @param totalUploaded uploaded size.
         */
        void onProcess(Uploader uploader, float percentDone, long totalToUpload, long totalUploaded);

        /**
         * upload success.
         * @param uploader uploader.
         * @param downloadUrl download url.
         */
        void onComplete(Uploader uploader, String downloadUrl);

        /**
         * upload fail.
         * @param uploader uploader.
         * @param errorCode error code.
         */
        void onError(Uploader uploader, int errorCode);
    }

    int start();
    int stop();
    int pause();
    int resume();

    int setUploadBlockSize(long blockSize);

    /**
     * 上传完成后的下载地址
     */
    String getDownloadUrl();

    int addEventListener(UploadListener listener);
    int removeEventListener(UploadListener listener);

    interface TokenProvider {
        /**
         * @param bucketName bucket名称
         * @param keyName 文件名称
         * @param httpMethod http 方法
         * @return 上传使用的token
         */
        String getToken(String bucketName, String keyName, String httpMethod);
    }
}
