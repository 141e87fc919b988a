/*
 * Robolectric tests that run the purse and recharge-history screens against an HttpServer on this
 * machine. Each test's setup starts the server, records every request path in `seen` and answers
 * fixed JSON chosen by path. It then assigns the server's address to DebugConfig's test hosts
 * before switching to the TEST setting. The server answers on its own thread, so the tests poll:
 * they sleep and idle the main looper until a view shows the expected result. `firstPageRecords`
 * chooses between a fixed two-record history reply and a paged one.
 */
package com.zennorix.huijiao.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.purse.view.MyPurseRechargeHistoryActivity;
import com.zennorix.huijiao.purse.view.pay.AlipayViewActivity;
import com.zennorix.huijiao.utils.UserConfig2;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The purse opens from skipTo and shows the balance, the score and the recharge tiers that
 * the servers (the app's test hosts, pointed at this machine) answer; a tier and Alipay ask for a
 * pay URL and open the Alipay screen with it; the title action opens the recharge history with the
 * server's records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MyPurseActivityTest {
    private HttpServer server;
    /**
     * Request paths in arrival order. The handler adds to it on the server's thread, so it is
     * guarded by synchronizing on the list itself.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Raw query plus body of the latest account_info request. It is written on the server thread
     * and read by the test, hence volatile.
     */
    private volatile String accountInfo;
    /**
     * At 2, the history reply is two fixed records. Above 2, the first page carries this many
     * records and page 2 carries one.
     */
    private volatile int firstPageRecords = 2;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context on "/" receives every path; unknown paths fall through to the "{}" reply.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (seen) {
                seen.add(path);
            }
            String reply = "{}";
            if (path.equals("/getRevenueToken.html")) {
                reply = "{\"result\":\"success\",\"token\":\"t1\"}";
            } else if (path.equals("/bilin/account_info")) {
                // Query and body are joined so the later "version=" check holds whether the
                // parameters travel in the URL or the body.
                accountInfo = exchange.getRequestURI().getRawQuery() + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                reply = "{\"result\":\"success\",\"code\":1,\"data\":{\"todayIncome\":0,\"accountList\":[{\"currencyType\":22,\"amount\":88}]}}";
            } else if (path.equals("/query/18/1021")) {
                // jsonMsg is itself a JSON string, holding one tier (cid 3, srcAmount 6,
                // destAmount 60); this is why the purse shows exactly one tier.
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"confList\\\":[{\\\"cid\\\":3,\\\"srcAmount\\\":6,\\\"destAmount\\\":60}]}\"}";
            } else if (path.equals("/api/18/1022")) {
                // The uid is the id the app reports for the current user, read when the request
                // arrives.
                reply = "{\"result\":\"success\",\"jsonMsg\":{\"uid\":" + UserConfig2.getMyUserIdInt() + ",\"payUrl\":\"pay-info\"}}";
            } else if (path.equals("/bilin/get_charge_order") && firstPageRecords > 2) {
                // A full first page of 20, then a second page with one older record.
                boolean second = java.net.URLDecoder.decode(exchange.getRequestURI().getRawQuery()
                        + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8").contains("\"page\":2");
                // The page is found by URL-decoding the query plus body and looking for "page":2.
                StringBuilder data = new StringBuilder();
                // With firstPageRecords 20, page 1 runs i from 100 to 119, giving 20 records with
                // ids 100 to 119; page 2 runs i from 1 to 1, giving one record with id 1.
                for (int i = second ? 1 : 100; i < (second ? 2 : 100 + firstPageRecords); i++) {
                    // A comma goes before every record except the first, so the array stays valid
                    // JSON.
                    data.append(data.length() == 0 ? "" : ",").append("{\"amount\":600,\"id\":").append(i)
                            .append(",\"payChannel\":\"Zfb\",\"status\":1,\"chargeTime\":\"1500000000000\"}");
                }
                reply = "{\"result\":\"success\",\"code\":1,\"data\":[" + data + "]}";
            } else if (path.equals("/bilin/get_charge_order")) {
                reply = "{\"result\":\"success\",\"code\":1,\"data\":[{\"amount\":600,\"id\":7,\"payChannel\":\"Zfb\",\"status\":1,\"chargeTime\":\"1500000000000\"},"
                        + "{\"amount\":600,\"id\":8,\"payChannel\":\"Weixin\",\"status\":3,\"chargeTime\":\"1500000000000\"}]}";
            } else if (path.equals("/getUserWalletInfo.do")) {
                // body is string-encoded JSON; score 12 and isShowScore true drive the score text
                // and its visibility.
                reply = "{\"code\":0,\"body\":\"{\\\"score\\\":12,\\\"isShowScore\\\":true}\"}";
            }
            // The declared length is the UTF-8 byte count, not the character count. Closing the
            // body ends the exchange.
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // The test environment's hosts, all on this machine.
        String host = "127.0.0.1:" + server.getAddress().getPort();
        // The scheme and hosts are assigned before DebugConfig.init(Env.UriSetting.TEST) is
        // called.
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = DebugConfig.turnoverTestHost = DebugConfig.statTestHost = host;
        DebugConfig.init(Env.UriSetting.TEST);
        // Recharging asks for free card space first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 (1,048,576) blocks as total, free and available for the external
        // storage directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void stop() {
        // stop(0) waits for no in-flight exchange.
        server.stop(0);
        // The interactor is one for the app: records of one test are not another's.
        com.zennorix.huijiao.purse.interactor.PurseInteractor.getInstance().release();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so posted UI updates
     * run. The final assert reports the actual text if the wait ran out.
     */
    private void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void purseShowsServerBalanceAndTiersAndAsksForAPayUrl() throws Exception {
        // A plain host activity only receives the intent skipTo starts. The purse is then built
        // from that intent, so whatever skipTo puts in it reaches the purse.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyPurseActivity.skipTo(host);
        Intent sent = shadowOf(host).getNextStartedActivity();
        ActivityController<MyPurseActivity> c = Robolectric.buildActivity(MyPurseActivity.class, sent).setup();
        MyPurseActivity purse = c.get();
        try {
            // 88 is the amount in the single account of the account_info reply.
            waitFor((TextView) purse.findViewById(R.id.tv_my_purse_banlance), "比邻币：88");
            waitFor((TextView) purse.findViewById(R.id.tv_my_score), "消费积分：12");
            // No caller names a version, so the turnover request sends none.
            assertFalse(accountInfo, accountInfo.contains("version="));
            // Visible because the wallet reply sets isShowScore to true.
            assertEquals(View.VISIBLE, purse.findViewById(R.id.tv_my_score).getVisibility());

            RecyclerView tiers = purse.findViewById(R.id.my_purse_choose_pay_amount_recycleview);
            // The list gets no children until it is measured and laid out, so each round lays it
            // out at 480 by 800 pixels.
            for (int i = 0; i < 100 && tiers.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                tiers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                tiers.layout(0, 0, 480, 800);
            }
            // One child, matching the single tier in the query reply.
            assertEquals(1, tiers.getChildCount());
            // A tier and Alipay: the pay URL the server gives opens the Alipay screen (its SDK decides).
            tiers.getChildAt(0).performClick();
            // Tapping the tier opens a menu dialog whose first item is Alipay.
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            LinearLayout items = menu.findViewById(R.id.dialog_pop_up_menu_content);
            assertEquals("支付宝", ((TextView) items.getChildAt(0)).getText().toString());
            items.getChildAt(0).performClick();
            Intent pay = null;
            // The Alipay screen starts only after the pay request returns, so the started activity
            // is polled for.
            for (int i = 0; i < 100 && pay == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                pay = shadowOf(purse).getNextStartedActivity();
            }
            assertEquals(AlipayViewActivity.class.getName(), pay.getComponent().getClassName());
            // "pay-info" is the payUrl from the /api/18/1022 reply.
            assertEquals("pay-info", pay.getStringExtra("PAY_URL"));
            assertTrue(seen.contains("/api/18/1022"));

            // The title action opens the recharge history, which lists the server's records.
            purse.findViewById(R.id.actionbar_rl_function).performClick();
            // The title action starts the history screen on the click itself, so no polling is
            // needed.
            Intent history = shadowOf(purse).getNextStartedActivity();
            assertEquals(MyPurseRechargeHistoryActivity.class.getName(), history.getComponent().getClassName());
            ActivityController<MyPurseRechargeHistoryActivity> h = Robolectric.buildActivity(MyPurseRechargeHistoryActivity.class, history).setup();
            RecyclerView records = h.get().findViewById(R.id.my_purse_history_recycleview);
            // Runs tasks posted up to 300 ms ahead before polling the adapter.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            for (int i = 0; i < 100 && records.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Two items, because firstPageRecords is still 2 here and the fixed reply holds two
            // records.
            assertEquals(2, records.getAdapter().getItemCount());
            h.pause().stop().destroy();
        } finally {
            // Teardown runs in finally, so a failed assert still destroys the purse.
            c.pause().stop().destroy();
        }
    }
    @Test
    public void loadingMoreRechargeRecordsAddsTheNextPageBelowTheFirst() throws Exception {
        // Switches the history reply to paging: 20 records on page 1, one on page 2.
        firstPageRecords = 20;
        ActivityController<MyPurseRechargeHistoryActivity> h = Robolectric.buildActivity(MyPurseRechargeHistoryActivity.class).setup();
        try {
            RecyclerView records = h.get().findViewById(R.id.my_purse_history_recycleview);
            for (int i = 0; i < 100 && records.getAdapter().getItemCount() < 20; i++) {
                Thread.sleep(50);
                // Idling with 100 ms advances the looper clock, so delayed tasks also run.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(20, records.getAdapter().getItemCount());
            // Scrolled to the end, a pull up loads more.
            records.scrollToPosition(19);
            ShadowLooper.idleMainLooper();
            View refresh = h.get().findViewById(R.id.refresh_layout);
            // All four events share this down time, so they form a single gesture.
            long t = android.os.SystemClock.uptimeMillis();
            // Down at y 400, moves to 300 and then 100, then up: a 300-pixel upward drag on the
            // refresh layout.
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
            // Waits while the count stays at 20, meaning the second page has not arrived yet.
            for (int i = 0; i < 100 && records.getAdapter().getItemCount() == 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // The second page's record is added: the first page's 20 stay.
            assertEquals(21, records.getAdapter().getItemCount());
        } finally {
            // Destroyed in finally, so a failing assert does not leave the activity running.
            h.pause().stop().destroy();
        }
    }
}
