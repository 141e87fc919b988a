/*
 * Defines the contract for downloading one bucket object to a local file, with pause and resume
 * continuing from the break point. Callers control it through int-returning calls, and registered
 * listeners receive start, progress, completion and error callbacks.
 */
package com.yy.yycloud.bs2.download;

/**
 * Bucket and file key only have values after init, so init comes first; the token can be replaced
 * before resuming.
 */
public interface DownloadTask {
	/** 初始化 */
	public int init(String bucket, String fileKey);
	
	/** 获取已设置的Bucket, 在init()之后才有值 */
	public String getBucket();
	
	/** 获取已设置的FileKey，在init()之后才有值 */
	public String getFileKey();
	
	/** 设置Token，下载断点续传时，可更新Token */
	public int setToken(String token);
	
	/** 获取已设置的Token */
	public String getToken();
	
	/** 开始新下载 */
	public int start();
	
	/** 暂停下载，调用resume可以继续断点下载 */
	public int pause();
	
	/** 继续断点下载 */
	public int resume();
	
	/** 停止下载 */
	public int stop();
	
	/** 删除临时文件 */
	public int deleteTempFile();

	/** 获取下载的本地文件路径 */
	public String getDownloadFile();
	
	/** 注册下载回调监听器 */
	public int addEventListener(DownloadListener listener);
	
	/** 移除下载回调监听器 */
	public int removeEventListener(DownloadListener listener);
	
	/** 下载回调监听器接口，由使用层进行实现 */
	public interface DownloadListener {		
		/** 下载开始 */
		public void onStart(DownloadTask task);
		
		/** 下载进度回调 */
		public void onProcess(DownloadTask task, float ratio, long completed_bytes, long total_bytes);
		
		/** 下载成功 */
		public void onComplete(DownloadTask task, String path);
		
		/** 下载失败 */
		public void onError(DownloadTask task, int error_code);
	}
}
