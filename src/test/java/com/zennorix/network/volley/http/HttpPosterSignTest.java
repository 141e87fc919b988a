/*
 * Starts a local HttpServer on a free port that records each request and answers with a success
 * JSON. It then sends a post through HttpPoster, with a logged-in user and a signing key set
 * directly on SignatureProcessor's static fields. The query must carry the user id, the key
 * timestamp, an access token other than the stored one, and an HMAC-SHA1 signature that the test
 * recomputes. Finally the main looper is pumped until the callback delivers a Response. After each
 * test the server stops and the signature state is reset, so the key does not reach other tests.
 */
package com.zennorix.network.volley.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.httpresponse.Response;
import com.zennorix.network.loopj.auth.SignatureProcessor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HttpPoster signs a logged-in user's post with the cached key and sends the encrypted token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class HttpPosterSignTest {
    private HttpServer server;
    /**
     * Hands requests from the server's handler thread to the test thread.
     */
    private final BlockingQueue<String> seen = new ArrayBlockingQueue<>(4);

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back later from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            // Reads until read returns -1 (or 0).
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Stored as path-and-query, a space, then the body; the test splits on the space to
            // get the URI.
            seen.add(exchange.getRequestURI().toString() + " " + body);
            byte[] reply = "{\"result\":\"success\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Clears the static key fields the test set.
        SignatureProcessor.resetSignature();
    }

    @Test
    public void signedPostCarriesAVerifiableSignatureAndNoPlainToken() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ContextUtil.setStringConfig("CURRENT_USER_USER_ACCUSSTOKEN", "plain-token");
        SignatureProcessor.secretKey = "secret";
        SignatureProcessor.keyTimestamp = 1000;
        SignatureProcessor.cachedKeyTimestamp = 1000;
        // Fetch time is now, in seconds, set alongside the key and its two timestamps.
        SignatureProcessor.keyFetchTime = System.currentTimeMillis() / 1000;

        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        // Either outcome lands in results, so a failure shows its message in the last assertion.
        HttpPoster.post(new ResultCallback<Response>(Response.class) {
            @Override
            protected boolean onSuccess(Response ret) {
                results.add(ret);
                return false;
            }

            @Override
            protected boolean onFail(String errStr) {
                results.add("fail " + errStr);
                return false;
            }
        }, "http://127.0.0.1:" + server.getAddress().getPort() + "/getThing.do", null, false, "sign",
                Request.Priority.NORMAL, "page", 2);

        String request = seen.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The recorded URI has no scheme or host, so one is prefixed for Uri.parse to read the
        // query.
        Uri uri = Uri.parse("http://h" + request.split(" ")[0]);
        assertEquals("1001", uri.getQueryParameter("userId"));
        assertEquals("1000", uri.getQueryParameter("keytimestamp"));
        // Only checks that the token differs from the stored plain one; its encrypted form is not
        // decoded.
        assertTrue(!"plain-token".equals(uri.getQueryParameter("accessToken")));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        // The signed string is userId-cnonce-ctimestamp-keytimestamp, here "1001-" + cnonce + "-"
        // + ctimestamp + "-1000". The expected signature is its lowercase hex HMAC-SHA1 under
        // "secret".
        for (byte b : mac.doFinal(("1001-" + uri.getQueryParameter("cnonce") + "-"
                + uri.getQueryParameter("ctimestamp") + "-1000").getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), uri.getQueryParameter("signature"));
        // The body follows the space, so the request string must end with the page=2 pair passed
        // to post.
        assertTrue(request.endsWith("page=2"));

        Object result = null;
        // Up to 100 rounds of idling the main looper and then waiting 50 ms, about five seconds,
        // since the callback runs only when the main looper is idled.
        for (int i = 0; i < 100 && result == null; i++) {
            ShadowLooper.idleMainLooper();
            result = results.poll(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(String.valueOf(result), result instanceof Response);
    }
}
