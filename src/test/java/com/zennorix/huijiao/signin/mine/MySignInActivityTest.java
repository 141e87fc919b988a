/*
 * Serves MySignInActivity from a local HttpServer that stands in for the test host. Before any
 * activity is built, DebugConfig is switched to http and the server's loopback port, then set to
 * the TEST URI setting. The handler answers by path: two history records, a refused config change
 * that it counts in configSets, and a reminder config of true, with an empty object for every
 * other path. One test reaches the page through the drawer's navigation intent and checks the list
 * rows and the reminder box. The other clicks the reminder and checks that the refused change is
 * rolled back without a second request.
 */
package com.zennorix.huijiao.signin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The drawer opens the sign-in history, which lists the records the server (the app's test
 * host, on this machine) answers and shows the reminder switch as the server has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MySignInActivityTest {
    private HttpServer server;
    /**
     * Counts setUserConfigByKey requests, and it is atomic because the handler runs off the test
     * thread while the test reads it.
     */
    private final java.util.concurrent.atomic.AtomicInteger configSets = new java.util.concurrent.atomic.AtomicInteger();

    /** The v1 interfaces' reply: the body is a JSON text. */
    private static String v1(String body) {
        // The body string is JSON-encoded a second time, so it arrives as a quoted string; for
        // example {"SignIn":true} becomes the string "{\"SignIn\":true}" under body.
        return "{\"code\":0,\"body\":" + JSON.toJSONString(body) + "}";
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply = "{}";
            if (path.equals("/getSignInHistory.do")) {
                // The first record has a voice clip of 15400 ms and the second has none, and both
                // have consecutiveTimes 1.
                reply = v1("{\"hasNext\":0,\"signInHistory\":["
                        + "{\"signInTime\":1700000000000,\"consecutiveTimes\":1,\"audio\":{\"fileName\":\"a.aac\",\"type\":6,\"duration\":15400}},"
                        + "{\"signInTime\":1699900000000,\"consecutiveTimes\":1}]}");
            } else if (path.equals("/setUserConfigByKey.do")) {
                configSets.incrementAndGet();
                // The HTTP status stays 200 and the refusal is carried by the envelope's own code
                // 500.
                reply = "{\"code\":500,\"msg\":\"busy\"}";
            } else if (path.equals("/getUserConfigByKeys.do")) {
                reply = v1("{\"SignIn\":true}");
            }
            // sendResponseHeaders needs the byte length rather than the character count, so the
            // reply is encoded first.
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // These are set in @Before, before any activity is built, so that the page's requests go
        // to this server.
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.init(Env.UriSetting.TEST);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void historyListsTheServersRecordsAndTheReminderSwitch() throws Exception {
        Activity drawerHost = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toMySignIn(drawerHost);
        Intent sent = shadowOf(drawerHost).getNextStartedActivity();
        ActivityController<MySignInActivity> c = Robolectric.buildActivity(MySignInActivity.class, sent).setup();
        MySignInActivity page = c.get();
        ListView list = page.findViewById(R.id.listView1);
        CheckBox reminder = page.findViewById(R.id.cb_setting_my_sign_in_red_dot);
        // Waits up to about five seconds, idling the main looper, until both records are listed
        // and the reminder is checked; these come from separate requests, so either can arrive
        // first.
        for (int i = 0; i < 100 && (list.getAdapter().getCount() < 2 || !reminder.isChecked()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(reminder.isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.layout_no_data_my_sign_in).getVisibility());

        // A voice row shows its length; the first of two records starts a new run, the last one doesn't say so.
        View voiceRow = list.getAdapter().getView(0, null, list);
        // 15400 ms is shown in whole seconds as 15s.
        assertEquals("15s", ((TextView) voiceRow.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.layout_not_continued_sign).getVisibility());
        View textRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, textRow.findViewById(R.id.layout_not_continued_sign).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void aReminderChangeTheServerRefusesIsUndoneOnce() throws Exception {
        // Built directly without a navigation intent; the reminder config still comes from the
        // local server.
        MySignInActivity page = Robolectric.buildActivity(MySignInActivity.class).setup().get();
        CheckBox reminder = page.findViewById(R.id.cb_setting_my_sign_in_red_dot);
        // The click below has to come after the server's true value has arrived, or it would act
        // on the unchecked default.
        for (int i = 0; i < 100 && !reminder.isChecked(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The click turns the switch off and sends one change, which the server refuses with code
        // 500.
        reminder.performClick();
        // A fixed wait of 40 rounds, about two seconds, with no early exit, so a second request
        // sent late would still be counted.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The switch goes back on, and the undo is not sent to the server as another change.
        assertTrue(reminder.isChecked());
        assertEquals(1, configSets.get());
    }
}
