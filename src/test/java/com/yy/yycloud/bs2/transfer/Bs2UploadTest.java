/*
 * Runs bs2 uploads against an in-process HttpServer. The DNS resolver sends every host name to it,
 * while the Host header still shows which host the client meant. The handler logs each request's
 * line, Authorization header and body into parallel lists, and picks its reply from switch fields
 * that the tests set before starting an upload. The upload helpers build an UploadRequest with a
 * fixed token provider and an event-recording listener; the app and SDK uploaders get their
 * TransferManager swapped in by reflection.
 */
package com.yy.yycloud.bs2.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.conf.DomainConfig;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.request.UploadRequest;
import com.yy.yycloud.bs2.upload.Uploader;
import com.yy.yycloud.bs2.upload.impl.UploaderImpl;
import com.yy.yycloud.bs2.transfer.model.UploadResult;
import com.zennorix.huijiao.upload.BS2Uploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A bs2 upload through TransferManager, UploadTask and HttpTransferService, against a
 * bs2 server on this machine (the DNS resolver points every bs2 host at it), and through the app's
 * BS2Uploader.
 */
@RunWith(RobolectricTestRunner.class)
public class Bs2UploadTest {

    private HttpServer server;
    /**
     * Each handler call appends to requests, authorizations and bodies in turn, so with one
     * request at a time, the same index names the same request across the three lists.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<String> authorizations = Collections.synchronizedList(new ArrayList<String>());
    private final List<ProgressEventType> events = Collections.synchronizedList(new ArrayList<ProgressEventType>());
    /**
     * The three switches are volatile because the test thread sets them and the server thread
     * reads them. failWith, when non-zero, answers every request with that status and an
     * error-code of denied.
     */
    private volatile int failWith;
    /**
     * A non-zero status here is sent for the next request only and is then cleared.
     */
    private volatile int failOnce;
    /**
     * A query containing this text is refused with 400 once, after which the field is cleared.
     */
    private volatile String refusePart;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (query == null ? "" : "?" + query)
                + " host=" + ex.getRequestHeaders().getFirst("Host"));
        authorizations.add(ex.getRequestHeaders().getFirst("Authorization"));
        bodies.add(readAll(ex.getRequestBody()));
        byte[] body = new byte[0];
        int code = 200;
        // The checks run in priority order: a one-shot failure beats a refused part, which beats a
        // lasting failure. Only after these are normal replies chosen by query.
        if (failOnce != 0) {
            code = failOnce;
            failOnce = 0;
        } else if (refusePart != null && query != null && query.contains(refusePart)) {
            code = 400;
            refusePart = null;
        } else if (failWith != 0) {
            code = failWith;
            ex.getResponseHeaders().add("error-code", "denied");
        } else if (query != null && query.startsWith("uploads")) {
            body = "{\"zone\":\"zone1.bs2.test\",\"uploadid\":\"u1\"}".getBytes("UTF-8");
        } else if (query != null && query.startsWith("getlastpart")) {
            // the server holds part 0 only
            body = "{\"zone\":\"zone1.bs2.test\",\"uploadid\":\"u1\",\"partnumber\":0,\"currentsize\":10240}".getBytes("UTF-8");
        } else {
            // Every other request succeeds with an ETag made unique by the running request count,
            // for example etag-3 for the third request.
            ex.getResponseHeaders().add("ETag", "etag-" + requests.size());
        }
        // -1 tells HttpServer there is no body; otherwise the exact length is declared before the
        // body is written.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until the stream reports its end with -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Upload upload(byte[] content, long blockSize) {
        return upload(content, blockSize, 0);
    }

    /**
     * Size defaults to the content length; the four-argument form lets a test pass -1 for an
     * upload of unknown size.
     */
    private Upload upload(byte[] content, long blockSize, int retryTimes) {
        return upload(content, content.length, blockSize, retryTimes);
    }

    private Upload upload(byte[] content, long size, long blockSize, int retryTimes) {
        // Returns token-bucket-key for any method or expiry, so an Authorization of
        // token-voices-a.aac proves the token came from here.
        SessionTokenProvider tokens = new SessionTokenProvider() {
            @Override
            public String getSessionToken(String bucketName, String objectKey, String httpMethod) {
                return "token-" + bucketName + "-" + objectKey;
            }

            @Override
            public String getSessionToken(String bucketName, String objectKey, String httpMethod, int expired) {
                return getSessionToken(bucketName, objectKey, httpMethod);
            }
        };
        UploadRequest request = new UploadRequest()
                .withBucketName("voices")
                .withKeyName("a.aac")
                .withInput(new ByteArrayInputStream(content))
                .withSize(size)
                .withBlockSize(blockSize)
                .withRetryTimes(retryTimes)
                .withRetryInterval(10)
                .withProgressListener(new ProgressListener() {
                    @Override
                    public void progressChanged(ProgressEvent progressEvent) {
                        // Each progress event type lands in events in arrival order, and the tests
                        // read the list from both ends.
                        events.add(progressEvent.getEventType());
                    }

                    @Override
                    public void onPersistableTransfer(PersistableTransfer persistableTransfer) {
                    }
                });
        return new TransferManager(tokens, toThisMachine()).upload(request);
    }

    private DnsResolver toThisMachine() {
        final String local = "127.0.0.1:" + server.getAddress().getPort();
        // Any domain resolves to this one local address, returned in a new list on each lookup;
        // this includes the bs2 upload host and the zone host from the server's JSON.
        return domain -> new ArrayList<>(Collections.singletonList(local));
    }

    private static byte[] content(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Fills a ramp that wraps every 256 bytes, so bodies can be compared byte for byte
            // with what was sent.
            data[i] = (byte) i;
        }
        return data;
    }

    @Test
    public void smallFileGoesUpInOneRequestAndGivesItsDownloadUrl() throws Exception {
        byte[] data = content(3000);
        // A 524288-byte block exceeds the 3000-byte file, so no parts are made.
        Upload upload = upload(data, 524288);

        UploadResult result = upload.waitForUploadResult();

        assertEquals("http://voices" + DomainConfig.getBs2DownloadDomain() + "/a.aac", result.getDownloadUrl());
        String host = "voices" + DomainConfig.getBs2UploadDomain();
        // the multipart probe, then the one PUT that carries the file
        assertEquals("POST /a.aac?uploads host=" + host, requests.get(0).replaceAll("&bcrequestid=\\w+|&txrequestid=\\w+", ""));
        assertTrue(requests.get(1), requests.get(1).startsWith("PUT /a.aac?"));
        assertArrayEquals(data, bodies.get(1));
        assertEquals("token-voices-a.aac", authorizations.get(1));
        assertEquals(Transfer.TransferState.Completed, upload.getState());
        assertEquals(3000, upload.getProgress().getBytesTransferred());
        assertEquals(ProgressEventType.TRANSFER_STARTED_EVENT, events.get(0));
        assertEquals(ProgressEventType.TRANSFER_COMPLETED_EVENT, events.get(events.size() - 1));
    }

    @Test
    public void largeFileGoesUpInPartsToTheZoneAndIsCompleted() throws Exception {
        byte[] data = content(25000);
        Upload upload = upload(data, 10240);

        UploadResult result = upload.waitForUploadResult();

        assertEquals("http://voices" + DomainConfig.getBs2DownloadDomain() + "/a.aac", result.getDownloadUrl());
        // probe, init, three parts of 10240, 10240 and 4520 bytes to the zone, then complete
        assertEquals(6, requests.size());
        // Part numbers start at 0, and every part goes to the zone host taken from the init reply,
        // not to the bucket host.
        for (int part = 0; part < 3; part++) {
            String r = requests.get(2 + part);
            assertTrue(r, r.startsWith("PUT /a.aac?uploadid=u1&partnumber=" + part + "&"));
            assertTrue(r, r.endsWith("host=zone1.bs2.test"));
        }
        assertEquals(10240, bodies.get(2).length);
        assertEquals(4520, bodies.get(4).length);
        assertTrue(requests.get(5), requests.get(5).startsWith("POST /a.aac?uploadid=u1&"));
        assertEquals("{ \"partcount\": 3 }", new String(bodies.get(5), "UTF-8"));
        assertEquals(25000, upload.getProgress().getBytesTransferred());
    }

    @Test
    public void refusedUploadFailsWithTheServersStatusAndIsNotRetried() throws Exception {
        // Every request is refused with 403, including the first probe, and the retry count is
        // left at 0.
        failWith = 403;
        Upload upload = upload(content(3000), 524288);

        try {
            upload.waitForUploadResult();
            fail("the upload was refused");
        } catch (BS2ServiceException e) {
            assertEquals(403, e.getStatusCode());
            assertEquals("denied", e.getErrorCode());
        }
        // One request in total shows that the 403 ended the upload at once.
        assertEquals(1, requests.size());
        assertEquals(Transfer.TransferState.Failed, upload.getState());
        assertEquals(ProgressEventType.TRANSFER_FAILED_EVENT, events.get(events.size() - 1));
    }

    @Test
    public void serverErrorIsRetriedOnce() throws Exception {
        failOnce = 503;
        // Only the first request gets 503. The one allowed retry resends it, and the rest of the
        // upload then proceeds normally.
        Upload upload = upload(content(3000), 524288, 1);

        upload.waitForUploadResult();

        // the probe failed with 503 and was sent again before the PUT
        assertEquals(3, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /a.aac?uploads"));
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /a.aac?uploads"));
        assertTrue(requests.get(2), requests.get(2).startsWith("PUT /a.aac?"));
        assertEquals(Transfer.TransferState.Completed, upload.getState());
    }

    /** A part that the server refuses with 400, holding only the parts before it, fails the upload. */
    @Test
    public void refusedPartOfUnknownSizeFailsTheUploadAndIsNotCompleted() throws Exception {
        // The trailing & limits the match to part 1, so a query for part 10 or 11 would not be
        // refused.
        refusePart = "partnumber=1&";
        // A size of -1 leaves the total unknown; with 10240-byte blocks, 25000 bytes would need
        // parts 0 to 2.
        Upload upload = upload(content(25000), -1, 10240, 0);

        try {
            upload.waitForUploadResult();
            fail("part 1 was refused");
        } catch (BS2ServiceException e) {
            assertEquals(400, e.getStatusCode());
        }
        // No request may be a POST carrying the upload id, which is the shape of the complete
        // request seen in the large-file test.
        for (String r : requests) {
            assertTrue(r, !r.startsWith("POST /a.aac?uploadid=u1&"));
        }
        assertEquals(Transfer.TransferState.Failed, upload.getState());
    }

    /** The app's uploader (dynamics' voice, ID photos…) hears onComplete with the download URL. */
    @Test
    public void appUploaderReportsCompletion() throws Exception {
        BS2Uploader uploader = new BS2Uploader();
        // The private client field is replaced with a TransferManager pointed at the local server,
        // and the uploader itself serves as its token provider.
        Field client = BS2Uploader.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(uploader, new TransferManager(uploader, toThisMachine()));
        final String[] url = new String[1];
        uploader.init("voices", "a.aac", new ByteArrayInputStream(content(3000)), (bucket, key, method) -> "token");
        uploader.addEventListener(new Uploader.UploadListener() {
            public void onStart(Uploader u) {}
            public void onProcess(Uploader u, float percent, long total, long done) {}
            public void onComplete(Uploader u, String downloadUrl) { url[0] = downloadUrl; }
            public void onError(Uploader u, int errorCode) {}
        });
        uploader.start();
        // Each pass sleeps 50 ms and then runs whatever is queued on the main looper, where the
        // listener callbacks may be posted; it gives up after about five seconds.
        for (int i = 0; i < 100 && url[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://voices" + DomainConfig.getBs2DownloadDomain() + "/a.aac", url[0]);
    }

    @Test
    public void appUploaderStartsAgainAfterAFailedUpload() throws Exception {
        BS2Uploader uploader = new BS2Uploader();
        Field client = BS2Uploader.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(uploader, new TransferManager(uploader, toThisMachine()));
        final List<String> urls = new ArrayList<>();
        uploader.init("voices", "a.aac", new ByteArrayInputStream(content(3000)), (bucket, key, method) -> "token");
        uploader.addEventListener(new Uploader.UploadListener() {
            public void onStart(Uploader u) {}
            public void onProcess(Uploader u, float percent, long total, long done) {}
            public void onComplete(Uploader u, String downloadUrl) { urls.add(downloadUrl); }
            public void onError(Uploader u, int errorCode) { urls.add("error"); }
        });
        // The first run is refused with 403 and must report error before the switch is cleared.
        failWith = 403;
        uploader.start();
        idleUntil(urls, 1);
        failWith = 0;
        // init supplies a fresh stream for the second run.
        uploader.init("voices", "a.aac", new ByteArrayInputStream(content(3000)), (bucket, key, method) -> "token");
        uploader.start();
        idleUntil(urls, 2);
        assertEquals(Arrays.asList("error", "http://voices" + DomainConfig.getBs2DownloadDomain() + "/a.aac"), urls);
    }

    /** The SDK's uploader, its transfers sent to this machine; listeners note each URL, or "error". */
    private UploaderImpl sdkUploader(final List<String> urls) throws Exception {
        UploaderImpl uploader = new UploaderImpl();
        // The private transferManager field is replaced by reflection, so renaming that field
        // breaks every SDK uploader test here.
        Field manager = UploaderImpl.class.getDeclaredField("transferManager");
        manager.setAccessible(true);
        manager.set(uploader, new TransferManager(uploader, toThisMachine()));
        uploader.addEventListener(new Uploader.UploadListener() {
            public void onStart(Uploader u) {}
            public void onProcess(Uploader u, float percent, long total, long done) {}
            public void onComplete(Uploader u, String downloadUrl) { urls.add(downloadUrl); }
            public void onError(Uploader u, int errorCode) { urls.add("error"); }
        });
        return uploader;
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and running the main looper's queue each time, until
     * the list holds size entries. It returns without failing and leaves the check to the caller's
     * assertion.
     */
    private static void idleUntil(List<String> urls, int size) throws InterruptedException {
        for (int i = 0; i < 100 && urls.size() < size; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sdkUploaderStartsAgainAfterAFailedUpload() throws Exception {
        List<String> urls = new ArrayList<>();
        UploaderImpl uploader = sdkUploader(urls);
        uploader.init("voices", "a.aac", new ByteArrayInputStream(content(3000)), (bucket, key, method) -> "token");
        failWith = 403;
        uploader.start();
        idleUntil(urls, 1);
        failWith = 0;
        // Unlike the app uploader test, start() is called again without a new init.
        uploader.start();
        idleUntil(urls, 2);
        assertEquals(Arrays.asList("error", "http://voices" + DomainConfig.getBs2DownloadDomain() + "/a.aac"), urls);
    }

    @Test
    public void sdkUploaderSendsAStreamPastWhatIsAvailable() throws Exception {
        List<String> urls = new ArrayList<>();
        UploaderImpl uploader = sdkUploader(urls);
        byte[] data = content(3000);
        // SequenceInputStream reports as available only what its current stream holds, 1000 bytes
        // here. All 3000 bytes reach the server only if the uploader reads to the end of the
        // stream instead of relying on available().
        uploader.init("voices", "a.aac", new SequenceInputStream(new ByteArrayInputStream(data, 0, 1000),
                new ByteArrayInputStream(data, 1000, 2000)), (bucket, key, method) -> "token");
        uploader.start();
        idleUntil(urls, 1);
        assertEquals(Collections.singletonList("http://voices" + DomainConfig.getBs2DownloadDomain() + "/a.aac"), urls);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The PUT bodies joined in request order must rebuild the whole content, however it was
        // split.
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).startsWith("PUT")) {
                sent.write(bodies.get(i));
            }
        }
        assertArrayEquals(data, sent.toByteArray());
    }

    /** An upload from a stream has nothing to resume, so stop or pause cancels it and start() begins the next. */
    private List<String> cancelThenStartAnother(boolean pause) throws Exception {
        List<String> urls = new ArrayList<>();
        UploaderImpl uploader = sdkUploader(urls);
        final CountDownLatch cancelled = new CountDownLatch(1);
        // The first upload blocks in this token call until the latch opens, so pause() or stop()
        // lands while it is still in flight.
        uploader.init("voices", "a.aac", new ByteArrayInputStream(content(3000)), (bucket, key, method) -> {
            try {
                cancelled.await();
            } catch (InterruptedException e) {
            }
            return "token";
        });
        uploader.start();
        if (pause) {
            uploader.pause();
        } else {
            uploader.stop();
        }
        // Opening the latch after the cancel lets the first upload's thread go on. The single
        // b.aac URL then shows that it reported nothing before b.aac finished.
        cancelled.countDown();
        uploader.init("voices", "b.aac", new ByteArrayInputStream(content(3000)), (bucket, key, method) -> "token");
        uploader.start();
        idleUntil(urls, 1);
        return urls;
    }

    @Test
    public void sdkUploaderStartsAFreshUploadAfterStop() throws Exception {
        assertEquals(Collections.singletonList("http://voices" + DomainConfig.getBs2DownloadDomain() + "/b.aac"),
                cancelThenStartAnother(false));
    }

    @Test
    public void sdkUploaderStartsAFreshUploadAfterAPauseWithNothingToResume() throws Exception {
        assertEquals(Collections.singletonList("http://voices" + DomainConfig.getBs2DownloadDomain() + "/b.aac"),
                cancelThenStartAnother(true));
    }
}
