/*
 * Entry point that validates upload, resumed-upload and delete requests, builds the matching task
 * and submits it to an ExecutorService, returning a handle at once. All tasks share one
 * HttpTransferService created from the manager's default credentials and resolver. Per-request
 * credentials, resolvers, retries, timeouts and custom headers travel with each task. resumeUpload
 * rebuilds a normal UploadRequest from a PersistableUpload and takes the same doUpload path as
 * upload, passing only the saved upload id in addition.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.event.TransferStateListener;
import com.yy.yycloud.bs2.logging.Checks;
import com.yy.yycloud.bs2.request.DownloadRequest;
import com.yy.yycloud.bs2.request.ResumeUploadRequest;
import com.yy.yycloud.bs2.request.UploadRequest;
import com.yy.yycloud.bs2.transfer.model.DeleteResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class TransferManager {

    private TransferService service;

    private ExecutorService executor;

    /**
     * Ten worker threads, all daemons, so pending transfers don't keep the JVM from exiting.
     */
    private static ExecutorService newDefaultExecutor() {
        return Executors.newFixedThreadPool(10, new ThreadFactory() {
            private final ThreadFactory delegate = Executors.defaultThreadFactory();

            @Override
            public Thread newThread(Runnable r) {
                // Wraps the JVM default factory so threads keep its defaults and only the daemon
                // flag changes.
                Thread t = delegate.newThread(r);
                t.setDaemon(true);
                return t;
            }
        });
    }


    /**
     * Each constructor without an executor argument gets a new default pool; credentials and
     * resolver may stay null.
     */
    public TransferManager() {
        this(null, null, newDefaultExecutor());
    }

    public TransferManager(DnsResolver dnsResolver) {
        this(null, dnsResolver, newDefaultExecutor());
    }

    public TransferManager(SessionTokenProvider credentials) {
        this(credentials, null, newDefaultExecutor());
    }

    public TransferManager(ExecutorService executor) {
        this(null, null, executor);
    }

    public TransferManager(SessionTokenProvider credentials, DnsResolver dnsResolver) {
        this(credentials, dnsResolver, newDefaultExecutor());
    }

    public TransferManager(DnsResolver dnsResolver, ExecutorService executor) {
        this(null, dnsResolver, executor);
    }

    public TransferManager(SessionTokenProvider credentials, ExecutorService executor) {
        this(credentials, null, executor);
    }

    public TransferManager(SessionTokenProvider credentials,
                           DnsResolver dnsResolver, ExecutorService executor) {

        // Only the executor is mandatory; null credentials and resolver go straight to
        // HttpTransferService.
        Checks.rejectNull(executor, "executor is not setted");
        service = new HttpTransferService(credentials, dnsResolver);
        this.executor = executor;
    }


    /**
     * uploadId is null for a fresh upload and the persisted id when resuming.
     */
    public Upload doUpload(UploadRequest request, String uploadId) {

        String bucketName = request.getBucketName();
        String keyName = request.getKeyName();
        InputStream input = request.getInput();
        Long size = request.getSize();
        File file = request.getFile();
        boolean forceOnceUpload = request.getForceOnceUpload();
        SessionTokenProvider requestCredentials = request.getRequestCredentials();
        ProgressListener progressListener = request.getProgressListener();

        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectNull(progressListener, "progressListener is not setted");

        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        // With forceOnceUpload an empty key is accepted; otherwise the key must be non-empty.
        if (!forceOnceUpload) {
            Checks.rejectEmptyValue(keyName, "keyname can't be empty string");
        }

        // Exactly one source must be given: a file or an input stream, not both and not neither.
        if ((file == null && input == null) || (file != null && input != null))
            throw new IllegalArgumentException("input stream or file param invalid");


        // For a file the size always comes from file.length(), overriding any size in the request,
        // and the stream is opened here and handed to the task.
        if (file != null) {
            size = file.length();
            Checks.rejectEmptyValue(size, "size can't be 0");

            try {
                input = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new BS2ClientException(e.toString(), e);
            }

            Checks.rejectNull(input, "file input stream is null");
        } else if (input != null) {
            // A forced single upload from a stream needs its size up front.
            if (forceOnceUpload)
                Checks.rejectNull(size, "size is not setted");

            // An unknown stream length goes on as -1. For example, a stream with no size and
            // forceOnceUpload false reaches UploadTask with size -1.
            if (size == null) {
                size = -1L;
            } else {
                Checks.rejectEmptyValue(size, "size can't be 0");
            }
        }


        // Optional settings; none of these are validated here.
        Long blockSize = request.getBlockSize();
        Integer retryTimes = request.getRetryTimes();
        Integer retryInterval = request.getRetryInterval();
        Integer connectTimeout = request.getConnectTimeout();
        Integer readTimeout = request.getReadTimeout();
        Integer writeTimeout = request.getWriteTimeout();

        Map<String, String> customQueryParameters = Checks.copyMap(request.getCustomQueryParameters());
        Map<String, String> customRequestHeaders = Checks.copyMap(request.getCustomRequestHeaders());

        DnsResolver dnsResolver = request.getDnsResolver();

        UploadTask uploadTask = new UploadTask(service, bucketName, keyName, uploadId, input, file, size, blockSize,
                forceOnceUpload, requestCredentials, retryTimes, retryInterval, connectTimeout, readTimeout, writeTimeout,
                customQueryParameters, customRequestHeaders, dnsResolver, progressListener
        );
        // Submitted right away; the caller gets the Future and the task wrapped together.
        Future future = executor.submit(uploadTask);

        return new UploadResultFuture(future, uploadTask);
    }


    public Upload upload(UploadRequest request) {

        // A null request is rejected here because doUpload reads from it without checking.
        Checks.rejectNull(request, "request is null");

        return doUpload(request, null);
    }


    /**
     * Rebuilds a file upload from the persisted state. The saved part size becomes the block size,
     * and credentials, listener and resolver come from the resume request.
     */
    public Upload resumeUpload(ResumeUploadRequest request) {
        Checks.rejectNull(request, "request is null");

        PersistableUpload upload = request.getPersistableUpload();
        Checks.rejectNull(upload, "persist upload is null");

        UploadRequest uploadRequest = new UploadRequest();

        uploadRequest.withBucketName(upload.getBucketName())
                .withKeyName(upload.getKey())
                .withFile(new File(upload.getFile()))
                .withBlockSize(upload.getPartSize())
                .withRequestCredentials(request.getRequestCredentials())
                .withProgressListener(request.getProgressListener())
                .withDnsResolver(request.getDnsResolver());

        // Only non-null overrides are copied, so the new UploadRequest otherwise keeps its own
        // defaults.
        if (request.getRetryTimes() != null) uploadRequest.withRetryTimes(request.getRetryTimes());
        if (request.getRetryInterval() != null) uploadRequest.withRetryInterval(request.getRetryInterval());
        if (request.getConnectTimeout() != null) uploadRequest.withConnectTimeout(request.getConnectTimeout());
        if (request.getReadTimeout() != null) uploadRequest.withReadTimeout(request.getReadTimeout());
        if (request.getWriteTimeout() != null) uploadRequest.withWriteTimeout(request.getWriteTimeout());
        if (request.getCustomRequestHeaders() != null)
            for (Map.Entry<String, String> entry : request.getCustomRequestHeaders().entrySet()) {
                uploadRequest.putCustomRequestHeader(entry.getKey(), entry.getValue());
            }

        if (request.getCustomQueryParameters() != null)
            for (Map.Entry<String, String> entry : request.getCustomQueryParameters().entrySet()) {
                uploadRequest.putCustomQueryParameter(entry.getKey(), entry.getValue());
            }

        // Passing the saved upload id is the only difference from a fresh upload().
        return doUpload(uploadRequest, upload.getUploadId());
    }


    /**
     * Deletes reuse DownloadRequest for bucket, key and options. The task reports through its
     * TransferStateListener rather than a progress listener.
     */
    public TransferTask delete(DownloadRequest request) {

        Checks.rejectNull(request, "request is null");

        String bucketName = request.getBucketName();
        String keyName = request.getKeyName();

        SessionTokenProvider requestCredentials = request.getRequestCredentials();
        TransferStateListener transferStateChangeListener = request.getTransferStateChangeListener();

        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        // Required because DeleteCallable calls the listener on every state change.
        Checks.rejectNull(transferStateChangeListener, "transferStateChangeListener is not setted");

        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(keyName, "key can't be empty string");


        Integer retryTimes = request.getRetryTimes();
        Integer retryInterval = request.getRetryInterval();
        Integer connectTimeout = request.getConnectTimeout();
        Integer readTimeout = request.getReadTimeout();
        Integer writeTimeout = request.getWriteTimeout();

        Map<String, String> customQueryParameters = Checks.copyMap(request.getCustomQueryParameters());
        Map<String, String> customRequestHeaders = Checks.copyMap(request.getCustomRequestHeaders());

        DnsResolver dnsResolver = request.getDnsResolver();

        DeleteCallable downloader = new DeleteCallable(service, bucketName, keyName, requestCredentials, retryTimes,
                retryInterval, connectTimeout, readTimeout, writeTimeout,
                customQueryParameters, customRequestHeaders, dnsResolver, transferStateChangeListener);

        // Submitted right away; the returned DeleteTaskResult exposes the Future together with the
        // callable's live state.
        Future<DeleteResult> future = executor.submit(downloader);
        return new DeleteTaskResult(future, downloader);
    }
}
