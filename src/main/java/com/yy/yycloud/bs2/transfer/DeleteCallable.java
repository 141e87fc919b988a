/*
 * Runs one object delete on an executor thread. call() logs the options, builds a
 * BucketKeyRequest, applies the optional per-request settings and hands the request to
 * TransferService.delete. The TransferStateListener is told InProgress and then Completed, or
 * Failed on any exception. State and the recorded exception are volatile because DeleteTaskResult
 * reads them from other threads while the task runs.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.event.TransferStateListener;
import com.yy.yycloud.bs2.logging.SdkLogger;
import com.yy.yycloud.bs2.request.BaseRequest;
import com.yy.yycloud.bs2.request.BucketKeyRequest;
import com.yy.yycloud.bs2.transfer.model.DeleteResult;

import java.util.Map;
import java.util.concurrent.Callable;

class DeleteCallable implements Callable<DeleteResult> {

    private static SdkLogger log = SdkLogger.getLogger(DeleteCallable.class);

    /**
     * Stays null unless call() failed; any failure is stored as a BS2ClientException.
     */
    private volatile BS2ClientException exception;
    /**
     * Waiting until doDelete starts, and updated before each listener callback.
     */
    private volatile Transfer.TransferState state = Transfer.TransferState.Waiting;

    private TransferService service;
    private String bucketName;
    private String keyName;
    private SessionTokenProvider credentials;
    /**
     * Nullable options: a null value leaves the request's own default in place (see applyOptions).
     */
    private Integer retryTimes;
    private Integer retryInterval;
    private Integer connectTimeout;
    private Integer readTimeout;
    private Integer writeTimeout;
    private Map<String, String> customQueryParameters;
    private Map<String, String> customRequestHeaders;
    private DnsResolver dnsResolver;

    /**
     * Called on every state change without a null check, so it must be set; TransferManager.delete
     * rejects a null listener.
     */
    private TransferStateListener stateListener;


    public DeleteCallable(TransferService service, String bucketName, String keyName, SessionTokenProvider credentials,
                          Integer retryTimes, Integer retryInterval, Integer connectTimeout, Integer readTimeout,
                          Integer writeTimeout, Map<String, String> customQueryParameters,
                          Map<String, String> customRequestHeaders, DnsResolver dnsResolver, TransferStateListener stateListener) {
        this.service = service;
        this.bucketName = bucketName;
        this.keyName = keyName;
        this.credentials = credentials;
        this.retryTimes = retryTimes;
        this.retryInterval = retryInterval;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.customQueryParameters = customQueryParameters;
        this.customRequestHeaders = customRequestHeaders;
        this.dnsResolver = dnsResolver;
        this.stateListener = stateListener;
    }

    private void logInfo(String format, Object... args) {
        // The hashCode prefix tells apart the log lines of deletes running at the same time in the
        // pool.
        log.info(String.format("[%d] ", this.hashCode()) + String.format(format, args));
    }

    private void logWarn(String format, Object... args) {
        log.warn(String.format("[%d] ", this.hashCode()) + String.format(format, args));
    }

    private void notifyInProgress() throws InterruptedException {
        state = Transfer.TransferState.InProgress;
        stateListener.transferStateChanged(state);
    }



    private void notifyCompleted() throws InterruptedException {

        state = Transfer.TransferState.Completed;
        stateListener.transferStateChanged(state);
    }

    private void notifyFailed() {
        state = Transfer.TransferState.Failed;
        stateListener.transferStateChanged(state);
    }

    /**
     * Custom headers and query parameters go in first, then only the non-null retry and timeout
     * values. Credentials and resolver are always set, even when null.
     */
    private void applyOptions(BaseRequest<? extends BaseRequest> request) {
        if (customRequestHeaders != null)
            for (Map.Entry<String, String> entry : customRequestHeaders.entrySet()) {
                request.putCustomRequestHeader(entry.getKey(), entry.getValue());
            }
        if (customQueryParameters != null)
            for (Map.Entry<String, String> entry : customQueryParameters.entrySet()) {
                request.putCustomQueryParameter(entry.getKey(), entry.getValue());
            }
        if (retryTimes != null) request.withRetryTimes(retryTimes);
        if (retryInterval != null) request.withRetryInterval(retryInterval);
        if (connectTimeout != null) request.withConnectTimeout(connectTimeout);
        if (readTimeout != null) request.withReadTimeout(readTimeout);
        if (writeTimeout != null) request.withWriteTimeout(writeTimeout);
        request.withRequestCredentials(credentials)
                .withDnsResolver(dnsResolver);
    }

    /**
     * Other exceptions are wrapped with their toString as the message and kept as the cause, so
     * getException has a single type for callers.
     */
    private void recordException(Exception exception) {
        if (exception instanceof BS2ClientException)
            this.exception = (BS2ClientException) exception;
        else
            this.exception = new BS2ClientException(exception.toString(), exception);
    }

    @Override
    public DeleteResult call() throws Exception {

        logInfo("bucket :%s, key :%s, retryTimes : %d, retryInterval : %d, " +
                "connectTimeout :%d, readTimeout :%d, writeTimeout :%d", bucketName, keyName, retryTimes, retryInterval,
                connectTimeout, readTimeout, writeTimeout);

        try {

            return doDelete();

        } catch (Exception e) {

            logWarn("deletecallable throws exception, e :%s", e.toString());

            // Recorded before notifyFailed, so a listener that reacts to Failed can already read
            // getException.
            recordException(e);

            notifyFailed();

            // Rethrown unchanged, so the Future's ExecutionException carries the original cause
            // for DeleteTaskResult.
            throw e;
        }
    }

    private DeleteResult doDelete() throws InterruptedException {

        // The listener sees InProgress before the request is built; if delete throws, Completed is
        // never sent and call() sends Failed instead.
        notifyInProgress();

        logInfo("delete starts");
        BucketKeyRequest request = new BucketKeyRequest();
        applyOptions(request);
        request.withBucketName(bucketName)
                .withKeyName(keyName);

        service.delete(request);

        logInfo("delete complete");

        notifyCompleted();

        // Returns a fresh empty DeleteResult; the service's DeleteObjectResult is not passed on.
        return new DeleteResult();
    }


    public Transfer.TransferState getState() {
        return state;
    }

    public BS2ClientException getException() {
        return exception;
    }


}
