/*
 * Two download paths are tested against a JDK HttpServer on loopback. ResourceManager maps a URL
 * to a cache file and downloads it once, reporting through a callback. KaraokeSearchManager
 * fetches a zip through the bs2 download domain, which the tests point at the local port, and
 * unpacks it into the song's local path. Completion is seen by polling, up to 100 times with a 50
 * ms sleep and a main-looper idle each time (5 s in all), because the downloads run on other
 * threads and their results are posted back to the main thread.
 */
package com.zennorix.huijiao.hotline.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yy.yycloud.bs2.conf.DomainConfig;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;
import com.zennorix.huijiao.music.karaoke_search_music.presenter.KaraokeSearchManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A room resource pack is downloaded once into its cache file, named by its URL's MD5; a
 * karaoke song's pack comes from its bs2 bucket and is unpacked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ResourceManagerTest {
    private static final byte[] PACK = "room resource pack".getBytes(StandardCharsets.UTF_8);
    /**
     * Counts requests to /festival.zip. The cache test asserts exactly one, which proves the
     * second downloadFile never reached the network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the URL below is built from the port
        // actually bound.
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
        // An MD5 digest has 128 bits, so its hex form is 32 characters long. The file name must
        // equal getMD5Url(url) exactly.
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
        // The file is deleted so a later run does not start with it already cached.
        assertTrue(cached.delete());
    }

    @Test
    public void karaokePackIsDownloadedFromItsBucketAndUnpacked() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("song.mp3"));
            out.write(PACK);
        }
        StringBuilder sha1 = new StringBuilder();
        // The hex SHA-1 of the zip's exact bytes is sent as a quoted ETag, so the ETag and the
        // body always agree.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(zip.toByteArray())) {
            sha1.append(String.format("%02x", b));
        }
        server.createContext("/song.zip", exchange -> {
            exchange.getResponseHeaders().add("ETag", "\"" + sha1 + "\"");
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip.toByteArray());
            }
        });
        // Registers free space on the cache directory's file system for Robolectric's StatFs: 1000
        // blocks in total, 1000 free and 1000 available.
        ShadowStatFs.registerStats(BLHJApplication.instance.getCacheDir(), 1000, 1000, 1000);
        // The bucket "localhost" with the download domain pointed at this machine's port.
        String domain = DomainConfig.getBs2DownloadDomain();
        DomainConfig.setBs2DownloadDomain(":" + server.getAddress().getPort());
        KaraokeSong song = new KaraokeSong();
        song.setId(77);
        song.setPkgMd5("p77");
        song.setBs2Url("http://localhost/song.zip");
        KaraokeSearchManager.getInstance().downloadMusic(BLHJApplication.instance, song);
        // Polling stops at state 2. This test pairs that state with the unpacked song.mp3 existing
        // under getLocalPath().
        for (int i = 0; i < 100 && song.getState() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The static domain is restored before the assertions, so a failed assertion does not
        // leave it pointing at this port.
        DomainConfig.setBs2DownloadDomain(domain);
        assertEquals(2, song.getState());
        assertArrayEquals(PACK, Files.readAllBytes(new File(song.getLocalPath(), "song.mp3").toPath()));
    }

    @Test
    public void aKaraokePackThatCannotBeUnpackedIsNotMarkedDownloaded() throws Exception {
        StringBuilder sha1 = new StringBuilder();
        // The ETag here matches the body, so any failure comes from the body not being a zip, not
        // from a digest mismatch.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(PACK)) {
            sha1.append(String.format("%02x", b));
        }
        server.createContext("/broken.zip", exchange -> {
            exchange.getResponseHeaders().add("ETag", "\"" + sha1 + "\"");
            exchange.sendResponseHeaders(200, PACK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PACK);
            }
        });
        ShadowStatFs.registerStats(BLHJApplication.instance.getCacheDir(), 1000, 1000, 1000);
        String domain = DomainConfig.getBs2DownloadDomain();
        DomainConfig.setBs2DownloadDomain(":" + server.getAddress().getPort());
        KaraokeSong song = new KaraokeSong();
        song.setId(78);
        song.setPkgMd5("p78");
        song.setBs2Url("http://localhost/broken.zip");
        KaraokeSearchManager.getInstance().downloadMusic(BLHJApplication.instance, song);
        // The loop also exits on -1, so a failed download ends the wait early instead of running
        // the full 5 s.
        for (int i = 0; i < 100 && song.getState() != 2 && song.getState() != -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DomainConfig.setBs2DownloadDomain(domain);
        assertEquals(-1, song.getState());
    }
}
