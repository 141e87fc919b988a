/*
 * Sends a form POST through HttpRequest to an in-process HTTP server on a free port and checks the
 * exact body the server received.
 */
package com.yy.android.sharesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The share SDK's request, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void postSendsEachValueUrlEncodedOnce() throws Exception {
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is recorded before the response goes out, so it is in the list by the time
            // the request's callback counts down the latch.
            bodies.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends the 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            ParamBundle params = new ParamBundle();
            params.put("status", "a b 你好");
            final CountDownLatch answered = new CountDownLatch(1);
            new HttpRequest().openUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/share",
                    "POST", params, null, null, null, result -> answered.countDown());

            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // Form encoding turns the space into + and each of the two non-ASCII characters into
            // three percent-escaped UTF-8 bytes; a second encoding would have turned each % into
            // %25.
            assertEquals("status=a+b+%E4%BD%A0%E5%A5%BD", bodies.get(0));
        } finally {
            server.stop(0);
        }
    }
}
