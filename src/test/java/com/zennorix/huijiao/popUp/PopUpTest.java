/*
 * Tests the ad pop-up and cash-prize pop-up flow under Robolectric. The test instance subscribes
 * to EventBus and puts each announced PopUpType into a bounded queue, so the start-up test can
 * wait for the announcement while a local HTTP server serves the config and the image. Two tests
 * seed the ad fields in the app's shared preferences and check how AdPopUpHelper reads them and
 * how PopUpUtil maps them. Two more also write a file at the image's cache path, so showAdPopUp
 * can show the dialog without a download. DebugConfig and the EventBus registration are global, so
 * the start-up test restores them in finally.
 */
package com.zennorix.huijiao.popUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.message.greet.view.GreetActivity;
import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizePush;
import com.zennorix.huijiao.popUp.push.CashPrizeHolder;
import com.zennorix.huijiao.support.widget.PopUpGlobalDialog;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.popUp.bean.adPopUp.PopUpBanner;
import com.zennorix.huijiao.popUp.push.PopUpType;
import com.zennorix.huijiao.support.widget.PopUpGlobalDialog;
import com.zennorix.huijiao.ui.maintabs.MainDialogManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * At start the ad pop-up is fetched (from a server on this machine, the app's test host),
 * its image downloaded and the pop-up announced; a stored ad becomes the pop-up to show, and an
 * incomplete one is dropped; a cash-prize push shows its prize once the image is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class PopUpTest {

    /**
     * Bounded at 4; add throws IllegalStateException if a fifth announcement arrives before any
     * has been polled.
     */
    private final BlockingQueue<Integer> announced = new ArrayBlockingQueue<>(4);

    /**
     * EventBus finds this handler through the annotation once the instance is registered, and
     * calls it on the posting thread since no thread mode is given.
     */
    @Subscribe
    public void onPopUp(PopUpType type) {
        announced.add(type.getType());
    }

    @Test
    public void theStartUpAdIsFetchedWithItsImageAndAnnounced() throws Exception {
        // Port 0 lets the system pick a free port; the host string is then built from the port
        // that was bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The config body is itself a JSON string, hence the double escaping; its backgroudUrl
            // points back at this server, so the image download is answered too, with three bytes,
            // and every other path gets a success result.
            byte[] reply = ("/getPopupPageActivity.do".equals(path)
                    ? "{\"code\":0,\"body\":\"{\\\"id\\\":42,\\\"backgroudUrl\\\":\\\"http://" + host + "/ad.png\\\",\\\"width\\\":600}\"}"
                    : "/ad.png".equals(path) ? "png" : "{\"result\":\"success\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        EventBus.getDefault().register(this);
        try {
            // Points the test environment at this server over plain HTTP; init applies the changed
            // fields.
            DebugConfig.scheme = "http://";
            DebugConfig.bilinTestHost = DebugConfig.statTestHost = host;
            DebugConfig.init(Env.UriSetting.TEST);
            AdPopUpHelper.getConfig();
            Integer type = null;
            // Up to 600 rounds of 50 ms, about thirty seconds, idling the main looper between
            // polls so callbacks posted back to the main thread can run.
            for (int i = 0; i < 600 && type == null; i++) {
                ShadowLooper.idleMainLooper();
                type = announced.poll(50, TimeUnit.MILLISECONDS);
            }
            assertEquals(Integer.valueOf(1), type);
            // Checks that the fetched config was also stored, not only announced.
            assertEquals(42, AdPopUpHelper.getConfigInfo(1).id);
            // The image must have been written to the cache path that PopUpUtil derives from its
            // URL.
            assertTrue(PopUpUtil.getImageCacheOnDisk("http://" + host + "/ad.png").exists());
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
            // DebugConfig is static, so the production scheme and environment are restored for the
            // tests that follow.
            DebugConfig.scheme = "https://";
            DebugConfig.init(Env.UriSetting.PRODUCT);
        }
    }

    @Test
    public void aStoredAdBecomesAPopUpAndAnIncompleteOneIsDropped() {
        // commit writes synchronously, so getConfigInfo reads these values at once.
        ContextUtil.getSP().edit()
                .putLong("POP_UP_ID", 42)
                .putInt("POP_UP_TARGET_TYPE", 3)
                .putString("POP_UP_BACKGROUND_URL", "http://cdn.example/ad.png")
                .putString("POP_UP_TARGET_URL", "renviren://live/hotline?hotlineId=7")
                .putInt("POP_UP_WIDTH", 600)
                .putInt("POP_UP_HEIGHT", 800)
                .commit();
        PopUpBanner banner = AdPopUpHelper.getConfigInfo(1);
        assertEquals(42, banner.id);
        // No stored ad answers type 2.
        assertNull(AdPopUpHelper.getConfigInfo(2));

        // As asserted, the report's fields are filled as follows: id into title, background URL
        // into subtitle, 1 into width, target URL into buttonText, width into height and height
        // into showSeconds.
        CashPrizeReport popUp = PopUpUtil.getPopUpInfo(banner);
        assertEquals("42", popUp.title);
        assertEquals("http://cdn.example/ad.png", popUp.subtitle);
        assertEquals(1, popUp.width);
        assertEquals("renviren://live/hotline?hotlineId=7", popUp.buttonText);
        assertEquals(600, popUp.height);
        assertEquals(800, popUp.showSeconds);

        // With an empty background URL the banner counts as incomplete, and no pop-up is built.
        banner.backgroudUrl = "";
        assertNull(PopUpUtil.getPopUpInfo(banner));
    }

    @Test
    public void aStoredAdWithItsImageShowsAsAPopUp() throws Exception {
        // Show mode 3 and no target fields; the cached image written below lets the ad show
        // without a network fetch.
        ContextUtil.getSP().edit().putLong("POP_UP_ID", 43).putInt("POP_UP_SHOW_MODE", 3)
                .putString("POP_UP_BACKGROUND_URL", "http://cdn.example/ad2.png")
                .putInt("POP_UP_WIDTH", 600).putInt("POP_UP_HEIGHT", 800).commit();
        // A one-byte file at the cache path makes the image count as downloaded; mkdirs comes
        // first because the cache folder may not exist yet.
        File image = PopUpUtil.getImageCacheOnDisk("http://cdn.example/ad2.png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{1});
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh MainDialogManager shows the dialog on a plain host activity; idling lets any
        // posted show run.
        AdPopUpHelper.showAdPopUp(main, new MainDialogManager(main), 1);
        ShadowLooper.idleMainLooper();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp instanceof PopUpGlobalDialog && popUp.isShowing());
        // A positive height means the image view was laid out using the stored size.
        assertTrue(popUp.findViewById(R.id.iv_pop_up_global).getHeight() > 0);
    }

    @Test
    public void anAdShownEveryTimeShowsAgainAfterItWasClosed() throws Exception {
        // Same setup as the previous test but with its own id and image, so nothing carries over
        // between them.
        ContextUtil.getSP().edit().putLong("POP_UP_ID", 44).putInt("POP_UP_SHOW_MODE", 3)
                .putString("POP_UP_BACKGROUND_URL", "http://cdn.example/ad3.png")
                .putInt("POP_UP_WIDTH", 600).putInt("POP_UP_HEIGHT", 800).commit();
        File image = PopUpUtil.getImageCacheOnDisk("http://cdn.example/ad3.png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{1});
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The same manager is reused, so the second call sees the state left behind by the first
        // dismissal.
        MainDialogManager dialogs = new MainDialogManager(main);
        AdPopUpHelper.showAdPopUp(main, dialogs, 1);
        ShadowLooper.idleMainLooper();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof PopUpGlobalDialog && first.isShowing());
        // Dismissing and then idling lets the manager clear the first dialog before the ad is
        // asked for again.
        first.dismiss();
        ShadowLooper.idleMainLooper();
        AdPopUpHelper.showAdPopUp(main, dialogs, 1);
        ShadowLooper.idleMainLooper();
        Dialog second = ShadowDialog.getLatestDialog();
        // The second dialog must be a new object, not the first one shown again.
        assertTrue(second != first && second instanceof PopUpGlobalDialog && second.isShowing());
        second.dismiss();
        // Leaves no dialog showing at the end of the test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCashPrizePushShowsThePrizeOnceItsImageIsIn() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path answers with three bytes, so the prize image download succeeds.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("png".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // Opens GreetActivity as the screen in front when the push arrives.
        Robolectric.buildActivity(GreetActivity.class).setup();
        CashPrizePush push = new CashPrizePush();
        // The push data is a JSON string whose bgUrl points at this server.
        push.data = "{\"id\":\"7\",\"bgUrl\":\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/prize.png\",\"width\":600,\"height\":800}";
        EventBus.getDefault().post(new CashPrizeHolder(push));
        // Up to 600 rounds of 50 ms, idling the main looper each round, until the dialog appears
        // after the image download.
        for (int i = 0; i < 600 && !(ShadowDialog.getLatestDialog() instanceof PopUpGlobalDialog); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        server.stop(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopUpGlobalDialog);
    }
}
