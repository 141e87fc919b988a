/*
 * Uploads objects to and deletes them from a bucket-based storage service over plain HTTP with
 * OkHttp, in one shot or as a multipart sequence of init, last-part query, part upload and
 * complete. Each public operation checks its request, builds a host, path and query, and passes a
 * byte body to executeRequest. executeRequest resolves server IPs, signs each try with a session
 * token, and retries server errors and I/O failures. It reports statistics for every try and for
 * the whole call. Multipart calls share an upload token of the form "v1/zone/uploadId", built
 * after init and parsed again by later calls, whose zone is used as their host.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.conf.DomainConfig;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.logging.Checks;
import com.yy.yycloud.bs2.logging.SdkLogger;
import com.yy.yycloud.bs2.request.BaseRequest;
import com.yy.yycloud.bs2.request.BucketKeyRequest;
import com.yy.yycloud.bs2.request.ByteProgress;
import com.yy.yycloud.bs2.request.CompleteMultipartUploadRequest;
import com.yy.yycloud.bs2.request.DeleteObjectRequest;
import com.yy.yycloud.bs2.request.DeleteObjectResult;
import com.yy.yycloud.bs2.request.ListPartsRequest;
import com.yy.yycloud.bs2.request.MultipartUploadResult;
import com.yy.yycloud.bs2.request.ObjectInfo;
import com.yy.yycloud.bs2.request.PartInfo;
import com.yy.yycloud.bs2.request.PutObjectRequest;
import com.yy.yycloud.bs2.request.TransferOutcome;
import com.yy.yycloud.bs2.request.UploadPartRequest;
import com.yy.yycloud.bs2.stat.StatReporter;
import com.yy.yycloud.bs2.stat.model.DetailedReport;
import com.yy.yycloud.bs2.stat.model.RequestRecord;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds default credentials and a default resolver, used when a request brings none, plus one base
 * OkHttpClient that executeRequest copies for each call.
 */
class HttpTransferService implements TransferService {

    private static SdkLogger log = SdkLogger.getLogger(HttpTransferService.class);

    /**
     * Fallback token source for requests without their own credentials; if both are null,
     * executeRequest rejects the call.
     */
    private SessionTokenProvider credentials;
    /**
     * Fallback resolver; when it and the request's resolver are both null, requests connect to the
     * host name directly.
     */
    private DnsResolver dnsResolver;


    /**
     * Template client only: executeRequest derives a per-call client from it with newBuilder, so
     * derived clients share its connection pool and dispatcher.
     */
    private OkHttpClient httpClient;

    public HttpTransferService() {
        this(null, null);
    }

    public HttpTransferService(DnsResolver dnsResolver) {
        this(null, dnsResolver);
    }

    public HttpTransferService(SessionTokenProvider credentials) {
        this(credentials, null);
    }

    public HttpTransferService(SessionTokenProvider credentials, DnsResolver dnsResolver) {
        this.credentials = credentials;
        this.dnsResolver = dnsResolver;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // With NO_PROXY, connections go straight to the chosen IP or host, ignoring any system
        // proxy settings.
        httpClientBuilder.proxy(Proxy.NO_PROXY);
        httpClient = httpClientBuilder.build();
    }

    /**
     * Always throws, wrapping a transport failure as a BS2ServiceException of type Service with
     * the cause attached.
     */
    private void throwHttpClientException(Exception ex) {
        log.warn("throw http client exception : %s", ex.toString());
        BS2ServiceException bs2Err = new BS2ServiceException(ex.toString(), ex);
        bs2Err.setErrorType(BS2ServiceException.ErrorType.Service);
        throw bs2Err;
    }

    /**
     * Always throws, carrying the HTTP status, the server's error-code header and the raw response
     * body on the exception.
     */
    private void throwResponseException(int httpStatus, String errorCode, String errorMsg) {
        log.warn("throw http response exception : statusCode = %d, errorCode = %s",
                httpStatus, errorCode);
        BS2ServiceException bs2Err = new BS2ServiceException("server http response code invalid");
        bs2Err.setErrorType(BS2ServiceException.ErrorType.Service);
        bs2Err.setStatusCode(httpStatus);
        bs2Err.setErrorCode(errorCode);
        bs2Err.setRawResponseContent(errorMsg);
        throw bs2Err;
    }

    /**
     * Entries with empty names are skipped, and header() replaces an earlier value of the same
     * name, so the Content-MD5, Authorization and Host headers set later in executeRequest
     * override custom ones.
     */
    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().length() == 0) {
                continue;
            }
            builder.header(entry.getKey(), entry.getValue());
        }
        return;
    }

    /**
     * Appends custom parameters, URL-encoded, starting with ? only when the query is empty, and
     * drops names in the pipe-separated protected list, compared case-insensitively. Example:
     * query "?uploadid=7", protected "uploadid|partnumber", params {uploadid=9, a="b c"} gives
     * "?uploadid=7&a=b+c". Parameter order follows the map's iteration order.
     */
    private String appendQueryParams(String query,
                                     Map<String, String> cusomQueryParams,
                                     String protectQueryNames) {
        if (cusomQueryParams == null) {
            return query;
        }

        // An empty protected list splits into one empty name, which never matches because empty
        // keys are skipped below, so nothing is protected.
        String pnames[] = protectQueryNames.split("\\|");

        for (Map.Entry<String, String> entry : cusomQueryParams.entrySet()) {
            if (entry.getKey().length() == 0) {
                continue;
            }
            boolean isProtected = false;
            for (String qname : pnames) {
                if (qname.toLowerCase().equals(entry.getKey().toLowerCase())) {
                    isProtected = true;
                    break;
                }
            }
            if (isProtected) {
                continue;
            }
            if (query.length() == 0) {
                query += String.format("?%s=%s",
                        URLEncoder.encode(entry.getKey()), URLEncoder.encode(entry.getValue()));
            } else {
                query += String.format("&%s=%s",
                        URLEncoder.encode(entry.getKey()), URLEncoder.encode(entry.getValue()));
            }
        }
        return query;
    }

    /**
     * Returns null when there is no resolver, meaning connect by host name. Otherwise it returns
     * the non-empty list shuffled, so calls start on different servers. Any failure, including an
     * empty answer, surfaces as BS2ClientException.
     */
    private List<String> resolveIpList(String hostName, DnsResolver resolver) {
        if (resolver == null) {
            return null;
        }
        try {
            List<String> ips = resolver.resovle(hostName);
            if (ips == null || ips.size() == 0) {
                throw new BS2ClientException("iplist from dns resolver is empty, check implemention");
            }
            Collections.shuffle(ips);
            return ips;
        } catch (BS2ClientException ex) {
            // Rethrown as is so the empty-list error is not wrapped a second time.
            throw ex;
        } catch (Exception ex) {
            throw new BS2ClientException(ex.toString(), ex);
        }
    }

    /**
     * Round-robin over the resolved IPs, picking the entry after lastIp and wrapping to the first.
     * On the first try lastIp is "", indexOf gives -1, so index 0 is used. With [a, b, c] the
     * tries go a, b, c, a.
     */
    private String selectNextIp(String host, List<String> ips, String lastIp) {

        if (ips == null) {
            return host;
        } else if (ips.size() == 1) {
            return ips.get(0);
        } else {
            int idx = ips.indexOf(lastIp) + 1;
            if (idx >= ips.size()) {
                idx = 0;
            }
            return ips.get(idx);
        }
    }

    /**
     * Restores the interrupt flag, then throws BS2ClientException, which executeRequest rethrows
     * at once, ending the retry loop.
     */
    private void sleep(int miliseconds) {
        try {
            TimeUnit.MILLISECONDS.sleep(miliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new BS2ClientException(e.toString(), e);
        }
    }

    /**
     * Returns the successful Response still open; the caller must read and close it. At most
     * retryTimes+1 tries are made. A 5xx or an IOException waits retryInterval and tries the next
     * IP; a 4xx, a ProtocolException or any other error throws at once. Each try is reported as a
     * RequestRecord and the whole call as a DetailedReport.
     */
    private Response executeRequest(String bucketName,
                                    String keyName,
                                    BaseRequest<? extends BaseRequest> req,
                                    String method,
                                    String host,
                                    String keyPath,
                                    String query,
                                    String protectQueryNames,
                                    byte[] content) {

        // Read before bcrequestid is added, so only an id supplied by the caller is recorded as
        // the transaction id.
        String txRequestId = req.getCustomQueryParameters() == null ?
                null : req.getCustomQueryParameters().get("txrequestid");
        // A new id per call is stored among the request's custom parameters, so it is sent in the
        // query and stays the same across all retries.
        String bcRequestId = Checks.generateRequestId();
        req.putCustomQueryParameter("bcrequestid", bcRequestId);

        // The query is fixed before the loop, so every retry sends the same parameters.
        query = appendQueryParams(query, req.getCustomQueryParameters(), protectQueryNames);

        // Request credentials win over the service default.
        SessionTokenProvider credentials = req.getRequestCredentials() == null ?
                this.credentials : req.getRequestCredentials();
        Checks.rejectNull(credentials, "credentials is not setted");

        // Defaults, in milliseconds where timed: 2 retries (3 tries), 2 s between tries, 30 s
        // connect, 120 s read and write.
        int retryTimes = req.getRetryTimes() == null ? 2 : req.getRetryTimes();
        int retryInterval = req.getRetryInterval() == null ? 2_000 : req.getRetryInterval();
        int connTimeout = req.getConnectTimeout() == null ? 30_000 : req.getConnectTimeout();
        int readTimeout = req.getReadTimeout() == null ? 120_000 : req.getReadTimeout();
        int writeTimeout = req.getWriteTimeout() == null ? 120_000 : req.getWriteTimeout();

        // The custom Content-Type only sets the body's media type; without one,
        // application/octet-stream is used.
        String contentType = req.getCustomRequestHeaders() == null ?
                null : req.getCustomRequestHeaders().get("Content-Type");
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        // Spans the whole call; its status and error fields end holding the last try's values.
        DetailedReport reporter = new DetailedReport();
        reporter.txRequestId = txRequestId;
        reporter.bcRequestId = bcRequestId;
        reporter.bucketName = bucketName;
        reporter.keyName = keyName;
        reporter.host = host;
        reporter.method = method;
        reporter.path = keyPath;
        reporter.query = query;
        reporter.retryTimes = retryTimes;
        reporter.retryInterval = retryInterval;
        reporter.connectTimeout = connTimeout;
        reporter.readTimeout = readTimeout;
        reporter.writeTimeout = writeTimeout;
        reporter.contentLength = content == null ? null : (long) content.length;
        // Applies this request's timeouts to a copy, leaving the shared client unchanged.
        OkHttpClient.Builder httpClientBuilder = httpClient.newBuilder();
        httpClientBuilder.connectTimeout(connTimeout, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();

        int triedTimes = 0;

        // The MD5 of the body is Base64-encoded once, since every retry sends the same bytes.
        // Empty bodies get no Content-MD5 header. content is dereferenced here, so every caller
        // passes an empty array rather than null for GET, DELETE and empty POST.
        String contentMd5 = "";
        if (content.length > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(content);
                byte[] md5 = md.digest();
                contentMd5 = Checks.encodeBase64(md5);
            } catch (NoSuchAlgorithmException e) {
                log.error(" content data md5 error %s", e);
            }
        }

        try {
            reporter.startTime = System.currentTimeMillis();//指令开始时间

            //----------------------------
            // lookup ip
            //----------------------------
            long lookupIpStart = System.currentTimeMillis();
            // Resolution runs once per call; retries rotate through this fixed list rather than
            // resolving again.
            DnsResolver resolver = req.getDnsResolver() == null ? this.dnsResolver : req.getDnsResolver();
            final List<String> ips = this.resolveIpList(host, resolver);
            reporter.dnsLookupTime = System.currentTimeMillis() - lookupIpStart;
            // Records the host name, or the resolved IPs joined with commas.
            reporter.serverIps = ips == null ? host : Checks.joinString(",", ips);

            // An empty lastIp makes the first selection land on index 0.
            String lastIp = "";
            // triedTimes counts from 1, so with retryTimes 2 the tries are 1, 2, 3, and triedTimes
            // > retryTimes marks the third as the last.
            while (triedTimes <= retryTimes) {
                triedTimes++;
                reporter.triedTimes = triedTimes;
                //-----------------
                // try request
                //-----------------
                reporter.statusCode = null;
                // Status and error code are cleared each try, so a try that fails before any
                // response does not keep the previous try's values.
                reporter.errorCode = null;

                RequestRecord requestRecord = new RequestRecord();
                requestRecord.txRequestId = txRequestId;
                requestRecord.bcRequestId = bcRequestId;
                requestRecord.bucketName = bucketName;
                requestRecord.keyName = keyName;
                requestRecord.host = host;
                requestRecord.method = method;
                requestRecord.path = keyPath;
                requestRecord.query = query;
                requestRecord.contentLength = content == null ? null : (long) content.length;
                try {
                    requestRecord.startTime = System.currentTimeMillis();

                    long tokenStart = System.currentTimeMillis();
                    // A token is fetched on every try for this bucket, key and method, and its
                    // cost is timed apart from the request itself.
                    String token = credentials.getSessionToken(bucketName, keyName, method);
                    requestRecord.tokenTime = System.currentTimeMillis() - tokenStart;

                    Request.Builder requestBuilder = new Request.Builder();

                    // Custom headers go first, so the fixed headers set below replace any of the
                    // same name.
                    addHeaders(requestBuilder, req.getCustomRequestHeaders());

                    // Only GET, POST, PUT and DELETE are accepted, and only POST and PUT send
                    // content as a body. An unknown method throws IllegalArgumentException, which
                    // the generic catch turns into BS2ClientException without retry.
                    if (method.equals("GET")) {
                        requestBuilder.get();
                    } else if (method.equals("POST")) {
                        Checks.rejectNull(content, "data is not setted");
                        requestBuilder.post(RequestBody.create(MediaType.parse(contentType), content));
                    } else if (method.equals("PUT")) {
                        Checks.rejectNull(content, "data is not setted");
                        requestBuilder.put(RequestBody.create(MediaType.parse(contentType), content));
                    } else if (method.equals("DELETE")) {
                        requestBuilder.delete();
                    } else {
                        throw new IllegalArgumentException("invalid method name");
                    }

                    // Each try moves to the next IP, so a retry after a 5xx or an I/O error goes
                    // to another server when more than one was resolved.
                    String usedIp = selectNextIp(host, ips, lastIp);
                    lastIp = usedIp;
                    requestRecord.serverIp = usedIp;
                    String urlstr = String.format("http://%s/%s%s", usedIp, keyPath, query);
                    if (content.length > 0) {
                        requestBuilder.header("Content-MD5", contentMd5);
                    }
                    Request request = requestBuilder
                            .url(urlstr)
                            .header("Authorization", token)
                            .header("Host", host)
                            .build();
                    log.info("execute request , method:%s, url: %s, host: %s, path: %s " +
                                    ", triedTimes: %d , contentType: %s",
                            method, urlstr, host, keyPath, triedTimes, contentType);

                    long execStart = System.currentTimeMillis();
                    Response response = httpClient.newCall(request).execute();
                    requestRecord.executeTime = System.currentTimeMillis() - execStart;
                    log.info("execute request statuscode:%d , method:%s, url: %s , path : %s ",
                            response.code(), method, urlstr, keyPath);

                    requestRecord.statusCode = String.valueOf(response.code());
                    requestRecord.errorCode = response.header("error-code");

                    reporter.statusCode = requestRecord.statusCode;
                    reporter.errorCode = requestRecord.errorCode;

                    // A 2xx returns the open response. Below 500, or on the last try, the body is
                    // read into the thrown exception. Otherwise the 5xx response is closed to free
                    // its connection, and the loop retries after the interval.
                    if (response.isSuccessful()) {
                        return response;
                    } else if (response.code() < 500 || triedTimes > retryTimes) {
                        throwResponseException(response.code(),
                                response.header("error-code"),
                                response.body().string());
                    } else {
                        log.warn("execute request server internal error,try again. " +
                                        "statuscode:%d , method:%s, url: %s , path: %s ",
                                response.code(), method, urlstr, keyPath);
                        response.close();
                        sleep(retryInterval);
                    }

                } catch (BS2ClientException ex) {
                    // Client errors, including an interrupted sleep, end the call without retry.
                    requestRecord.stackTrace = Checks.getStackTrace(ex);
                    throw ex;
                } catch (ProtocolException ex) {
                    //this exception can't retry, just throw
                    requestRecord.stackTrace = Checks.getStackTrace(ex);
                    // ProtocolException is a subclass of IOException, so it must be caught first;
                    // otherwise it would be retried.
                    throwHttpClientException(ex);
                } catch (IOException ex) {
                    // Other I/O errors, such as timeouts or refused connections, are retried until
                    // the last try, which throws.
                    requestRecord.stackTrace = Checks.getStackTrace(ex);
                    //this exception can retry
                    if (triedTimes > retryTimes) {
                        throwHttpClientException(ex);
                    } else {
                        log.warn("execute request server connect error,try again. " +
                                "exception %s, host: %s , path: %s ", ex.toString(), host, keyPath);
                        sleep(retryInterval);
                    }
                } catch (Exception ex) {
                    // Unexpected errors are wrapped as BS2ClientException and not retried.
                    requestRecord.stackTrace = Checks.getStackTrace(ex);
                    ex.printStackTrace();
                    log.warn("execute request client exception. exception %s, host: %s , path: %s ",
                            ex.toString(), host, keyPath);
                    throw new BS2ClientException(ex.toString(), ex);
                } finally {
                    // Runs for every try, whether it returned, threw or will retry, so each try is
                    // reported exactly once.
                    requestRecord.endTime = System.currentTimeMillis();
                    StatReporter.report(requestRecord);
                }
            }
        } catch (Exception ex) {
            // The call-level report gets the stack trace before the exception goes on to the
            // caller.
            reporter.stackTrace = Checks.getStackTrace(ex);
            throw ex;
        } finally {
            reporter.endTime = System.currentTimeMillis();
            StatReporter.report(reporter);
        }
        // Reached only if the loop ends without returning or throwing, which the branches of the
        // last try rule out.
        throw new IllegalStateException("unreachable code");
    }

    /**
     * Reads until size bytes or end of stream; a short stream yields a trimmed copy, so the
     * result's length is what was read. Example: size 10 with 4 bytes left returns 4 bytes.
     */
    private byte[] readFully(InputStream input, int size) {
        byte[] data = new byte[size];
        int offset = 0;
        try {
            while (offset < size) {
                int rc = input.read(data, offset, size - offset);
                if (rc == -1) {
                    break;
                }
                offset += rc;
            }
            if (offset < size) {
                return Arrays.copyOf(data, offset);
            } else {
                return data;
            }
        } catch (IOException e) {
            log.warn("read inputstream exception %s, uploadId: %d", e.toString(), size);
            throw new BS2ClientException(e.toString(), e);
        }
    }

    /**
     * Fields parsed from an upload token string.
     */
    private static class UploadToken {
        public String zone;
        public String uploadId;
    }

    /**
     * Accepts exactly three slash-separated fields with "v1" first: "v1/z/u" gives zone z and
     * uploadId u, while "v2/z/u" or "v1/z/u/x" is rejected. split drops an empty trailing field,
     * so "v1/z/" fails the length check, while "v1//u" fails the empty-zone check.
     */
    private UploadToken parseUploadToken(String uploadToken) {
        Checks.rejectNull(uploadToken, "upload token can't be null");
        Checks.rejectEmptyValue(uploadToken, "upload token can't be empty string");

        String[] args = uploadToken.split("/");

        if (args.length != 3 || !args[0].equals("v1")) {
            throw new IllegalArgumentException("upload token format error");
        }

        String zone = args[1];
        String uploadId = args[2];

        Checks.rejectEmptyValue(uploadId, "uploadId can't be empty string");
        Checks.rejectEmptyValue(zone, "zone can't be empty string");

        UploadToken token = new UploadToken();
        token.zone = zone;
        token.uploadId = uploadId;

        return token;
    }

    /**
     * Inverse of parseUploadToken; this string is what callers receive and pass back as the upload
     * id.
     */
    private String buildUploadToken(String zone, String uploadId) {
        return String.format("v1/%s/%s", zone, uploadId);
    }

    /**
     * Sends a whole object as one PUT of at most 16777216 bytes, buffered in memory, and returns
     * the byte count, the ETag and a download URL on the bucket's download domain.
     */
    @Override
    public TransferOutcome uploadOnce(PutObjectRequest req)
            throws BS2ServiceException, BS2ClientException {
        Checks.rejectNull(req, "request can't be null");
        String bucketName = req.getBucketName();
        String keyName = req.getKeyName();
        Long size = req.getSize();
        InputStream input = req.getInput();
        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectNull(size, "size is not setted");
        Checks.rejectNull(input, "input is not setted");
        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(size, "size can't be 0");
        if (size > 16777216L) {
            throw new IllegalArgumentException("size is too large for one request");
        }

        // Asking for one byte more than declared catches streams of the wrong length: with size
        // 100, a 101-byte stream returns 101 and a 99-byte stream returns 99, and both fail the
        // check below.
        byte[] data = readFully(input, size.intValue() + 1);
        TransferOutcome outcome = new TransferOutcome();
        if (data.length != size) {
            throw new IllegalArgumentException("input stream size not equals to size param");
        }

        // The host is the bucket name followed by the upload domain; requests go to it or to its
        // resolved IPs.
        String host = bucketName + DomainConfig.getBs2UploadDomain();

        String path = keyName;
        String query = "";
        String protectQueries = "";
        Response response = executeRequest(bucketName,
                keyName,
                req,
                "PUT",
                host,
                path,
                query,
                protectQueries,
                data);

        try {
            String etag = response.header("ETag");
            Checks.rejectNull(etag, "etag is null");
            Checks.rejectEmptyValue(etag, "etag is empty");


            String bs2FileName = response.header("x-bs2-filename");
            // Only a null keyName is rejected, so it may be empty; the object is then named by the
            // server's x-bs2-filename header, which must be present.
            if (keyName.length() == 0) {
                Checks.rejectNull(bs2FileName, "bs2filename is null");
                Checks.rejectEmptyValue(bs2FileName, "bs2filename is empty");
            }
            String downloadPathName = keyName.length() != 0 ? keyName : bs2FileName;
            String downloadUrl = String.format("http://%s/%s",
                    bucketName + DomainConfig.getBs2DownloadDomain(),
                    downloadPathName);

            log.info("onceupload request response. etag: %s, bs2filename: %s, host: %s , " +
                            "path: %s , downloadUrl: %s ",
                    etag, bs2FileName, host, path, downloadUrl);
            outcome.setBytesTransfered(data.length);
            outcome.setETag(etag);
            outcome.setDownloadUrl(downloadUrl);
        } catch (Exception ex) {
            // Any failure reading the response, including a missing ETag, becomes a Service error,
            // and the finally block closes the response either way.
            ex.printStackTrace();
            log.warn("onceupload request result exception. exception %s, host: %s , " +
                            "path: %s ",
                    ex.toString(), host, path);
            BS2ServiceException bs2Err = new BS2ServiceException(ex.toString(), ex);
            bs2Err.setErrorType(BS2ServiceException.ErrorType.Service);
            throw bs2Err;
        } finally {
            response.close();
        }

        return outcome;
    }

    /**
     * Starts a multipart upload with an empty POST to ?uploads and returns a token built from the
     * JSON fields zone and uploadid; later part and complete calls use that zone as their host.
     */
    @Override
    public MultipartUploadResult initMultiPartUpload(DeleteObjectRequest req)
            throws BS2ServiceException, BS2ClientException {
        Checks.rejectNull(req, "request can't be null");
        String bucketName = req.getBucketName();
        String keyName = req.getKeyName();
        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(keyName, "keyname can't be empty string");

        String host = bucketName + DomainConfig.getBs2UploadDomain();
        String path = keyName;
        String query = "?uploads";
        // Protecting "uploads" stops a custom parameter of that name from being appended a second
        // time.
        String protectQueries = "uploads";
        byte[] data = "".getBytes();

        Response response = executeRequest(bucketName,
                keyName,
                req,
                "POST",
                host,
                path,
                query,
                protectQueries,
                data);
        String uploadToken = null;
        try {
            String body = response.body().string();
            log.info("initmultipartupload request response. body: %s, host: %s , path: %s ",
                    body, host, path);
            JSONObject jsonObject = new JSONObject(body.trim());
            String zone = jsonObject.getString("zone");
            String uploadId = jsonObject.getString("uploadid");
            Checks.rejectEmptyValue(zone, "zone is empty");
            Checks.rejectEmptyValue(uploadId, "uploadId is empty");

            uploadToken = buildUploadToken(zone, uploadId);

        } catch (Exception ex) {
            ex.printStackTrace();
            log.warn("initmultipartupload request result exception. exception %s, host: %s , " +
                            "path: %s ",
                    ex.toString(), host, path);
            BS2ServiceException bs2Err = new BS2ServiceException(ex.toString(), ex);
            bs2Err.setErrorType(BS2ServiceException.ErrorType.Service);
            throw bs2Err;
        }

        MultipartUploadResult result = new MultipartUploadResult();
        result.setUploadId(uploadToken);
        return result;
    }

    /**
     * Asks the zone host for the last stored part, returning its number, current size and a token
     * rebuilt from the response's zone and uploadid rather than copied from the request.
     */
    @Override
    public PartInfo getLastPart(ListPartsRequest req) throws BS2ServiceException, BS2ClientException {
        Checks.rejectNull(req, "request can't be null");
        String bucketName = req.getBucketName();
        String keyName = req.getKeyName();
        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(keyName, "keyname can't be empty string");

        UploadToken uploadToken = parseUploadToken(req.getUploadId());
        String uploadId = uploadToken.uploadId;
        String zone = uploadToken.zone;
        // Multipart calls after init address the zone from the token, not a bucket domain.
        String host = zone;
        String path = keyName;
        String query = String.format("?getlastpart&uploadid=%s", uploadId);
        String protectQueries = "getlastpart|uploadid";
        byte[] data = "".getBytes();


        Response response = executeRequest(bucketName,
                keyName,
                req,
                "GET",
                host,
                path,
                query,
                protectQueries,
                data);
        try {
            String body = response.body().string();
            log.info("getlastpart request response. body: %s, host: %s , path: %s ",
                    body, host, path);
            JSONObject jsonObject = new JSONObject(body.trim());
            String zoneStr = jsonObject.getString("zone");
            String uploadIdStr = jsonObject.getString("uploadid");
            int partnumber = jsonObject.getInt("partnumber");
            long currentsize = jsonObject.getLong("currentsize");

            Checks.rejectEmptyValue(zoneStr, "zone is empty");
            Checks.rejectEmptyValue(uploadIdStr, "uploadId is empty");

            PartInfo lastPartInfo = new PartInfo();
            lastPartInfo.setUploadId(buildUploadToken(zoneStr, uploadIdStr));
            lastPartInfo.setPartNumber(partnumber);
            lastPartInfo.setCurrentSize(currentsize);


            return lastPartInfo;

        } catch (Exception ex) {
            ex.printStackTrace();
            log.warn("getlastpart request result exception. exception %s, host: %s , " +
                            "path: %s ",
                    ex.toString(), host, path);
            BS2ServiceException bs2Err = new BS2ServiceException(ex.toString(), ex);
            bs2Err.setErrorType(BS2ServiceException.ErrorType.Service);
            throw bs2Err;
        }

    }

    /**
     * Reads up to partSize bytes and PUTs them as one part. A stream already at its end returns 0
     * without any request. A shorter stream sends what was read, and the returned byte count shows
     * it.
     */
    @Override
    public ByteProgress uploadPart(UploadPartRequest req) throws BS2ServiceException, BS2ClientException {
        Checks.rejectNull(req, "request can't be null");
        String bucketName = req.getBucketName();
        String keyName = req.getKeyName();
        Integer partNumber = req.getPartNumber();
        Long partSize = req.getPartSize();
        InputStream input = req.getInput();
        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectNull(partNumber, "partNumber is not setted");
        Checks.rejectNull(partSize, "partSize is not setted");
        Checks.rejectNull(input, "input is not setted");
        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(keyName, "keyname can't be empty string");
        Checks.rejectEmptyValue(partSize, "partSize can't be 0");

        UploadToken uploadToken = parseUploadToken(req.getUploadId());
        String uploadId = uploadToken.uploadId;
        String zone = uploadToken.zone;
        String host = zone;
        String path = keyName;
        String query = String.format("?uploadid=%s&partnumber=%d", uploadId, partNumber);
        String protectQueries = "uploadid|partnumber";


        // Checked before reading, so an oversized part never allocates its buffer.
        if (partSize > 16777216L) {
            throw new IllegalArgumentException("size is too large for one request");
        }

        ByteProgress progress = new ByteProgress();
        // Unlike uploadOnce, exactly partSize is requested, so a short final part is accepted.
        byte[] data = readFully(input, partSize.intValue());
        log.info("partupload . content.length: %d , partSize: %d ", data.length, partSize);
        if (data.length == 0) {
            progress.setBytesTransfered(0L);
            return progress;
        }

        // Nothing is needed from the response, so it is closed at once to free the connection.
        executeRequest(bucketName,
                keyName, req, "PUT", host, path, query, protectQueries, data).close();
        progress.setBytesTransfered(data.length);
        return progress;
    }

    /**
     * Finishes the upload by POSTing the part count as JSON, and returns the ETag with a download
     * URL on the bucket's download domain.
     */
    @Override
    public ObjectInfo completeMultiPartUpload(CompleteMultipartUploadRequest req) throws BS2ServiceException, BS2ClientException {
        Checks.rejectNull(req, "request can't be null");
        String bucketName = req.getBucketName();
        String keyName = req.getKeyName();
        Long partCount = req.getPartCount();
        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectNull(partCount, "partCount is not setted");
        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(keyName, "keyname can't be empty string");
        Checks.rejectEmptyValue(partCount, "partCount can't be 0");
        UploadToken uploadToken = parseUploadToken(req.getUploadId());
        String uploadId = uploadToken.uploadId;
        String zone = uploadToken.zone;
        String host = zone;
        String path = keyName;
        String query = String.format("?uploadid=%s", uploadId);
        String protectQueries = "uploadid";
        // A count of 3 gives the body { "partcount": 3 }.
        String jsonString = String.format("{ \"partcount\": %d }", partCount.intValue());
        byte[] body = jsonString.getBytes();

        Response response = executeRequest(bucketName,
                keyName,
                req,
                "POST",
                host,
                path,
                query,
                protectQueries,
                body);

        try {
            String etag = response.header("ETag");
            Checks.rejectNull(etag, "etag is null");
            Checks.rejectEmptyValue(etag, "etag is empty");

            String downloadUrl = String.format("http://%s/%s",
                    bucketName + DomainConfig.getBs2DownloadDomain(),
                    keyName);

            log.info("completemultipartupload request response. etag: %s, host: %s , path: %s , " +
                    "downloadUrl: %s", etag, host, path, downloadUrl);


            ObjectInfo oi = new ObjectInfo();
            oi.setETag(etag);
            oi.setDownloadUrl(downloadUrl);
            return oi;
        } catch (Exception ex) {
            ex.printStackTrace();
            log.warn("completemultipartupload request result exception. exception %s, host: %s , " +
                            "path: %s ",
                    ex.toString(), host, path);
            BS2ServiceException bs2Err = new BS2ServiceException(ex.toString(), ex);
            bs2Err.setErrorType(BS2ServiceException.ErrorType.Service);
            throw bs2Err;
        } finally {
            response.close();
        }
    }

    /**
     * Deletes an object on the bucket's general domain, not the upload domain; any 2xx counts as
     * success, and the result holds no data.
     */
    @Override
    public DeleteObjectResult delete(BucketKeyRequest req) throws BS2ServiceException, BS2ClientException {
        Checks.rejectNull(req, "request can't be null");
        String bucketName = req.getBucketName();
        String keyName = req.getKeyName();
        Checks.rejectNull(bucketName, "bucketname is not setted");
        Checks.rejectNull(keyName, "keyname is not setted");
        Checks.rejectEmptyValue(bucketName, "bucketname can't be empty string");
        Checks.rejectEmptyValue(keyName, "keyname can't be empty string");

        String host = bucketName + DomainConfig.getBs2Domain();
        String path = keyName;
        String query = "";
        String protectQueries = "";
        byte[] data = "".getBytes();

        executeRequest(bucketName,
                keyName,
                req,
                "DELETE",
                host,
                path,
                query,
                protectQueries,
                data).close();
        return new DeleteObjectResult();
    }

}
