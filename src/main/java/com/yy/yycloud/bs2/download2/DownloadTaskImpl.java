/*
 * Holds the state of one download: bucket, key, token, local file, control state, progress and
 * statistics. It is shared between the caller's thread and the DownloadWorker thread, so most
 * accessors lock the task. start() and resume() hand the task to DownloadManager, while pause()
 * and stop() only change the state field, which the worker polls between reads. The worker writes
 * progress, result, error text and timings back through the setters, and listener callbacks go out
 * through handleProcess and handleState.
 */
package com.yy.yycloud.bs2.download2;

import com.yy.yycloud.bs2.ResultCodes.ResultCode;
import com.yy.yycloud.bs2.download.DownloadTask;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DownloadTaskImpl implements DownloadTask {
	
	private Set<DownloadListener> listeners = new HashSet<>();
	
	private String bucket;
	private String fileKey;
	private String downloadFile;
    private String path;
    /**
     * Null until a worker run sets it to the 1-based attempt number.
     */
    private Integer retryTimes;
    /**
     * Milliseconds spent on the last re-resolution in run, which is 0 if no retry resolved DNS.
     */
    private long dnsTime;
    private long requestTime;
	/** 下载状态：1 开始，2 暂停，3 继续，4 停止 */
	private int state;
	private String token;
	private String errorMessage = "";
	/**
	 * Stays OPERATION_FAILED until a worker run sets SUCCESS at its start and then its final
	 * result.
	 */
	private int lastResult = ResultCode.OPERATION_FAILED;
	
	/** 异步下载任务 */
	private DownloadWorker downloadWorker = new DownloadWorker(this);
	
	/** 监视当前的下载进度和大小 */
	private ProgressInfo progressTracker = new ProgressInfo(0L, 1L);
	
	 /**
     * Initializes the download task.
	 * @param bucket
	 * @param fileKey
	 * @return
     */
	@Override
	public synchronized int init(String bucket, String fileKey) {
		// On null input the earlier bucket, key and file path are left unchanged.
		if (bucket == null || fileKey == null) { 
			return ResultCode.INVALID_PARAMETER;
		}
		this.bucket = bucket;
		this.fileKey = fileKey;
		
		StorageUtil store = new StorageUtil();
		// DownloadWorker strips a trailing ".tmp" from this path to form its target name, so the
		// generated name is expected to end with that suffix.
		downloadFile = store.genDownloadUrlFile("://" + this.bucket + "/" + this.fileKey);
		return ResultCode.SUCCESS;
	}

	@Override
	public synchronized String getBucket() {
		return bucket;   
	}

	@Override
	public synchronized String getFileKey() {
		return fileKey;
	}
	
	@Override
	public synchronized int setToken(String token) {
		// Returns TOKEN_UPDATED rather than SUCCESS. The worker reads the token again at each
		// attempt, so an update during retries applies to the next attempt.
		if (token == null) {
			return ResultCode.INVALID_PARAMETER;
		}
		this.token = token;
		return ResultCode.TOKEN_UPDATED;
	}

	@Override
	public synchronized String getToken() {
		return token;
	}
	
	@Override
	public synchronized int start() {
		// init() must have run first; only bucket is checked.
		if (bucket == null) {
			return ResultCode.INVALID_PARAMETER;
		}

		state = 1;
		return DownloadManager.getInstance().startTask(this);
	}
	
	@Override
	public synchronized int pause() {
		// Only sets the flag. The worker sees state 2 after its next read, discards that chunk and
		// returns PAUSED; bytes already written stay in the temp file for resume.
		state = 2;
		return ResultCode.SUCCESS;
	}
	
	@Override
	public synchronized int resume() {
		state = 3;
		// State 3 is treated as running by the worker, and the restarted worker's HEAD probe
		// continues from the temp file's length.
		return DownloadManager.getInstance().startTask(this);
	}
	
	@Override
	public synchronized int stop() {
		// On seeing state 4 the worker closes and deletes the temp file and returns STOPPED.
		state = 4;
		return ResultCode.SUCCESS;
	}
	
	@Override
	public synchronized int deleteTempFile() {
		// Also sets state 4 so a running worker stops. downloadFile must already be set by init(),
		// since new File(null) throws NullPointerException. File.delete returns false when the
		// file is absent, giving OPERATION_FAILED.
		state = 4;
		File file = new File(downloadFile);
		if (file.delete()) {
			return ResultCode.SUCCESS;	
		} else {
			return ResultCode.OPERATION_FAILED;
		}
	}
	
	@Override
	public synchronized String getDownloadFile() {
		return downloadFile;
	}
	
	@Override
	public int addEventListener(DownloadListener listener) {
		// Duplicate registration is rejected by the HashSet and reported as OPERATION_FAILED;
		// removing an unknown listener fails the same way.
		if(listeners.add(listener)){
			return ResultCode.SUCCESS;
		}else{
			return ResultCode.OPERATION_FAILED;
		}
	}

	@Override
	public int removeEventListener(DownloadListener listener) {
		if(listeners.remove(listener)){
			return ResultCode.SUCCESS;
		}else{
			return ResultCode.OPERATION_FAILED;
		}
	}
	
	public synchronized DownloadWorker getDownloadTask() {
		return downloadWorker;
	}
	
	public synchronized int getDownloadState() {
		return state;
	}
	
	// 将下载进度回调给所有监听器
	public void handleProcess(float ratio, long completed_bytes, long total_bytes) {
		// Iterates the live set, unlike handleState, so onProcess must not add or remove
		// listeners.
		for (DownloadListener listener : listeners) {
			listener.onProcess(this, ratio, completed_bytes, total_bytes);
		}
	}

	// 1 开始，2 完成，其他均视为错误
	public void handleState(int state, int error) {
		// The snapshot lets a listener unregister itself inside its callback.
		Set<DownloadListener> listeners = new HashSet<>(this.listeners);
		for (DownloadListener listener : listeners) {			
			switch (state) {
			case 1:
				listener.onStart(this);
				break;
			case 2:
				listener.onComplete(this, downloadFile);
				break;
			// -1 and every other value both go to onError, carrying the given error code.
			case -1:
				listener.onError(this, error);
				break;
			default:
				listener.onError(this, error);
			}
		}
	}

    public synchronized String getPath() {
        return path;
    }

    public synchronized void setPath(String value) { this.path = value; }

	/**
	 * 记录本次下载请求的错误信息，提供给外部调用
	 */
	protected synchronized void setErrorMessage(String value) {
		errorMessage = value;
	}
	
	protected synchronized String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * 保存本次请求的结果，并提供给外部调用
	 */
	protected synchronized void setLastResult(int value) {
		lastResult = value;
	}
	
	protected synchronized int getLastResult() {
		return lastResult;
	}
	
	/**
	 * 下载任务回调进度更新
	 */
	protected synchronized void updateProgress(long completed, long total) {
		// Progress and total are updated under one lock so getProgressRatio never mixes values
		// from two updates.
		progressTracker.setProgress(completed);
		progressTracker.setTotal(total);
	}
	
	protected synchronized long getBytesDone() {
		return progressTracker.getProgress();
	}

	protected synchronized long getTotalBytes() {
		return progressTracker.getTotal();
	}
	
	protected synchronized float getProgressRatio() {
		return progressTracker.getPercent();
	}

	/**
	 * Integer, so it can be null before the first run.
	 */
	public synchronized Integer getRetryTimes() {
		return retryTimes;
	}

	public synchronized void setRetryTimes(Integer retryTimes) {
		this.retryTimes = retryTimes;
	}

	public synchronized long getDNSTime() {
		return dnsTime;
	}

	public synchronized void setDNSTime(long dnsTime) {
		this.dnsTime = dnsTime;
	}

	public synchronized long getRequestTime() {
		return requestTime;
	}

	public synchronized void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}
}
