/*
 * Runs the request queue, with a disk cache and a BasicNetwork over OkHttpStack, against an
 * HttpServer started in-process on the loopback address for each test. The server handler logs
 * every request as one line in seen and always replies with the same JSON body, using whatever
 * code status holds. Every request made here reports to results, with the parsed string on success
 * or the VolleyError on failure, and each test waits on that queue with a ten-second poll. The
 * delivery poster runs each task at once on the calling thread, so callbacks need no looper. start
 * must run before a test adds requests, and stop shuts the queue before the server.
 */
package com.zennorix.network.volley.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.NetworkResponse;
import com.zennorix.network.volley.RequestQueue;
import com.zennorix.network.volley.Response2;
import com.zennorix.network.volley.ServerError;
import com.zennorix.network.volley.VolleyError;
import com.zennorix.network.volley.http.delivery.ResponsePoster;
import com.zennorix.network.volley.ExecutorDelivery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app's HTTP stack (RequestQueue, BasicNetwork, OkHttpStack, CacheableRequest) against
 * a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    private HttpServer server;
    private RequestQueue queue;
    /**
     * Written on server threads under its own lock. The handler adds an entry before it sends the
     * reply, so once a result has been polled, the matching entry is already present.
     */
    private final List<String> seen = new ArrayList<>();
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
    /**
     * Volatile because the test thread sets it and the server thread reads it when replying. Each
     * test gets a new instance, so it starts at 200.
     */
    private volatile int status = 200;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the bound one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            synchronized (seen) {
                // The line joins method, path, Cookie header and body with spaces. A GET to
                // /list.do with no Cookie header and no body logs as "GET /list.do null " because
                // getFirst gives null.
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + exchange.getRequestHeaders().getFirst("Cookie") + " " + body);
            }
            byte[] reply = "{\"result\":\"success\",\"n\":1}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // Passing the reply length makes the body go out with a fixed Content-Length.
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley-test");
        queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new OkHttpStack()), 2,
                new ExecutorDelivery(new ResponsePoster() {
                    @Override
                    public void post(Runnable task) {
                        task.run();
                    }
                }));
        queue.start();
    }

    @After
    public void stop() {
        queue.stop();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private CacheableRequest request(int method, String path, boolean shouldCache, final String body) {
        return new CacheableRequest(method, url(path), shouldCache, null,
                new Response2.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        results.add(response);
                    }
                }, new Response2.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        results.add(error);
                    }
                }) {
            @Override
            public byte[] getBody() {
                // A null body means the request sends none. A string body is encoded with the
                // platform default charset.
                return body == null ? null : body.getBytes();
            }
        };
    }

    @Test
    public void postSendsCookieAndBodyAndDeliversTheReply() throws Exception {
        CacheableRequest post = request(1, "/addAttentionUser.html", false, "userId=7&a=b");
        post.setCookie("uid=7");
        post.putHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        queue.add(post);

        // poll returns null after the timeout, so a lost callback fails the assertion instead of
        // hanging the test.
        assertEquals("{\"result\":\"success\",\"n\":1}", results.poll(10, TimeUnit.SECONDS));
        assertEquals("POST /addAttentionUser.html uid=7 userId=7&a=b", seen.get(0));
    }

    @Test
    public void cachedGetIsAnsweredWithoutTheServer() throws Exception {
        queue.add(request(0, "/list.do", true, null));
        assertEquals("{\"result\":\"success\",\"n\":1}", results.poll(10, TimeUnit.SECONDS));
        queue.add(request(0, "/list.do", true, null));
        assertEquals("{\"result\":\"success\",\"n\":1}", results.poll(10, TimeUnit.SECONDS));
        // A single entry means the second GET was answered from the cache that the first one
        // filled.
        assertEquals(1, seen.size());
    }

    @Test
    public void cachedBodyThatFailsToParseBecomesAnError() throws Exception {
        queue.add(request(0, "/list.do", true, null));
        assertEquals("{\"result\":\"success\",\"n\":1}", results.poll(10, TimeUnit.SECONDS));
        queue.add(new CacheableRequest(0, url("/list.do"), true, null, results::add, results::add) {
            @Override
            protected Response2<String> parseNetworkResponse(NetworkResponse response) {
                throw new IllegalStateException("unreadable body");
            }
        });
        // The exception thrown by parseNetworkResponse has to arrive at the error listener as a
        // VolleyError.
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof VolleyError);
    }

    @Test
    public void errorStatusesBecomeVolleyErrors() throws Exception {
        // Set before add, since the server reads status only when it answers.
        status = 500;
        queue.add(request(0, "/fail.html", false, null));
        Object error = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(error), error instanceof ServerError);
        assertEquals(500, ((VolleyError) error).networkResponse.statusCode);

        status = 403;
        queue.add(request(0, "/fail.html", false, null));
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof AuthFailureError);
    }
}
