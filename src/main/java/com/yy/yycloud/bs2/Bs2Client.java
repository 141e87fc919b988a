/*
 * Process-wide singleton that hands out download, upload and delete task objects, builds download
 * URLs, and passes domain and statistics settings to static configuration. Each create method
 * stores the given context in the singleton, replacing the one stored before, and returns null
 * without creating anything when the context is null. getContent returns whichever context was
 * stored last.
 */
package com.yy.yycloud.bs2;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.yycloud.bs2.conf.DomainConfig;
import com.yy.yycloud.bs2.delete.Deleter;
import com.yy.yycloud.bs2.delete.impl.DeleterImpl;
import com.yy.yycloud.bs2.download.DownloadTask;
import com.yy.yycloud.bs2.download2.DownloadTaskImpl;
import com.yy.yycloud.bs2.stat.StatReporter;
import com.yy.yycloud.bs2.upload.Uploader;
import com.yy.yycloud.bs2.upload.impl.UploaderImpl;

public class Bs2Client {
    private static Bs2Client instance = new Bs2Client();
    private Context context;

    public static Bs2Client getInstance() {
        return instance;
    }

    public Context getContent() {
        return context;
    }

    public DownloadTask createDownloader(Context context) {
        if (context == null)
            return null;
        this.context = context;
        return new DownloadTaskImpl();
    }

    public Uploader createUploader(Context context) {
        if (context == null)
            return null;
        this.context = context;
        return new UploaderImpl();
    }

    public Deleter createDeleter(Context content) {
        if (content == null)
            return null;
        this.context = content;
        return new DeleterImpl();
    }

    public void useYYDomain(boolean useDomain) {
        DomainConfig.setIsYYDomain(useDomain);
    }

    public String getDownLoadUrl(String bucket, String fid, String fileType) {
        if (bucket == null || fid == null)
            throw new IllegalArgumentException("argument error.");
        StringBuilder builder = new StringBuilder();
        builder.append("http://");
        builder.append(bucket);
        builder.append(DomainConfig.getBs2DownloadDomain());
        builder.append("/");
        builder.append(fid);

        if (fileType != null) {
            builder.append("?token=");
            builder.append(fileType);
        }
        return builder.toString();
    }

	/**
	 * Private, so the eagerly created instance is the only one.
	 */
	private Bs2Client() {
    }

    /**
     * 设置对应接入方的HidoSDKInstance
     * @param hido
     */
    public void setHidoInstance(HiidoSDK hido){
        StatReporter.setHidoSDK(hido);
    }
}
