package com.zennorix.huijiao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update service downloads the new version with a progress notification and checks it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private static final byte[] BODY = "not a real package".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsTheNewVersionAndRejectsABrokenPackage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("updateurl", "http://" + server.getAddress().getHostString() + ":"
                        + server.getAddress().getPort() + "/app.apk")
                .putExtra("newversion", "huijiao-9.9");
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));

        for (int i = 0; i < 100 && UpdateService.isDownloading(); i++) {
            Thread.sleep(50);
        }
        assertFalse(UpdateService.isDownloading());
        shadowOf(Looper.getMainLooper()).idle();

        File apk = new File(Environment.getExternalStorageDirectory(), "huijiao-9.9.apk");
        assertArrayEquals(BODY, Files.readAllBytes(apk.toPath()));
        assertEquals("下载包不完整，请重新下载...", ShadowToast.getTextOfLatestToast());
    }
}
