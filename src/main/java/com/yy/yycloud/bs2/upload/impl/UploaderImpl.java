/*
 * Wraps TransferManager behind the Uploader API. init stores the target, input and TokenProvider
 * and builds a main-thread Handler. start or resume submits a transfer whose progress listener
 * forwards each event to that Handler, which tells the registered UploadListeners of progress,
 * start, completion and failure. The object is also TransferManager's token source and passes each
 * request on to the TokenProvider. The fields upload and pausedUpload gate the control calls:
 * start acts only when no upload is held, pause and stop need one, and resume needs state saved by
 * pause or stop. init must come before start.
 */
package com.yy.yycloud.bs2.upload.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.ResultCodes;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.dns.SmartDnsResolver;
import com.yy.yycloud.bs2.event.AsyncProgressListener;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.request.ResumeUploadRequest;
import com.yy.yycloud.bs2.request.UploadRequest;
import com.yy.yycloud.bs2.transfer.PersistableTransfer;
import com.yy.yycloud.bs2.transfer.PersistableUpload;
import com.yy.yycloud.bs2.transfer.TransferManager;
import com.yy.yycloud.bs2.transfer.TransferProgress;
import com.yy.yycloud.bs2.transfer.Upload;
import com.yy.yycloud.bs2.transfer.model.UploadResult;
import com.yy.yycloud.bs2.upload.Uploader;
import com.yy.yycloud.bs2.upload.Uploader.TokenProvider;
import com.yy.yycloud.bs2.upload.Uploader.UploadListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UploaderImpl implements SessionTokenProvider, Uploader {

    private TokenProvider tokenProvider;
    private TransferManager transferManager;
    /**
     * Non-null from a successful start or resume until completion, failure, stop or a pause that
     * returns no state clears it.
     */
    private Upload upload;
    /**
     * State returned by cancel in pause or stop; resume consumes it and completion clears it.
     */
    private PersistableUpload pausedUpload;
    /**
     * A set, so registering the same listener twice fails instead of notifying it twice.
     */
    private Set<UploadListener> listeners = new CopyOnWriteArraySet<UploadListener>();
    private Handler eventHandler;
    private InputStream inputStream;
    private String keyName;
    private String downloadUrl;
    private String bucketName;
    private String contentType;
    /**
     * Default block size is 1024 * 1024 = 1,048,576 bytes; it is read only when start builds a
     * request.
     */
    private long blockSize = 1024 * 1024;

    public UploaderImpl() {
        // Passes this object as the token source, so the manager's token requests arrive at
        // getSessionToken.
        transferManager = new TransferManager(this, new SmartDnsResolver());
    }

    public int init(String bucketName, String keyName, InputStream inputStream, TokenProvider tokenProvider) {
        // Any null argument rejects the call before a field changes, so values from an earlier
        // init stay in place.
        if (bucketName == null || keyName == null || inputStream == null || tokenProvider == null) {
            return ResultCodes.ResultCode.INVALID_ARGUMENT;
        }
        this.bucketName = bucketName;
        this.keyName = keyName;
        this.inputStream = inputStream;
        // Written under the same lock that getSessionToken reads it with, since transfer threads
        // may ask for a token.
        synchronized (this) {
            this.tokenProvider = tokenProvider;
        }
        // Bound to the main Looper, so the listener callbacks made from this Handler run on the
        // main thread whatever thread the transfer reports from.
        eventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ProgressEvent progressEvent = (ProgressEvent) msg.obj;
                // Iterates a copy, so a listener that removes itself inside its callback does not
                // disturb the loop.
                Iterator<UploadListener> iterator = new HashSet<UploadListener>(listeners).iterator();
                while (iterator.hasNext()) {
                    UploadListener uploadListener = iterator.next();
                    float percentDone = 0;
                    long totalToUpload = 0;
                    long totalUploaded;
                    // Progress is sent before the event-specific callback and is skipped when no
                    // upload is held.
                    if (upload != null) {
                        TransferProgress tp = upload.getProgress();
                        percentDone = (float) tp.getPercentTransferred();
                        totalToUpload = tp.getTotalBytesToTransfer();
                        totalUploaded = tp.getBytesTransferred();
                        uploadListener.onProcess(UploaderImpl.this, percentDone, totalToUpload, totalUploaded);
                    }

                    switch (progressEvent.getEventType()) {
                        case TRANSFER_STARTED_EVENT:
                            uploadListener.onStart(UploaderImpl.this);
                            break;
                        case TRANSFER_COMPLETED_EVENT:
                            uploadListener.onComplete(UploaderImpl.this, downloadUrl);
                            // Completion clears both the running and the saved state, so a later
                            // start begins a new upload and resume has nothing to continue.
                            upload = null;
                            pausedUpload = null;
                            break;
                        case TRANSFER_FAILED_EVENT:
                            // Failure is reported as SERVICE_ERROR, whatever the underlying cause.
                            uploadListener.onError(UploaderImpl.this, ResultCodes.ResultCode.SERVICE_ERROR);
                            break;
                        default:
                            break;
                    }
                }
                // Clearing upload lets start() begin the upload again after a failure.
                if (progressEvent.getEventType() == ProgressEventType.TRANSFER_FAILED_EVENT) {
                    upload = null;
                }
            }
        };
        return ResultCodes.ResultCode.SUCCESS;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int start() {
        // A call while an upload is held, including a paused one, returns SUCCESS without
        // submitting another.
        if (upload != null) {
            return ResultCodes.ResultCode.SUCCESS;
        }
        try {
            UploadRequest request = new UploadRequest();
            // The progress listener built below is created on the thread calling start, so its
            // Handler uses that thread's Looper and start needs a thread that has one.
            request.withBucketName(bucketName)
                    .withKeyName(keyName)
                    .withInput(inputStream)
                    .withBlockSize(blockSize)
                    // available() is the whole length only for a file; another stream goes up
                    // with its size unknown (-1), read to its end.
                    .withSize(inputStream instanceof FileInputStream ? inputStream.available() : -1L)
                    .withProgressListener(new AsyncProgressListener() {
                        @Override
                        public void HandleProgressChanged(ProgressEvent progressEvent) {
                            // On completion the result is fetched on the listener's thread and
                            // downloadUrl is set before the event is posted, so onComplete on the
                            // main thread receives the URL.
                            if (progressEvent.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT) {
                                if (upload != null) {
                                    try {
                                        UploadResult result = upload.waitForUploadResult();
                                        downloadUrl = result.getDownloadUrl();
                                    } catch (InterruptedException e) {
                                        for (UploadListener uploadListener : new HashSet<UploadListener>(listeners)) {
                                            uploadListener.onError(UploaderImpl.this, ResultCodes.ResultCode.SERVICE_ERROR);
                                        }
                                    }
                                }
                            }
                            //update ui thread
                            Message msg = eventHandler.obtainMessage();
                            msg.obj = progressEvent;
                            msg.sendToTarget();
                        }

                        @Override
                        public void HandlePersistableTransfer(PersistableTransfer persistableTransfer) {
                        }
                    });

            // Applied only when set; calling setContentType after start affects only later start
            // or resume calls.
            if (contentType != null) {
                request.setContentType(contentType);
            }
            upload = transferManager.upload(request);
        } catch (IOException e) {
            // upload stays null here, so start can be called again.
            return ResultCodes.ResultCode.FAILURE;
        }
        return ResultCodes.ResultCode.SUCCESS;
    }

    public int stop() {
        if (upload == null) {
            Log.e("UploaderImpl", "unable to stop,need to start upload first");
            return ResultCodes.ResultCode.INVALID_ARGUMENT;
        }
        // Unlike pause, stop clears upload whatever cancel returns, so start can begin anew while
        // any saved state still lets resume continue.
        pausedUpload = upload.cancel();
        upload = null;
        if (pausedUpload == null) {
            return ResultCodes.ResultCode.FAILURE;
        }
        return ResultCodes.ResultCode.SUCCESS;
    }

    public int pause() {
        if (upload == null) {
            Log.e("UploaderImpl", "unable to pause, need to start upload first");
            return ResultCodes.ResultCode.INVALID_ARGUMENT;
        }
        // On success upload stays set, so start returns early until resume replaces it.
        pausedUpload = upload.cancel();
        if (pausedUpload == null) {
            // The upload is cancelled with nothing to resume, so start() may begin it again.
            upload = null;
            return ResultCodes.ResultCode.FAILURE;
        }
        return ResultCodes.ResultCode.SUCCESS;
    }

    public int resume() {
        if (pausedUpload == null) {
            Log.e("UploaderImpl", "unable to resume,need to start upload from a file and cancel");
            return ResultCodes.ResultCode.INVALID_ARGUMENT;
        }
        ResumeUploadRequest req = new ResumeUploadRequest();
        // The resumed request carries only the saved state, the listener and the content type;
        // blockSize and the input stream are not passed again.
        req.withPersistableUpload(pausedUpload)
                .withProgressListener(new AsyncProgressListener() {
                    public void HandleProgressChanged(ProgressEvent progressEvent) {
                        if (progressEvent.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT) {
                            if (upload != null) {
                                try {
                                    UploadResult result = upload.waitForUploadResult();
                                    downloadUrl = result.getDownloadUrl();
                                } catch (InterruptedException e) {
                                    for (UploadListener uploadListener : new HashSet<UploadListener>(listeners)) {
                                        uploadListener.onError(UploaderImpl.this, ResultCodes.ResultCode.SERVICE_ERROR);
                                    }
                                }
                            }
                        }
                        //update ui thread
                        Message msg = eventHandler.obtainMessage();
                        msg.obj = progressEvent;
                        msg.sendToTarget();
                    }

                    public void HandlePersistableTransfer(PersistableTransfer persistableTransfer) {
                    }
                });
        if (contentType != null) {
            req.setContentType(contentType);
        }
        // upload now holds the resumed transfer, so pause, stop and the Handler's progress report
        // act on it.
        upload = transferManager.resumeUpload(req);
        // Consumed here, so a second resume without another pause or stop returns
        // INVALID_ARGUMENT.
        pausedUpload = null;
        return ResultCodes.ResultCode.SUCCESS;
    }

    /**
     * Null until an upload completes and its result has been read.
     */
    public synchronized String getDownloadUrl() {
        return downloadUrl;
    }

    public int addEventListener(UploadListener listener) {
        // add returns false for a listener already present, which gives FAILURE.
        if (listeners.add(listener)) {
            return ResultCodes.ResultCode.SUCCESS;
        }
        return ResultCodes.ResultCode.FAILURE;
    }

    public int removeEventListener(UploadListener listener) {
        // Returns FAILURE when the listener was not registered.
        if (listeners.remove(listener)) {
            return ResultCodes.ResultCode.SUCCESS;
        }
        return ResultCodes.ResultCode.FAILURE;
    }


    /**
     * 默认block size为1Ｍ
     */
    public int setUploadBlockSize(long size) {
        // Zero or negative sizes are rejected; a new size applies to the next start, not to an
        // upload already submitted.
        if (size <= 0) {
            return ResultCodes.ResultCode.INVALID_ARGUMENT;
        }
        this.blockSize = size;
        return 0;
    }

    @Override
    public String getSessionToken(String bucket, String key, String httpMethod) throws BS2ServiceException, BS2ClientException {
        synchronized (this) {
            // Returns null before init has set a provider.
            if (tokenProvider != null) {
                return tokenProvider.getToken(bucket, key, httpMethod);
            }
            return null;
        }
    }

    @Override
    public String getSessionToken(String bucket, String key, String httpMethod, int action) throws BS2ServiceException, BS2ClientException {
        synchronized (this) {
            if (tokenProvider != null) {
                return tokenProvider.getToken(bucket, key, httpMethod);
            }
            return null;
        }
    }

}
