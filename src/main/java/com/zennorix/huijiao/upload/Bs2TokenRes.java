/*
 * A mutable bean for the getBs2Token.do answer: four strings, each with a plain getter and setter
 * and no checks. Nothing is set on construction, so each field stays null until its setter runs,
 * and readers must allow for null.
 */
package com.zennorix.huijiao.upload;

/**
 * Answer of getBs2Token.do: the upload token, bucket and file name, or the download url.
 */
public class Bs2TokenRes {
    private String token;
    private String bucketName;
    private String fileName;
    private String downloadUrl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
