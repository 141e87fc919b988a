/*
 * Deletes one object by submitting a request to its own TransferManager and relaying transfer
 * state changes to registered listeners on the Android main thread. The class is also the
 * TransferManager's SessionTokenProvider, so the token passed to deleteFile is what the transfer
 * layer receives as its session token. Calls flow from deleteFile to TransferManager.delete, then
 * to the state listener on a transfer thread, then to mainHandler, and finally to the
 * DeleteListener callbacks.
 */
package com.yy.yycloud.bs2.delete.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.ResultCodes.ResultCode;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.delete.Deleter;
import com.yy.yycloud.bs2.dns.SmartDnsResolver;
import com.yy.yycloud.bs2.event.AsyncTransferStateListener;
import com.yy.yycloud.bs2.request.DownloadRequest;
import com.yy.yycloud.bs2.transfer.Transfer;
import com.yy.yycloud.bs2.transfer.TransferManager;
import com.yy.yycloud.bs2.transfer.TransferTask;

import java.util.HashSet;
import java.util.Set;

public class DeleterImpl implements SessionTokenProvider, Deleter {
	
	/**
	 * HashSet, so the same listener instance is registered at most once.
	 */
	private Set<DeleteListener> listeners = new HashSet<>();
	
	private String bucket;
	private String fileKey;
	private String token;
	private TransferTask transferTask;
	/**
	 * The manager gets this object as its token provider; the sessions it creates therefore read
	 * the token field.
	 */
	private TransferManager transferManager = new TransferManager(this, new SmartDnsResolver());
	
	/**
	 * 使用主线程的Looper进行初始化，用于将工作线程处理完的结果发送到UI线程
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message inputMessage) {
			// The state arrives as Message.obj from the transfer listener in deleteFile.
			Transfer.TransferState state = (Transfer.TransferState) inputMessage.obj;
			// A copy is iterated so a listener can add or remove listeners during its callback
			// without a ConcurrentModificationException.
			for (DeleteListener listener : new HashSet<>(listeners)) {
				switch (state) {
					// Only InProgress, Completed and Failed are mapped; any other state produces
					// no callback.
					case InProgress:
						listener.onDeleteStart(DeleterImpl.this, ResultCode.SUCCESS);
						break;
					case Completed:
						listener.onDeleted(DeleterImpl.this, ResultCode.SUCCESS);
						break;
					case Failed:
						listener.onDeleteFailed(DeleterImpl.this, ResultCode.DELETE_FAILED);
				}
			}
		}
	};

	
	@Override
	public int deleteFile(String bucket, String fileKey, String token) {
		// With any argument null nothing is submitted and the stored bucket, key and token keep
		// their previous values.
		if (bucket == null || fileKey == null || token == null) { 
			return ResultCode.INVALID_PARAMETER;
		}

		// The token is written under the same lock that getSessionToken reads it with, since the
		// transfer layer may ask for it from another thread.
		synchronized (this) {
			this.token = token;
		}
		this.bucket = bucket;
		this.fileKey = fileKey;
		
		DownloadRequest request = new DownloadRequest();
		request.withBucketName(this.bucket).withKeyName(this.fileKey)
				.withTransferStateChangeListener(new AsyncTransferStateListener() {
					@Override
                    public void HandleTransferStateChanged(Transfer.TransferState state) {
					
					// Runs on the transfer side. It logs any exception already recorded on the
					// task before forwarding the state.
					if (transferTask.getException() != null)
						Log.i(DeleterImpl.class.getSimpleName(), "exception of delete: " + transferTask.getException().toString());

					// A Message obtained from mainHandler is delivered to its handleMessage on the
					// main looper, so listener callbacks never run on the transfer thread.
					Message message = mainHandler.obtainMessage();
					message.obj = state;
					message.sendToTarget();
				}
			});
        transferTask = transferManager.delete(request);
		// SUCCESS means only that the delete was submitted; its outcome arrives later through
		// onDeleted or onDeleteFailed.
		return ResultCode.SUCCESS;
	}

	@Override
	public String getFileKey() {
		return fileKey;
	}

	@Override
	public String getBucket() {
		return bucket;   
	}
	
	@Override
	public int addEventListener(DeleteListener listener) {
		if(listeners.add(listener)){
			return ResultCode.SUCCESS;
		}else{
			return ResultCode.OPERATION_FAILED;
		}
	}
	
	@Override
	public int removeEventListener(DeleteListener listener) {
		if(listeners.remove(listener)){
			return ResultCode.SUCCESS;
		}else{
			return ResultCode.OPERATION_FAILED;
		}
	}

	@Override
	public String getToken() {
		synchronized (this) {
			return token;
		}		
	}

	@Override
	public String getSessionToken(String bucketName, String objectKey, String httpMethod)
			throws BS2ServiceException, BS2ClientException {
		// Ignores bucket, key and method, and returns the token from the latest deleteFile call.
		synchronized (this) {
			return token;
		}
	}

	@Override
	public String getSessionToken(String bucketName, String objectKey, String httpMethod, int expired)
			throws BS2ServiceException, BS2ClientException {
		// The expiry argument is ignored as well, so the same stored token is returned.
		synchronized (this) {
			return token;
		}
	}
	
}
