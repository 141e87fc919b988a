/*
 * Uploads one stream to a bucket key as a Callable, either as a single put or as a multipart
 * upload that can be resumed. call() first probes whether multipart is accepted. It uploads once
 * when the size is known and fits in one block, or when once upload is forced. Otherwise it
 * initialises or resumes a multipart upload, sends blockSize parts until a part transfers zero
 * bytes, and then completes it. State, byte count and exception sit in volatile fields that other
 * threads read through the public getters, and progress events go to the listener at each stage.
 * Cancelling is cooperative: abort or cancel only set a flag, and each checkCanceled turns that
 * flag into an InterruptedException.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.logging.Checks;
import com.yy.yycloud.bs2.logging.SdkLogger;
import com.yy.yycloud.bs2.request.BaseRequest;
import com.yy.yycloud.bs2.request.ByteProgress;
import com.yy.yycloud.bs2.request.CompleteMultipartUploadRequest;
import com.yy.yycloud.bs2.request.DeleteObjectRequest;
import com.yy.yycloud.bs2.request.ListPartsRequest;
import com.yy.yycloud.bs2.request.ObjectInfo;
import com.yy.yycloud.bs2.request.PartInfo;
import com.yy.yycloud.bs2.request.PutObjectRequest;
import com.yy.yycloud.bs2.request.TransferOutcome;
import com.yy.yycloud.bs2.request.UploadPartRequest;
import com.yy.yycloud.bs2.stat.StatReporter;
import com.yy.yycloud.bs2.stat.model.UploadRecord;
import com.yy.yycloud.bs2.transfer.model.UploadResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;

class UploadTask implements Callable<UploadResult> {

	private static SdkLogger logger = SdkLogger.getLogger(UploadTask.class);

	public UploadTask(TransferService client, String bucketName,
			String key, String uploadId, InputStream inputStream,
			File file, long totalBytesToTransfer, Long blockSize,
			boolean forceOnceUpload, SessionTokenProvider requestCredentials,
			Integer retryTimes, Integer retryInterval,
			Integer connectTimeout, Integer readTimeout,
			Integer writeTimeout,
			Map<String, String> customQueryParameters,
			Map<String, String> customRequestHeaders, DnsResolver dnsResolver,
			ProgressListener progressListener) {
		this.client = client;
		this.bucketName = bucketName;
		this.keyName = key;
		this.uploadId = uploadId;
		// Buffering gives the stream mark/reset, which the multipart loop needs to rewind a part
		// the server rejected.
		this.inputStream = new BufferedInputStream(inputStream);
		this.file = file;
		this.totalBytesToTransfer = totalBytesToTransfer;
		this.forceOnceUpload = forceOnceUpload;
		this.requestCredentials = requestCredentials;
		this.retryTimes = retryTimes;
		this.retryInterval = retryInterval;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.writeTimeout = writeTimeout;
		this.customQueryParameters = customQueryParameters;
		this.customRequestHeaders = customRequestHeaders;
		this.dnsResolver = dnsResolver;
		this.progressListener = progressListener;
		// The block size defaults to 524288 bytes and is raised to at least 10240. For example,
		// null becomes 524288, and 4096 becomes 10240.
		this.blockSize = (blockSize != null ? blockSize : 524288L);
		this.blockSize = Math.max(this.blockSize,
				10240L);
		this.requestId = Checks.generateRequestId();
		this.uploadRecord = new UploadRecord();
		this.uploadRecord.createTime = System.currentTimeMillis();
		this.uploadRecord.requestId = this.requestId;
		this.uploadRecord.bucketName = bucketName;
		this.uploadRecord.keyName = key;
		this.uploadRecord.uploadId = uploadId;
		this.uploadRecord.forceOnceUpload = (forceOnceUpload ? 1 : 0);
		this.uploadRecord.blockSize = this.blockSize;
		this.uploadRecord.retryTimes = retryTimes;
		this.uploadRecord.retryInterval = retryInterval;
		this.uploadRecord.connectTimeout = connectTimeout;
		this.uploadRecord.readTimeout = readTimeout;
		this.uploadRecord.writeTimeout = writeTimeout;
		this.uploadRecord.lastPartNumber = 0;
		this.uploadRecord.bytesUploaded = 0;
		// A total of -1 means the size is unknown, and the record stores it as null.
		this.uploadRecord.totalSize = (totalBytesToTransfer == -1 ? null
				: Long.valueOf(totalBytesToTransfer));
	}

	private void logInfo(String formatString, Object... args) {
		// The hashCode prefix tells apart the log lines of tasks running at the same time.
		logger.info(String.format("[%d] ", hashCode()) + String.format(formatString, args));
	}

	private void logWarn(String formatString, Object... args) {
		logger.warn(String.format("[%d] ", hashCode()) + String.format(formatString, args));
	}

	/**
	 * Each notify helper checks the cancel flag first, so a cancelled task throws instead of
	 * emitting the event.
	 */
	private void startTransfer() throws InterruptedException {
		checkCanceled();
		state = Transfer.TransferState.InProgress;
		progressListener.progressChanged(new ProgressEvent(ProgressEventType.TRANSFER_STARTED_EVENT, bytesTransferred));
	}

	private void persistTransfer() throws InterruptedException {
		checkCanceled();
		if (file == null) {// 断点续传前提是文件存在
			return;
		}
		// The PersistableUpload is kept so cancel() can return it. Backslashes in the path are
		// turned into forward slashes.
		persistableTransfer = new PersistableUpload(bucketName, keyName, file
				.getPath().replace("\\", "/"), uploadId, blockSize);
		progressListener.onPersistableTransfer(persistableTransfer);
	}

	private void notifyPartStarted() throws InterruptedException {
		checkCanceled();
		progressListener.progressChanged(new ProgressEvent(ProgressEventType.TRANSFER_PART_STARTED_EVENT, bytesTransferred));
	}

	private void notifyPartCompleted() throws InterruptedException {
		checkCanceled();
		progressListener.progressChanged(new ProgressEvent(ProgressEventType.TRANSFER_PART_COMPLETED_EVENT, bytesTransferred));
	}

	private void notifyCompleted() throws InterruptedException {
		checkCanceled();
		state = Transfer.TransferState.Completed;
		progressListener.progressChanged(new ProgressEvent(ProgressEventType.TRANSFER_COMPLETED_EVENT, bytesTransferred));
	}

	private void failTransfer() {
		// A failure that happens after cancellation was requested is reported as a cancel, not as
		// a failure.
		if (isCanceled()) {
			cancelTransfer();
			return;
		}
		state = Transfer.TransferState.Failed;
		progressListener.progressChanged(new ProgressEvent(ProgressEventType.TRANSFER_FAILED_EVENT, bytesTransferred));
	}

	private void cancelTransfer() {
		state = Transfer.TransferState.Canceled;
		progressListener.progressChanged(new ProgressEvent(ProgressEventType.TRANSFER_CANCELED_EVENT, bytesTransferred));
	}

	/**
	 * Copies the task's options onto every request it sends. Null timeouts and retry settings are
	 * left unset on the request. Credentials and the resolver are always passed, even when null.
	 */
	private void applyRequestOptions(BaseRequest<? extends BaseRequest> request) {
		if (customRequestHeaders != null) {
			for (Map.Entry<String, String> entry : customRequestHeaders.entrySet())
			{
				request.putCustomRequestHeader(entry.getKey(), entry.getValue());
			}
		}
		if (customQueryParameters != null) {
			for (Map.Entry<String, String> entry : customQueryParameters.entrySet())
			{
				request.putCustomQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		// Every request of this task carries the same generated id under txrequestid.
		request.putCustomQueryParameter("txrequestid", requestId);

		if (retryTimes != null) {
			request.withRetryTimes(retryTimes);
		}
		if (retryInterval != null) {
			request.withRetryInterval(retryInterval);
		}
		if (connectTimeout != null) {
			request.withConnectTimeout(connectTimeout);
		}
		if (readTimeout != null) {
			request.withReadTimeout(readTimeout);
		}
		if (writeTimeout != null) {
			request.withWriteTimeout(writeTimeout);
		}
		request.withRequestCredentials(requestCredentials);
		request.withDnsResolver(dnsResolver);
	}

	/**
	 * skip may return 0 before the end of the stream. In that case one byte is read to tell a
	 * stall apart from end-of-stream. The method returns less than n only when the stream ends.
	 * For example, with n=1000, if skip returns 0 and read returns a byte, the step counts as 1.
	 */
	private long skipFully(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long step = this.inputStream.skip(n - skipped);
			if (step <= 0) {
				if (this.inputStream.read() == -1) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		return skipped;
	}

	private void recordException(Exception e) {
		// Client exceptions are kept as they are and anything else is wrapped, so getException
		// always returns a BS2ClientException.
		if (e instanceof BS2ClientException) {
			this.exception = (BS2ClientException) e;
			return;
		}
		this.exception = new BS2ClientException(e.toString(),e);
	}

	/**
	 * Does nothing when once upload is already forced. Any exception from the probe is rethrown to
	 * the caller, except a 422 service error, which forces once upload.
	 */
	public void isForceOnceUpload() {
		if (forceOnceUpload) {
			return;
		}
		try {
			DeleteObjectRequest initRequest = new DeleteObjectRequest();
			applyRequestOptions(initRequest);
			initRequest.withBucketName(this.bucketName)
					.withKeyName(this.keyName);
			// The probe initialises a multipart upload. Only whether the call succeeds matters
			// here; the id is not stored, and uploadMultipart initialises its own.
			if (!this.client.initMultiPartUpload(initRequest).getUploadId().isEmpty()) {
				forceOnceUpload = false;
			}
		} catch (Exception e) {
			if (!(e instanceof BS2ServiceException)) {
				throw e;
			}
			if (422 == ((BS2ServiceException) e).getStatusCode()) {
				forceOnceUpload = true;
				return;
			}
			throw e;
		}
	}

	@Override
	public UploadResult call() throws Exception {
		logInfo(
				"bucket :%s, key :%s, uploadId :%s , size :%d , blockSize :%d, retryTimes : %d, retryInterval : %d, connectTimeout :%d, readTimeout :%d, writeTimeout :%d, forceOnceUpload : %b",
				this.bucketName, this.keyName, this.uploadId, this.totalBytesToTransfer,this.blockSize, this.retryTimes,
				this.retryInterval, this.connectTimeout,
				this.readTimeout, this.writeTimeout, this.forceOnceUpload);
		try {
			this.uploadRecord.startTime = System.currentTimeMillis();
			isForceOnceUpload();
			logInfo("forceOnceUpload:%b", forceOnceUpload);
			// With a null uploadId, size 300000 and blockSize 524288, the upload goes once. A size
			// of -1 always goes multipart unless forced. A resume with an uploadId also goes
			// multipart unless once upload is forced, which overrides everything.
			if (((this.uploadId == null)
					&& (this.totalBytesToTransfer != -1L)
					&& (this.totalBytesToTransfer <= this.blockSize)) || this.forceOnceUpload) {
				return uploadOnce();
			}
			return uploadMultipart();
		} catch (InterruptedException e) {
			logWarn("uploadcallable canceled, e :%s", e.toString());
			this.uploadRecord.canceled = 1;
			cancelTransfer();
			throw e;
		} catch (Exception e) {
			logWarn("uploadcallable throws exception, e :%s", e.toString());
			this.uploadRecord.exceptionStack = Checks.getStackTrace(e);
			recordException(e);
			failTransfer();
			throw e;
		} finally {
			// Runs on every outcome, so the record is reported even for failed or cancelled runs.
			// The stream is closed here as well as in the upload methods.
			this.uploadRecord.endTime = System.currentTimeMillis();
			StatReporter.report(this.uploadRecord);
			try {
				this.inputStream.close();
			} catch (IOException e2) {
				logWarn("close inputStream exception %s", e2.toString());
			}
		}
	}

	@SuppressWarnings("finally")
	private UploadResult uploadOnce() throws InterruptedException {
		startTransfer();
		logInfo("once upload starts");
		checkCanceled();
		this.uploadRecord.onceUploadStartTime = System.currentTimeMillis();
		TransferOutcome uploadOutcome;
		try {
			PutObjectRequest uploadRequest = new PutObjectRequest();
			applyRequestOptions(uploadRequest);
			// The size is passed as given, so a forced once upload of a stream of unknown size
			// sends -1.
			uploadRequest.withBucketName(this.bucketName).withKeyName(this.keyName).withInput(this.inputStream).withSize(this.totalBytesToTransfer);
			uploadOutcome = this.client.uploadOnce(uploadRequest);
			logInfo("once upload complete, etag :%s, bytesTransfered :%d", uploadOutcome.getETag(), uploadOutcome.getBytesTransfered());
			this.bytesTransferred += uploadOutcome.getBytesTransfered();
			// A single put is recorded as one part.
			this.uploadRecord.lastPartNumber = 1;
			this.uploadRecord.bytesUploaded = this.bytesTransferred;
			notifyCompleted();
		} finally {
			// If close fails, its BS2ClientException replaces any exception the put already threw.
			try {
				this.inputStream.close();
			} catch (IOException e2) {
				logger.warn("close uploadOnceRequest inputStream exception %s, uploadId: %d", new Object[] {e2.toString(), this.uploadId});
				throw new BS2ClientException(e2.toString(), e2);
			}
		}
		UploadResult uploadResult = new UploadResult();
		uploadResult.setETag(uploadOutcome.getETag());
		uploadResult.setDownloadUrl(uploadOutcome.getDownloadUrl());
		return uploadResult;
	}

	private UploadResult uploadMultipart() throws InterruptedException {
		startTransfer();
		// Part numbers start at 0 for a new upload.
		int partNumber = 0;
		if (this.uploadId != null) {//断点续传
			persistTransfer();
			logInfo("upload is continue upload, get last part");
			checkCanceled();
			this.uploadRecord.getLastPartTime = System.currentTimeMillis();
			ListPartsRequest lastPartRequest = new ListPartsRequest();
			applyRequestOptions(lastPartRequest);
			lastPartRequest.withBucketName(this.bucketName)
					.withKeyName(this.keyName).withUploadId(this.uploadId);
			// The last stored part gives the resume point. For example, if the last stored part is
			// 3 and the server holds 2097152 bytes, the next part is 4 and the stream must skip
			// 2097152 bytes.
			PartInfo lastPartInfo = this.client.getLastPart(lastPartRequest);
			// The server's upload id replaces the local one, and later requests use it.
			this.uploadId = lastPartInfo.getUploadId();
			partNumber = lastPartInfo.getPartNumber() + 1;
			this.bytesTransferred = lastPartInfo.getCurrentSize();
			logInfo(String.format("get last part succ, uploadId %s, partnumber %s, bytesCompleted %d", this.uploadId , partNumber , this.bytesTransferred));
			this.uploadRecord.resumePartNumber = partNumber;
			this.uploadRecord.resumeBytes = this.bytesTransferred;
			this.uploadRecord.lastPartNumber = partNumber;
			this.uploadRecord.bytesUploaded = this.bytesTransferred;
		} else {
			logInfo("uploadtype is new, init multipart upload");// 首次分块上传

			checkCanceled();
			this.uploadRecord.initUploadTime = System.currentTimeMillis();
			DeleteObjectRequest initRequest = new DeleteObjectRequest();
			applyRequestOptions(initRequest);
			initRequest.withBucketName(this.bucketName).withKeyName(
					this.keyName);
			this.uploadId = this.client.initMultiPartUpload(initRequest).getUploadId();
			logInfo("init multipart upload succ, uploadId %s" , this.uploadId);
			// The listener gets the resumable state only after the id exists, so it can resume
			// this exact upload.
			persistTransfer();// 记录分块上传id,用于断点续传
		}
		this.uploadRecord.uploadId = this.uploadId;
		if (this.bytesTransferred > 0) {//断点续传-恢复上次位置
			try {
				long skipped = skipFully(this.bytesTransferred);
				// Skipping fewer bytes means the stream is shorter than what the server already
				// holds, so resuming at the right offset is impossible.
				if (skipped != this.bytesTransferred) {
					throw new BS2ClientException("continue upload , unable to seek to last position");
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				throw new BS2ClientException(e2.toString(), e2);
			}
		}
		this.uploadRecord.partUploadStartTime = System.currentTimeMillis();
		try {
			// The loop ends when a part transfers 0 bytes, so the last request sends nothing. For
			// example, 1200000 bytes in 524288-byte blocks go out as parts 0, 1 and 2 (151424
			// bytes). Part 3 then returns 0, and partNumber stays 3, which is the part count sent
			// on completion.
			while (true) {
				notifyPartStarted();
				logInfo("upload part, partSize :%d,  partNumber: %d", this.blockSize, partNumber);
				checkCanceled();
				UploadPartRequest uploadPartRequest = new UploadPartRequest();
				applyRequestOptions(uploadPartRequest);
				uploadPartRequest.withBucketName(this.bucketName)
						.withKeyName(this.keyName)
						.withUploadId(this.uploadId).withPartNumber(partNumber)
						.withPartSize(this.blockSize)
						.withInput(this.inputStream);
				// Together with the mark below, this lets the 400 handler work out how many bytes
				// of this part to skip after rewinding.
				long partStartBytes = this.bytesTransferred;
				try {
					// The read limit is one block, so the buffer keeps the whole part and reset
					// can return to its first byte.
					this.inputStream.mark(this.blockSize.intValue());
					ByteProgress progress = this.client.uploadPart(uploadPartRequest);
					logInfo("multipart upload succ , bytesTransfered: %d" , progress.getBytesTransfered());
					this.bytesTransferred += progress.getBytesTransfered();
					// The completed event fires even for the final empty part, before the loop
					// stops.
					notifyPartCompleted();
					if (progress.getBytesTransfered() == 0L) {
						break;
					}
					this.uploadRecord.lastPartNumber = partNumber;
					this.uploadRecord.bytesUploaded = this.bytesTransferred;
					// Reading more than the declared size fails at once, without waiting for the
					// end of the stream.
					if ((this.totalBytesToTransfer != -1L)
							&& (this.bytesTransferred > this.totalBytesToTransfer)) {
						throw new BS2ClientException("input stream size not equals to size param");
					}
					partNumber++;
				} catch (BS2ServiceException e) {
					// Only a 400 error is recovered here, and not when the server holds just the parts
					// before this one. Other service errors leave the loop and propagate after the
					// stream is closed.
					if (e.getStatusCode() != 400) {
						throw e;
					}
					if (e.getStatusCode() == 400) {
                        // 查询已经上传成功的part number
						ListPartsRequest lastPartRequest = new ListPartsRequest();
						applyRequestOptions(lastPartRequest);
						lastPartRequest.withBucketName(this.bucketName);
						lastPartRequest.withUploadId(this.uploadId);
						lastPartRequest.withKeyName(this.keyName);
						try {
							PartInfo lastPartInfo = this.client.getLastPart(lastPartRequest);
							// 比较预期上传的part number 和服务器上传成功的part number
							int partNumberFromServer = lastPartInfo.getPartNumber();
							logInfo("query server part number from server %d, local parat number is %d", partNumberFromServer, partNumber);
							// 服务器的part number与本地一致时结束分块循环
							// The server refused this part and holds only the ones before it, so the
							// 400 propagates rather than completing the object without the rest.
                            if (partNumberFromServer +1 == partNumber) {
                                throw e;
                            }

							// 服务器已经成功上传的part number +1（服务器的现有状态）
							// part number 与 读取的InputStream流游标对应，所以本次循环调整的逻辑为：
							// 1.调整partNumber保证下次循环上传的part number
							// 2.调整inputStream游标到服务器现有状态，保证流读取内容对应下次循环的partNumber
							// 3.修改bytesTransferred为当前已经上传但服务器返回不成功之前的大小。
							partNumber = partNumberFromServer + 1;
							// Suppose part 2 failed locally with partStartBytes 1048576, but the
							// server reports part 2 and 1572864 bytes. Then partNumber becomes 3,
							// and after the reset 524288 bytes are skipped, so the stream sits at
							// byte 1572864.
							bytesTransferred = lastPartInfo.getCurrentSize();

							try {
								// This rewinds the stream to the mark set before the failed part, then
								// skips the bytes of it that the server already holds.
								inputStream.reset();
								skipFully(bytesTransferred - partStartBytes);
							} catch (IOException ex) {
								// A failed reset ends the loop. The checks and the completion
								// request after it then run with the counters just taken from the
								// server.
								logWarn("input reset error %s", ex.toString());
								break;
							}

						} catch (BS2ClientException ex) {
							// 查询失败时结束分块循环
							throw ex;
						}
					}
				}
			}
		} finally {
			try {
				this.inputStream.close();
			} catch (IOException e2) {
				// The finally close runs on success and failure alike. A close failure replaces
				// any exception already leaving the loop.
				logger.warn("close uploadPartRequest inputStream exception %s, uploadId: %d", new Object[] {
						e2.toString(), this.uploadId });
				throw new BS2ClientException(e2.toString(), e2);
			}
		}
		// Both checks run before completion, so a short or empty stream never produces a completed
		// object. For example, a declared 1000000 bytes with only 900000 read fails here.
		if (this.bytesTransferred == 0L) {
			throw new BS2ClientException("input stream is empty");
		}
		if ((this.totalBytesToTransfer != -1L) && (this.bytesTransferred != this.totalBytesToTransfer)) {
			throw new BS2ClientException("input stream size not equals to size param");
		}
		logInfo("complete multipart upload , bytesCompleted: %d" , this.bytesTransferred);
		checkCanceled();
		this.uploadRecord.completeUploadTime = System.currentTimeMillis();
		CompleteMultipartUploadRequest completeRequest = new CompleteMultipartUploadRequest();
		applyRequestOptions(completeRequest);
		completeRequest.withBucketName(this.bucketName)
				.withKeyName(this.keyName).withUploadId(this.uploadId)
				.withPartCount(partNumber);
		ObjectInfo completeOutcome = this.client.completeMultiPartUpload(completeRequest);
		logInfo( "complete multipart upload upload succ , etag %s" , completeOutcome.getETag());
		notifyCompleted();
		UploadResult uploadResult = new UploadResult();
		uploadResult.setETag(completeOutcome.getETag());
		uploadResult.setDownloadUrl(completeOutcome.getDownloadUrl());
		return uploadResult;
	}

	public void abort() {
		// Setting the flag does not stop a request already in progress. The worker notices the
		// flag at its next checkCanceled.
		this.canceled = true;
	}

	public PersistableUpload cancel() {
		this.canceled = true;
		// Returns null unless persistTransfer has run, which happens only for multipart uploads
		// from a file.
		return this.persistableTransfer;
	}

	public boolean isCanceled() {
		return this.canceled;
	}

	public void checkCanceled() throws InterruptedException {
		if (isCanceled()) {
			throw new InterruptedException("upload is interrupted");
		}
	}

	public Transfer.TransferState getState() {
		return this.state;
	}

	public long getBytesTransferred() {
		return this.bytesTransferred;
	}

	public long getTotalBytesToTransfer() {
		return this.totalBytesToTransfer;
	}

	public BS2ClientException getException() {
		return this.exception;
	}

	private TransferService client;
	private String bucketName;
	private String keyName;
	/**
	 * Null for a new upload. It is replaced by the server's id after init or resume.
	 */
	private String uploadId;
	private BufferedInputStream inputStream;
	private File file;
	private boolean forceOnceUpload;
	private SessionTokenProvider requestCredentials;
	private Integer retryTimes;
	private Integer retryInterval;
	private Integer connectTimeout;
	private Integer readTimeout;
	private Integer writeTimeout;
	private Map<String, String> customQueryParameters;
	private Map<String, String> customRequestHeaders;
	private DnsResolver dnsResolver;
	private ProgressListener progressListener;
	private Long blockSize;
	private String requestId;

	private UploadRecord uploadRecord;

	/**
	 * These fields are written by the worker or by caller threads and read by the other side,
	 * hence volatile.
	 */
	private volatile boolean canceled = false;
	/**
	 * -1 marks an unknown size. The once-upload choice and the size checks skip it.
	 */
	private volatile long totalBytesToTransfer = 0L;
	private volatile long bytesTransferred = 0L;
	private volatile Transfer.TransferState state = Transfer.TransferState.Waiting;
	private PersistableUpload persistableTransfer = null;
	private volatile BS2ClientException exception;
}
