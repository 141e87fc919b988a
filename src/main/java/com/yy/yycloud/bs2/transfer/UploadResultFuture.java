/*
 * Exposes a running upload through the Upload interface by pairing the Future that yields its
 * result with the UploadTask doing the work. Waiting for the result goes through the future, while
 * state, progress, the recorded exception, abort and cancel are all read from or passed to the
 * task. Progress is a live view that re-reads the task's counters on every call.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.logging.SdkLogger;
import com.yy.yycloud.bs2.transfer.model.UploadResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class UploadResultFuture implements Upload {
	
	private static SdkLogger logger = SdkLogger.getLogger(UploadResultFuture.class);
	  
	public UploadResultFuture(Future<UploadResult> future, UploadTask uploadTask) {
		this.future = future;
		this.uploadTask = uploadTask;
	}

	@Override
	public UploadResult waitForUploadResult() throws BS2ServiceException, BS2ClientException,InterruptedException 
	{
		try
		{
			return this.future.get();//如果任务没有完成，调用阻塞直到完成
		}
		catch (ExecutionException ee)
		{
			// The task's own exception arrives wrapped. A BS2ClientException or
			// InterruptedException cause is rethrown as it is, and any other cause is wrapped in a
			// new BS2ClientException.
			logger.warn("get future result exception , ee:%s " ,ee.toString());
			ee.printStackTrace();
			Throwable cause = ee.getCause();
			if ((cause instanceof BS2ClientException))
			{
		        throw  (BS2ClientException) cause;
			}
		    if ((cause instanceof InterruptedException))
			{
		    	throw (InterruptedException) cause;
			}
			throw new BS2ClientException(cause.toString(),cause);
	    }
	}
	
	@Override
	public void abort() {
		this.uploadTask.abort();
	}
	
	@Override
	public boolean isDone() {
		return this.future.isDone();
	}
	
	@Override
	public Transfer.TransferState getState() {
		return this.uploadTask.getState();
	}

	@Override
	public TransferProgress getProgress()
	{
		// Each call returns a new view, but it holds no copies. Every getter reads the task's
		// current counters, so one view shows progress advancing.
		return new TransferProgress() 
		{
			@Override
			public long getBytesTransferred()
			{
				return UploadResultFuture.this.uploadTask.getBytesTransferred();
			}
	      
			@Override
			public long getTotalBytesToTransfer()
			{
				return UploadResultFuture.this.uploadTask.getTotalBytesToTransfer();
			}
	      
			@Override
			public double getPercentTransferred()
			{
				// Gives a fraction, not a percentage: 262144 of 1048576 bytes yields 0.25. It
				// returns -1.0 when the total is unknown (-1) and 0.0 for a zero total, which
				// avoids a division by zero.
				long transfer = getBytesTransferred();
				long total = getTotalBytesToTransfer();
				if (total == -1L) {
					return -1.0D;
				}
				if (total == 0L) {
					return 0.0D;
				}
				return (double) transfer / (double) total;
			}
		};
	}
	
	@Override
	public BS2ClientException getException()
	{
		return this.uploadTask.getException();
	}
	
	@Override
	public PersistableUpload cancel()
	{
		return this.uploadTask.cancel();
	}

	private Future<UploadResult> future;

	private UploadTask uploadTask;
}
