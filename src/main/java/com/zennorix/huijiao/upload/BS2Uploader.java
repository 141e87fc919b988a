package com.zennorix.huijiao.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.request.k;
import com.yy.yycloud.bs2.request.l;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.d;
import com.yy.yycloud.bs2.upload.a_2;
import com.yy.yycloud.bs2.transfer.f;
import com.yy.yycloud.bs2.transfer.g;
import com.yy.yycloud.bs2.transfer.h;
import com.yy.yycloud.bs2.transfer.i;
import com.yy.yycloud.bs2.transfer.j;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BS2Uploader implements com.yy.yycloud.bs2.a.a,a_2 {

    private String bucket;
    private String key;
    private InputStream inputStream;
    private a_2.b tokenProvider;
    private boolean forceOnceUpload = true;
    private h  client;
    private j upload;
    private g persistableUpload;
    private String downloadUrl;
    private Handler handler;
    private Set<a_2.a> listeners = new HashSet<>();

    public BS2Uploader()
    {
        client = new h(this,new com.yy.yycloud.bs2.c.b());
    }

    @Override
    public int init(String bucket, String key, InputStream inputStream, a_2.b tokenProvider) {
        // Any null argument returns j and leaves the previous state unchanged.
        if(bucket == null || key == null || inputStream == null || tokenProvider == null)
        {
            return com.yy.yycloud.bs2.a_2.a.j;
        }
        this.bucket = bucket;
        this.key = key;
        this.inputStream = inputStream;
        // getSessionToken reads tokenProvider under the same lock and may run on another thread.
        synchronized (this)
        {
            this.tokenProvider = tokenProvider;
        }
        // The handler is only created here, so init must run before start() or resume() posts
        // events.
        handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg) {

                com.yy.yycloud.bs2.event.a event = (com.yy.yycloud.bs2.event.a) msg.obj;
                Iterator<a_2.a> iterator= listeners.iterator();
                while(iterator.hasNext())
                {
                    a_2.a listener = iterator.next();
                    // Each event first gives every listener a progress update, then the callback
                    // for that event type.
                    if(upload!=null)
                    {
                        i progress = upload.getProgress();
                        listener.onProcess(BS2Uploader.this,(float)progress.getPercentTransferred(),progress.getTotalBytesToTransfer(), progress.getBytesTransferred());
                    }
                    switch (event.getEventType())
                    {
                        case TRANSFER_STARTED_EVENT:
                        {
                            listener.onStart(BS2Uploader.this);
                            break;
                        }

                        case TRANSFER_COMPLETED_EVENT:
                        {

                            listener.onComplete(BS2Uploader.this,downloadUrl);
                            // Clearing both fields lets start() begin a new upload and makes
                            // resume() return j.
                            upload = null;
                            persistableUpload = null;
                        }
                        break;

                        case TRANSFER_FAILED_EVENT:
                            listener.onError(BS2Uploader.this,com.yy.yycloud.bs2.a_2.a.t);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        return com.yy.yycloud.bs2.a_2.a.a;
    }

    @Override
    public int start() {
        // If an upload is already running, this returns success and does not start a second one.
        if(upload!=null)
        {
            return com.yy.yycloud.bs2.a_2.a.a;
        }
        try {
            k uploadRequest = new k();
            uploadRequest.withForceOnceUpload(forceOnceUpload);
            uploadRequest.withBucketName(bucket).withKeyName(key).withInput(inputStream).withSize(inputStream.available()).withProgressListener(new d() {
                @Override
                public void HandlePersistableTransfer(f persistableTransfer) {

                }
                @Override
                public void HandleProgressChanged(com.yy.yycloud.bs2.event.a event) {
                    // Completion is resolved here, before the event is posted, so downloadUrl is
                    // already set when the main-thread handler passes it to onComplete.
                    if(event.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT)
                    {
                        if(upload != null)
                        {
                            try {
                                com.yy.yycloud.bs2.transfer.a.b  result = upload.waitForUploadResult();
                                downloadUrl = result.getDownloadUrl();
                            } catch (InterruptedException ie) {
                                Iterator<a_2.a> iterator= listeners.iterator();
                                while(iterator.hasNext()) {
                                    a_2.a listener = iterator.next();
                                    listener.onError(BS2Uploader.this, com.yy.yycloud.bs2.a_2.a.t);
                                }
                            }
                        }
                    }
                    // Every progress event is sent to the main looper, so the listener callbacks
                    // in handleMessage run on the UI thread.
                    Message message = handler.obtainMessage();
                    message.obj = event;
                    message.sendToTarget();
                }
            });
            upload = client.upload(uploadRequest);
        } catch (IOException e) {
            return com.yy.yycloud.bs2.a_2.a.c;
        }
        return com.yy.yycloud.bs2.a_2.a.a;
    }

    @Override
    public int stop() {
        if(upload==null)
        {
            AppLogUtil.e("UploaderImpl","unable to stop,need to start upload first");
            return com.yy.yycloud.bs2.a_2.a.j;
        }
        // Cancelling keeps the persistable state for resume(). A null result means there is
        // nothing to resume, and c is returned.
        persistableUpload = upload.cancel();
        if (persistableUpload == null)
        {

            return com.yy.yycloud.bs2.a_2.a.c;
        }
        return com.yy.yycloud.bs2.a_2.a.a;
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
            return com.yy.yycloud.bs2.a_2.a.j;
        }
        // This does the same as stop(): it cancels the upload and keeps its persistable state for
        // resume().
        persistableUpload = upload.cancel();
        if (persistableUpload == null) {
            return com.yy.yycloud.bs2.a_2.a.c;
        }
        return com.yy.yycloud.bs2.a_2.a.a;
    }

    @Override
    public int resume() {
        if(persistableUpload==null)
        {
            AppLogUtil.e("UploaderImpl","unable to resume,need to start upload from a file and cancel");
            return com.yy.yycloud.bs2.a_2.a.j;
        }
        l resumeUploadRequest = new l();
        resumeUploadRequest.withPersistableUpload(persistableUpload).withProgressListener(new d() {
            @Override
            public void HandlePersistableTransfer(f persistableTransfer) {

            }

            @Override
            public void HandleProgressChanged(com.yy.yycloud.bs2.event.a event) {
                Message message = handler.obtainMessage();
                message.obj = event;
                message.sendToTarget();
            }
        });
        // The resumed transfer replaces upload. Clearing persistableUpload means a second resume()
        // returns j until the next pause or stop.
        upload = client.resumeUpload(resumeUploadRequest);
        persistableUpload = null;
        return com.yy.yycloud.bs2.a_2.a.a;
    }


    @Override
    public synchronized String getDownloadUrl() {
        return downloadUrl;
    }

    public int init(boolean forceOnceUpload, String bucket, String key, InputStream inputStream, a_2.b provider)
    {
        // This flag is kept even if the delegated init rejects its arguments. Its default is true.
        this.forceOnceUpload = forceOnceUpload;

       return init(bucket,key,inputStream,provider);
    }

    @Override
    public void setContentType(String contentType) {

    }

    @Override
    public int addEventListener(a_2.a listener) {
        // Listeners are held in a set, so adding the same listener twice returns c. Removing one
        // that was never added also returns c.
        if(listeners.add(listener))
            return com.yy.yycloud.bs2.a_2.a.a;
        return com.yy.yycloud.bs2.a_2.a.c;
    }

    @Override
    public int removeEventListener(a_2.a listener) {
        if(listeners.remove(listener))
            return com.yy.yycloud.bs2.a_2.a.a;
        return com.yy.yycloud.bs2.a_2.a.c;
    }

    @Override
    public String getSessionToken(String authType, String bucket, String key) throws BS2ServiceException, BS2ClientException {
        // Delegates with ssl set to 0.
        return getSessionToken(authType,bucket,key,0);
    }

    @Override
    public String getSessionToken(String authType, String bucket, String key,int ssl) throws BS2ServiceException, BS2ClientException {

        synchronized (this)
        {
            if(tokenProvider!=null)
            {
                return tokenProvider.getToken(authType,bucket,key);
            }
        }
        // Returns null when init has not yet set a token provider.
        return null;
    }
}
