/*
 * Runs UpdateService and HuijiaoUtils.updateVersion against a loopback server that serves a fixed
 * body at /app.apk, with external storage mounted under Robolectric. In the first test the
 * download finishes, and the file on storage and the broken-package toast are expected, because
 * the body is not a real package. The second gives the package manager archive info for the
 * download path that matches the app's package and signature, so the service goes on to start the
 * installer. The third writes the file beforehand and calls updateVersion with a URL where no test
 * server listens. Each test first clears FileProvider's static root cache.
 */
package com.zennorix.huijiao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.utils.HuijiaoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The update service downloads the new version with a progress notification and checks it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private static final byte[] BODY = "not a real package".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Binds to loopback on a free port, and only /app.apk has a handler.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
    }

    /** FileProvider keeps the roots it read in a static cache, and each test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field read by reflection; clearing it makes the next content
        // URI be built from this test's storage paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsTheNewVersionAndRejectsABrokenPackage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The service gets the download URL and the version name as extras; the file checked below
        // is named huijiao-9.9.apk after that version name.
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("updateurl", "http://" + server.getAddress().getHostString() + ":"
                        + server.getAddress().getPort() + "/app.apk")
                .putExtra("newversion", "huijiao-9.9");
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 has to exist right after startCommand, before the download has
        // finished.
        assertNotNull(shadowOf(notifications).getNotification(1));

        // Polls the static isDownloading flag for about five seconds and idles the main looper
        // only afterwards, so anything the finished download posted to the main thread runs after
        // the file is complete.
        for (int i = 0; i < 100 && UpdateService.isDownloading(); i++) {
            Thread.sleep(50);
        }
        assertFalse(UpdateService.isDownloading());
        shadowOf(Looper.getMainLooper()).idle();

        File apk = new File(Environment.getExternalStorageDirectory(), "huijiao-9.9.apk");
        assertArrayEquals(BODY, Files.readAllBytes(apk.toPath()));
        // The body is plain text, so the package check fails and the broken-package toast is the
        // last one shown.
        assertEquals("下载包不完整，请重新下载...", ShadowToast.getTextOfLatestToast());
    }

    /** A downloaded package of this app, signed as it is, opens the installer through a content URI. */
    @Test
    public void aGoodPackageOpensTheInstallerWithAContentUri() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // One signature is set on both the installed app and the archive, so the two compare
        // equal.
        Signature[] signed = {new Signature("0102030405")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        File apk = new File(Environment.getExternalStorageDirectory(), "huijiao-9.9.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        // The downloaded bytes are not a real package, so this registers the info the package
        // manager reports for the apk path.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        Intent intent = new Intent(app, UpdateService.class)
                .putExtra("updateurl", "http://" + server.getAddress().getHostString() + ":"
                        + server.getAddress().getPort() + "/app.apk")
                .putExtra("newversion", "huijiao-9.9");
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && UpdateService.isDownloading(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Here the installer intent is read from the application, whereas the third test reads it
        // from the activity that called updateVersion.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content scheme means the file is shared through a content provider, and the read-grant
        // flag lets the installer open it.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A package of this app already downloaded is opened in the installer through a content URI. */
    @Test
    public void anAlreadyDownloadedPackageOpensTheInstallerWithAContentUri() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStorageDirectory(), "huijiao-9.9.apk");
        // The file exists before the call, and its archive info names this app's package with no
        // signatures set.
        Files.write(apk.toPath(), BODY);
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // No test server listens on port 1, so the installer intent below has to come from the
        // file already on storage.
        HuijiaoUtils.updateVersion("huijiao-9.9", screen, "http://127.0.0.1:1/app.apk");

        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
