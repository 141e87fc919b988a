/*
 * Runs a small HTTP server on a loopback port and points every test host setting of the app at it.
 * Tests register JSON replies per path with answer, then drive the app. Each request is recorded
 * into seen as its path, a "?", and the decoded query and body. Tests then read those records back
 * with request, or wait on screen state with await. The handler writes on the server's threads
 * while the test thread reads, so both collections are concurrent. Each test must call stop to
 * release the port.
 */
package com.zennorix.huijiao.ui.activity;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.network.loopj.auth.SignatureProcessor;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's API hosts (test environment) on 127.0.0.1: answers paths with set JSON and keeps
 * each request as "path?decoded body"; a signing key is cached so no key is fetched first.
 */
class ApiServer {
    /**
     * Append-only log in arrival order. CopyOnWriteArrayList lets request iterate over it while
     * the handler thread is still appending.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    ApiServer() throws Exception {
        // Port 0 lets the OS pick a free port, so each test's server gets its own port. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[512];
            // Reads until read returns -1 (end of body), so the whole form body is buffered before
            // it is decoded.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Drops the leading slash, so "/queryVersion.html" is keyed as "queryVersion.html",
            // the form answer uses.
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            // The "?" is always written, so request's "path?" prefix test also matches an empty
            // body. Example: query "a=1" and body "b=2" are recorded as "path?a=1&b=2"; with no
            // query the record is "path?b=2". Decoding turns %xx and + back into text, so tests
            // can search for "dynamicId=77".
            seen.add(path + "?" + URLDecoder.decode((query != null ? query + "&" : "") + body, "UTF-8"));
            // An unregistered path still gets HTTP 200, with an error result in the JSON. The app
            // therefore takes its error-reply branch rather than a transport failure.
            String reply = replies.getOrDefault(path, "{\"result\":\"Err-1\",\"errorMsg\":\"no\"}");
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count, so Chinese text in a
            // reply is not cut short.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String here = "127.0.0.1:" + server.getAddress().getPort();
        // These settings are written only after start, because the port the OS picked is known
        // only then.
        DebugConfig.productUri = false;
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = DebugConfig.meTestHost = DebugConfig.appTestHost = here;
        DebugConfig.kfTestHost = DebugConfig.statTestHost = DebugConfig.turnoverTestHost = here;
        SignatureProcessor.secretKey = "secret";
        SignatureProcessor.keyTimestamp = SignatureProcessor.cachedKeyTimestamp = 1000;
        // The fetch time is kept in seconds, hence the division of the millisecond clock.
        SignatureProcessor.keyFetchTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Returns this so replies can be chained. A later call for the same path replaces the earlier
     * reply, even while the server is running.
     */
    ApiServer answer(String path, String json) {
        replies.put(path, json);
        return this;
    }

    /** The first request to path, waiting up to 5 s while the main looper runs (its clock too). */
    String request(String path) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit. The earliest matching record wins, and null
        // means nothing arrived in time.
        for (int i = 0; i < 100; i++) {
            for (String s : seen) {
                if (s.startsWith(path + "?")) {
                    return s;
                }
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /** Runs the main looper until done holds, up to 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so an already-true condition returns at
        // once. A timeout returns silently, so callers must assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    void stop() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }
}
