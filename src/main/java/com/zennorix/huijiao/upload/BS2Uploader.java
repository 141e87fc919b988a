/*
 * Uploads one input stream to a bucket and key through the BS2 TransferManager, with start, pause,
 * stop and resume, and reports progress to registered listeners. The manager calls
 * progressListener for each progress event. On completion that listener first waits for the upload
 * result to record the download URL, then posts the event to a main-looper Handler, whose
 * handleMessage passes it to every listener. The manager also asks this object for session tokens,
 * which are forwarded to the provider given to init. init must run before start or resume, because
 * it creates the Handler that progressListener posts to.
 */
package com.zennorix.huijiao.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.request.UploadRequest;
import com.yy.yycloud.bs2.request.ResumeUploadRequest;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.AsyncProgressListener;
import com.yy.yycloud.bs2.ResultCodes;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.dns.SmartDnsResolver;
import com.yy.yycloud.bs2.upload.Uploader;
import com.yy.yycloud.bs2.transfer.PersistableTransfer;
import com.yy.yycloud.bs2.transfer.PersistableUpload;
import com.yy.yycloud.bs2.transfer.TransferManager;
import com.yy.yycloud.bs2.transfer.TransferProgress;
import com.yy.yycloud.bs2.transfer.Upload;
import com.yy.yycloud.bs2.transfer.model.UploadResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BS2Uploader implements SessionTokenProvider, Uploader {

    private String bucket;
    private String key;
    /**
     * Its available() count at start() time becomes the declared upload size.
     */
    private InputStream inputStream;
    private Uploader.TokenProvider tokenProvider;
    /**
     * Passed to each UploadRequest; only the five-argument init changes it from true.
     */
    private boolean forceOnceUpload = true;
    /**
     * Built in the constructor with this object as its session token source, so every request gets
     * its token through getSessionToken.
     */
    private TransferManager  client;
    /**
     * Non-null while a transfer runs or is paused; start() treats a non-null value as already
     * started.
     */
    private Upload upload;
    /**
     * Set by pause() or stop() when cancel() returns state, and consumed by resume().
     */
    private PersistableUpload persistableUpload;
    private String downloadUrl;
    private Handler handler;
    /**
     * The set rejects duplicates, so each listener is notified once per event.
     */
    private Set<Uploader.UploadListener> listeners = new HashSet<>();

    public BS2Uploader()
    {
        client = new TransferManager(this,new SmartDnsResolver());
    }

    @Override
    public int init(String bucket, String key, InputStream inputStream, Uploader.TokenProvider tokenProvider) {
        // Any null argument returns INVALID_PARAMETER before any field is changed.
        if(bucket == null || key == null || inputStream == null || tokenProvider == null)
        {
            return ResultCodes.ResultCode.INVALID_PARAMETER;
        }
        this.bucket = bucket;
        this.key = key;
        this.inputStream = inputStream;
        // getSessionToken calls the provider while holding this same monitor, so the swap never
        // lands during a token lookup.
        synchronized (this)
        {
            this.tokenProvider = tokenProvider;
        }
        // Bound to the main looper, so listener callbacks run on the main thread whichever thread
        // posts the event; a second init replaces it.
        handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg) {

                ProgressEvent event = (ProgressEvent) msg.obj;
                Iterator<Uploader.UploadListener> iterator= listeners.iterator();
                while(iterator.hasNext())
                {
                    Uploader.UploadListener listener = iterator.next();
                    // Each listener gets onProcess before the event's own callback, with figures
                    // read from the current upload rather than from the event.
                    if(upload!=null)
                    {
                        TransferProgress progress = upload.getProgress();
                        listener.onProcess(BS2Uploader.this,(float)progress.getPercentTransferred(),progress.getTotalBytesToTransfer(), progress.getBytesTransferred());
                    }
                    // Only started, completed and failed events lead to a further callback; other
                    // types stop after the progress call.
                    switch (event.getEventType())
                    {
                        case TRANSFER_STARTED_EVENT:
                        {
                            listener.onStart(BS2Uploader.this);
                            break;
                        }

                        case TRANSFER_COMPLETED_EVENT:
                        {

                            // downloadUrl was written on the posting thread before this message
                            // was sent, so it holds this upload's URL unless that fetch was
                            // interrupted.
                            listener.onComplete(BS2Uploader.this,downloadUrl);
                        }
                        break;

                        case TRANSFER_FAILED_EVENT:
                            listener.onError(BS2Uploader.this,ResultCodes.ResultCode.FAILED);
                            break;
                        default:
                            break;
                    }
                }
                // Clearing both fields lets start() begin a new upload, also after a failure, and
                // makes resume() return j.
                if(event.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT
                        || event.getEventType() == ProgressEventType.TRANSFER_FAILED_EVENT)
                {
                    upload = null;
                    persistableUpload = null;
                }
            }
        };
        return ResultCodes.ResultCode.SUCCESS;
    }

    // Serves both start() and resume(), so a resumed upload fetches its download URL too.
    private final AsyncProgressListener progressListener = new AsyncProgressListener() {
        @Override
        public void HandlePersistableTransfer(PersistableTransfer persistableTransfer) {

        }
        @Override
        public void HandleProgressChanged(ProgressEvent event) {
            // The download URL exists only once the upload has completed, so this callback blocks
            // on waitForUploadResult before posting the event.
            if(event.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT)
            {
                if(upload != null)
                {
                    try {
                        UploadResult  result = upload.waitForUploadResult();
                        downloadUrl = result.getDownloadUrl();
                    } catch (InterruptedException ie) {
                        // Listeners get onError here, on the calling thread, and the completion
                        // event is still posted afterwards.
                        Iterator<Uploader.UploadListener> iterator= listeners.iterator();
                        while(iterator.hasNext()) {
                            Uploader.UploadListener listener = iterator.next();
                            listener.onError(BS2Uploader.this, ResultCodes.ResultCode.FAILED);
                        }
                    }
                }
            }
            // Posting instead of calling listeners here moves every callback onto the main looper,
            // in the order the events arrived.
            Message message = handler.obtainMessage();
            message.obj = event;
            message.sendToTarget();
        }
    };

    @Override
    public int start() {
        // A running or paused upload makes a second call a no-op that still returns SUCCESS.
        if(upload!=null)
        {
            return ResultCodes.ResultCode.SUCCESS;
        }
        try {
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.withForceOnceUpload(forceOnceUpload);
            // For example, a stream with 1024 bytes available declares size 1024. An IOException
            // from available() returns FAILURE and leaves upload null.
            uploadRequest.withBucketName(bucket).withKeyName(key).withInput(inputStream).withSize(inputStream.available()).withProgressListener(progressListener);
            upload = client.upload(uploadRequest);
        } catch (IOException e) {
            return ResultCodes.ResultCode.FAILURE;
        }
        return ResultCodes.ResultCode.SUCCESS;
    }

    @Override
    public int stop() {
        if(upload==null)
        {
            AppLogUtil.e("UploaderImpl","unable to stop,need to start upload first");
            return ResultCodes.ResultCode.INVALID_PARAMETER;
        }
        // Cancelling keeps the persistable state for resume(), and clearing upload lets start()
        // begin a fresh one. A null result means there is nothing to resume, and c is returned.
        persistableUpload = upload.cancel();
        upload = null;
        if (persistableUpload == null)
        {

            return ResultCodes.ResultCode.FAILURE;
        }
        return ResultCodes.ResultCode.SUCCESS;
    }

    @Override
    public int setUploadBlockSize(long blockSize) {
        return 0;
    }

    @Override
    public int pause() {
        if(upload==null)
        {
            AppLogUtil.e("UploaderImpl", "unable to pause, need to start upload first");
            return ResultCodes.ResultCode.INVALID_PARAMETER;
        }
        // Like stop(), this cancels the upload and keeps its persistable state for resume(). With
        // nothing to resume, upload is cleared so that start() may begin it again.
        persistableUpload = upload.cancel();
        if (persistableUpload == null) {
            upload = null;
            return ResultCodes.ResultCode.FAILURE;
        }
        // upload stays non-null here, so start() returns SUCCESS without beginning a new transfer
        // until resume() replaces it.
        return ResultCodes.ResultCode.SUCCESS;
    }

    @Override
    public int resume() {
        if(persistableUpload==null)
        {
            AppLogUtil.e("UploaderImpl","unable to resume,need to start upload from a file and cancel");
            return ResultCodes.ResultCode.INVALID_PARAMETER;
        }
        ResumeUploadRequest resumeUploadRequest = new ResumeUploadRequest();
        resumeUploadRequest.withPersistableUpload(persistableUpload).withProgressListener(progressListener);
        // The new Upload replaces the paused one. Clearing persistableUpload means a second
        // resume() without another pause or stop returns INVALID_PARAMETER.
        upload = client.resumeUpload(resumeUploadRequest);
        persistableUpload = null;
        return ResultCodes.ResultCode.SUCCESS;
    }


    @Override
    public synchronized String getDownloadUrl() {
        return downloadUrl;
    }

    public int init(boolean forceOnceUpload, String bucket, String key, InputStream inputStream, Uploader.TokenProvider provider)
    {
        // Set before delegating, so it stays changed even when init rejects the other arguments.
        this.forceOnceUpload = forceOnceUpload;

       return init(bucket,key,inputStream,provider);
    }

    @Override
    public void setContentType(String contentType) {

    }

    @Override
    public int addEventListener(Uploader.UploadListener listener) {
        // HashSet.add returns false for a listener that is already registered, which gives
        // FAILURE. Removing an absent listener gives FAILURE the same way.
        if(listeners.add(listener))
            return ResultCodes.ResultCode.SUCCESS;
        return ResultCodes.ResultCode.FAILURE;
    }

    @Override
    public int removeEventListener(Uploader.UploadListener listener) {
        if(listeners.remove(listener))
            return ResultCodes.ResultCode.SUCCESS;
        return ResultCodes.ResultCode.FAILURE;
    }

    @Override
    public String getSessionToken(String authType, String bucket, String key) throws BS2ServiceException, BS2ClientException {
        // Delegates with ssl 0; the four-argument form never reads ssl.
        return getSessionToken(authType,bucket,key,0);
    }

    @Override
    public String getSessionToken(String authType, String bucket, String key,int ssl) throws BS2ServiceException, BS2ClientException {

        synchronized (this)
        {
            // With no provider, as before the first successful init, null is returned as the
            // token.
            if(tokenProvider!=null)
            {
                return tokenProvider.getToken(authType,bucket,key);
            }
        }
        return null;
    }
}
