package com.zennorix.huijiao.hotline.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 84: a room resource pack is downloaded once into its cache file, named by its URL's MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ResourceManagerTest {
    private static final byte[] PACK = "room resource pack".getBytes(StandardCharsets.UTF_8);
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/festival.zip", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, PACK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PACK);
            }
        });
        server.start();
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/festival.zip";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsThePackOnceIntoItsHashedFile() throws Exception {
        ResourceManager manager = new ResourceManager();
        File cached = manager.getNativeFile(url);
        assertEquals(32, cached.getName().length());
        assertEquals(manager.getMD5Url(url), cached.getName());

        final List<Boolean> results = new ArrayList<>();
        manager.downloadFile(url, results::add);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, results.get(0));
        assertArrayEquals(PACK, Files.readAllBytes(cached.toPath()));

        // Already cached: no second request, no callback.
        manager.downloadFile(url, results::add);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hits.get());
        assertEquals(1, results.size());
        assertTrue(cached.delete());
    }
}
