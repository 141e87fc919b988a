/*
 * Runs DownLoadService.downloadFile against a loopback HttpServer that serves a fixed byte pack at
 * one path and a 404 at another. It then checks the Boolean the callback reports and the bytes
 * written to the file. A fresh server is made for each test on a free port, and base holds its URL
 * root.
 */
package com.zennorix.huijiao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A resource pack is downloaded into its file, and a missing one is reported as failed. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
    private static final byte[] PACK = "resource pack bytes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server off
        // other interfaces.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pack.zip", exchange -> {
            exchange.sendResponseHeaders(200, PACK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PACK);
            }
        });
        server.createContext("/missing.zip", exchange -> {
            // A response length of -1 tells HttpServer that the 404 has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so a
     * callback posted to the main thread can run. It then requires exactly one result, so a second
     * report for the same download fails the test.
     */
    private Boolean download(File dest, String url) throws Exception {
        final List<Boolean> results = new ArrayList<>();
        DownLoadService.downloadFile(dest, url, results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void downloadsIntoTheFileOrReportsFailure() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File dest = new File(dir, "pack.zip");
        assertEquals(Boolean.TRUE, download(dest, base + "/pack.zip"));
        assertArrayEquals(PACK, Files.readAllBytes(dest.toPath()));

        // The missing pack gets its own destination file, so the first download's file is left as
        // it was.
        assertEquals(Boolean.FALSE, download(new File(dir, "missing.zip"), base + "/missing.zip"));
    }
}
