/*
 * Drives the room's gift pane end to end against a local HTTP server started before each test. The
 * server answers the token, balance, gift list, owned-props and send requests with fixed JSON, and
 * it records every request path plus the decoded body of the send call. Setup points the app's
 * host settings at that server. Teardown puts the settings back, destroys any opened room and
 * releases the shared room data, so each test starts from the same state. openGiftPane opens a
 * room with the host on the mic, opens the pane and waits until the gift list and balance appear.
 * The last test checks the gift-state rules on a bare gift item, with no room.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.parser.BroadcastParser;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoRespData;
import com.zennorix.huijiao.purse.view.RechargePopUpDialog;
import com.zennorix.huijiao.utils.config.DebugConfig;

import bilin.Push;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's gift button opens the gift pane with the gifts and balance the turnover server
 * sends; the chosen gift is sent to the host, and one the balance can't pay offers a recharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class GiftPaneTest {
    /**
     * User id of the room host, seated at mic index 0; a received gift shows in the room's chat
     * only when it is addressed to this id.
     */
    private static final int HOST = 501;
    private HttpServer server;
    /**
     * The server thread adds paths while waitFor reads them on the test thread, which a
     * copy-on-write list allows without extra locking.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * URL-decoded body of the latest send request. It is volatile because the server thread writes
     * it and the test reads it, and it starts empty so no nickname check can pass before a send
     * arrives.
     */
    private volatile String sentGift = "";
    /**
     * Served as the account amount and expected as the shown balance: against the Car at 5000 it
     * leaves a 4000 shortfall, and after a Rose at 100 the pane shows 900.
     */
    private final long balance = 1000;
    /**
     * Values the DebugConfig host settings had before the test; stop() puts them back so later
     * tests see the usual hosts.
     */
    private String turnoverHost;
    private boolean product;
    private String scheme;
    private String bilinHost;
    /**
     * Null until openGiftPane runs, which stop() checks before tearing the room down.
     */
    private ActivityController<AudioRoomActivity> room;

    @Before
    public void startTurnoverServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the hosts are set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // The send request: its form body is kept so a test can check what the app sent.
            if (path.equals("/api/18/1009")) {
                sentGift = java.net.URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            }
            String reply;
            // Prefixes are tried in order. Any unmatched path, the send request included, gets the
            // final default reply, which names gift 20001.
            if (path.startsWith("/getSecretKey.html")) {
                reply = "{\"result\":\"success\",\"secretKey\":\"k1\",\"keyTimeStamp\":\"1700000000\"}";
            } else if (path.startsWith("/getRevenueToken.html")) {
                reply = "{\"result\":\"success\",\"token\":\"t1\"}";
            } else if (path.startsWith("/bilin/account_info")) {
                reply = "{\"result\":\"success\",\"code\":1,\"data\":{\"todayIncome\":0,\"accountList\":[{\"currencyType\":22,\"amount\":" + balance + "}]}}";
            } else if (path.startsWith("/query/")) {
                // Two gifts in currency type 22: the Rose at 100, which the balance covers, and
                // the Car at 5000, which it does not.
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"propsList\\\":[{\\\"propsId\\\":20001,\\\"appId\\\":18,\\\"name\\\":\\\"Rose\\\",\\\"type\\\":1,"
                        + "\\\"usable\\\":true,\\\"visible\\\":true,\\\"pricingList\\\":[{\\\"currencyAmount\\\":100,\\\"currencyType\\\":22}],"
                        + "\\\"desc\\\":{\\\"showTime\\\":3}},{\\\"propsId\\\":20002,\\\"appId\\\":18,\\\"name\\\":\\\"Car\\\",\\\"type\\\":1,"
                        + "\\\"usable\\\":true,\\\"visible\\\":true,\\\"pricingList\\\":[{\\\"currencyAmount\\\":5000,\\\"currencyType\\\":22}],"
                        + "\\\"desc\\\":{\\\"showTime\\\":3}}]}\"}";
            } else if (path.endsWith("/1001")) {
                // An empty owned-props list, so every gift has to be paid from the balance.
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"userPropsList\\\":[]}\"}";
            } else {
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"propsId\\\":20001,\\\"senderuid\\\":0,\\\"buyCount\\\":1}\"}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            // The length is the UTF-8 byte count of the reply, which is the exact number of bytes
            // written next.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // The current settings are saved before any of them is overwritten.
        product = DebugConfig.productUri;
        scheme = DebugConfig.scheme;
        bilinHost = DebugConfig.bilinTestHost;
        turnoverHost = DebugConfig.turnoverTestHost;
        // The app's host settings name this machine: the revenue token from the app server, the gifts,
        // balance and sending from turnover.
        DebugConfig.productUri = false;
        DebugConfig.scheme = "http://";
        // Both hosts name the same local server, so app-server and turnover requests all reach the
        // handler above.
        DebugConfig.bilinTestHost = "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.turnoverTestHost = DebugConfig.bilinTestHost;
    }

    @After
    public void stop() throws Exception {
        if (room != null) {
            room.pause().stop().destroy();
        }
        DebugConfig.turnoverTestHost = turnoverHost;
        DebugConfig.productUri = product;
        DebugConfig.scheme = scheme;
        DebugConfig.bilinTestHost = bilinHost;
        server.stop(0);
        // Clears the room singleton so the next test's room does not inherit this one's state.
        RoomData.releaseInstance();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each round
     * so posted work runs. The final assert fails the test if the condition never held.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; returns the first
     * in child order, or null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the room (host on the mic, gifts split among the stage) and its gift pane from the
     * gift button, once the pane shows the gift list and the balance.
     */
    private GiftParentPaneFragment openGiftPane() throws Exception {
        return openGiftPane(Push.BaseRoomInfo.BOUNTYMODE.OPENALLDIVIDED);
    }

    /**
     * The room is 1234 and the app's user is 700, so the host (501) is someone else.
     */
    private GiftParentPaneFragment openGiftPane(Push.BaseRoomInfo.BOUNTYMODE bountyMode) throws Exception {
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(HOST).setNick("host").build();
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host)
                        .setBountymode(bountyMode))
                .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(0).setUserinfo(host)
                        .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                .build();
        room = HotlineTestSupport.openRoom(1234, 700, info);
        View giftButton = room.get().findViewById(R.id.iv_gift);
        // The gift button is clicked only after it becomes enabled.
        waitFor(giftButton::isEnabled);
        HotlineTestSupport.awaitAppStartup();
        giftButton.performClick();
        ShadowLooper.idleMainLooper();
        // The pane fragment is looked up after the looper idles, so the transaction the click
        // started has run.
        GiftParentPaneFragment pane = (GiftParentPaneFragment) room.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_gift_pane);
        // Both the Rose cell and the balance text of 1000 must be present, meaning the gift list
        // and account replies have both been applied.
        waitFor(() -> findText(pane.getView(), "Rose") != null
                && String.valueOf(balance).equals(((TextView) pane.getView().findViewById(R.id.my_bilin_dollar)).getText().toString()));
        // Gives the views real sizes, which the height and bottom checks later depend on.
        layOut(room.get());
        return pane;
    }

    /**
     * Measures and lays out the whole window at exactly 720 by 1280 pixels.
     */
    private static void layOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Climbs from the gift's name text to the RecyclerView's direct child, the cell that takes the
     * click. A name that is not shown fails with a NullPointerException.
     */
    private static View giftItem(GiftParentPaneFragment pane, String gift) {
        View name = findText(pane.getView(), gift);
        while (!(name.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            name = (View) name.getParent();
        }
        return name;
    }

    @Test
    public void giftChosenInTheRoomIsSentAndATooDearOneOffersTheRecharge() throws Exception {
        GiftParentPaneFragment pane = openGiftPane();
        View root = pane.getView();

        giftItem(pane, "Car").performClick();
        assertEquals(View.GONE, root.findViewById(R.id.send_bt).getVisibility());
        // The shortfall is the Car's 5000 minus the 1000 balance, giving 4000.
        assertEquals("余额不足，还差4000比邻币", ((TextView) root.findViewById(R.id.dollar_not_enough_tv)).getText().toString());
        View recharge = root.findViewById(R.id.recharge_bt);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        recharge.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargePopUpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closing the recharge dialog keeps it from covering the pane for the sends that follow.
        ShadowDialog.getLatestDialog().dismiss();

        giftItem(pane, "Rose").performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.send_bt).getVisibility());
        HotlineTestSupport.awaitAppStartup();
        root.findViewById(R.id.send_bt).performClick();

        waitFor(() -> requests.contains("/api/18/1009"));
        // The cost is taken off the shown balance at once, before the server answers.
        assertEquals("900", ((TextView) root.findViewById(R.id.my_bilin_dollar)).getText().toString());
        // While the combo runs, the gift grid and the balance keep their place in the pane.
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_combo_view).getVisibility());
        // The pane is laid out again now that the combo view is visible, so the heights below
        // reflect it.
        layOut(room.get());
        for (int id : new int[] {R.id.content_layout, R.id.my_bilin_dollar}) {
            View v = root.findViewById(id);
            // Each view must have a height and must end inside the pane.
            assertTrue(v.getHeight() > 0 && v.getBottom() <= root.getHeight());
        }

        // Gifts others send arrive as turnover notices; only those to the host reach the room's chat.
        receiveGift("Bob", 999);
        // Bob's gift goes to user 999 and Alice's goes to the host; only Alice's name is expected
        // anywhere in the window.
        receiveGift("Alice", HOST);
        ShadowLooper.idleMainLooper();
        layOut(room.get());
        View roomView = room.get().getWindow().getDecorView();
        assertTrue(containsText(roomView, "Alice"));
        assertFalse(containsText(roomView, "Bob"));
    }

    @Test
    public void giftInARoomWithoutBountyGoesToTheHost() throws Exception {
        // With bounty closed, the gift must still produce a send request.
        GiftParentPaneFragment pane = openGiftPane(Push.BaseRoomInfo.BOUNTYMODE.CLOSEBOUNTY);
        giftItem(pane, "Rose").performClick();
        HotlineTestSupport.awaitAppStartup();
        pane.getView().findViewById(R.id.send_bt).performClick();
        waitFor(() -> requests.contains("/api/18/1009"));
    }

    private static void receiveGift(String sender, int receiver) {
        // expand is serialised by fastjson into a quoted JSON string inside the notice, not a
        // nested object. The notice comes from user 600, for one gift 20001.
        String expand = "{\"nickname\":\"" + sender + "\",\"groupid\":1,\"target\":1}";
        BroadcastParser.dealTurnOverNotice(("{\"business_type\":1,\"uid\":" + 600 + ",\"recv_uid\":" + receiver
                + ",\"props_id\":20001,\"props_count\":1,\"expand\":" + com.alibaba.fastjson.JSON.toJSONString(expand) + "}").getBytes());
    }

    /**
     * Matches any TextView whose text contains the given text, unlike findText, which needs the
     * whole text to match.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aGiftSentAfterANameChangeCarriesTheNewName() throws Exception {
        com.zennorix.huijiao.bean.User me = new com.zennorix.huijiao.bean.User();
        // Same user id that openGiftPane opens the room as, so this is the app's own user.
        me.setUserId(700);
        me.setNickname("Me");
        com.zennorix.huijiao.manager.UserManager.getInstance().updateUser(me);
        GiftParentPaneFragment pane = openGiftPane(Push.BaseRoomInfo.BOUNTYMODE.CLOSEBOUNTY);
        // The profile editor stores the new name (as a fresh row) once the server takes it.
        me = new com.zennorix.huijiao.bean.User();
        me.setUserId(700);
        // The renamed user is stored after the pane has opened, so the send has to read the name
        // at send time.
        me.setNickname("Mia");
        com.zennorix.huijiao.manager.UserManager.getInstance().updateUser(me);
        giftItem(pane, "Rose").performClick();
        HotlineTestSupport.awaitAppStartup();
        pane.getView().findViewById(R.id.send_bt).performClick();
        waitFor(() -> requests.contains("/api/18/1009"));
        // The escaped quotes show that the nickname sits in a JSON string inside the body; the
        // body is the failure message.
        assertTrue(sentGift, sentGift.contains("\\\"nickname\\\":\\\"Mia\\\""));
    }

    @Test
    public void ownedPropsAreUsedBeforeTheBalance() {
        GiftModel.GiftItemData rose = new GiftModel.GiftItemData();
        rose.id = 20001;
        rose.price = 10;
        ToInfoRespData.UserProps owned = new ToInfoRespData.UserProps();
        owned.setPropsId(20001);
        owned.setCount(3);
        LongSparseArray<ToInfoRespData.UserProps> props = new LongSparseArray<>();
        props.put(20001, owned);

        // 3 owned cover 3 with no coins; 5 need 2 paid at 10 each.
        assertEquals(GiftModel.RESULT_CODE.CAN_BE_SENT, rose.getGiftItemState(0, 3, props));
        // 19 coins are one short of the 20 needed; 20 is exactly enough.
        assertEquals(GiftModel.RESULT_CODE.BALANCE_NOT_ENOUGH, rose.getGiftItemState(19, 5, props));
        assertEquals(GiftModel.RESULT_CODE.CAN_BE_SENT, rose.getGiftItemState(20, 5, props));

        GiftModel.GiftItemData free = new GiftModel.GiftItemData();
        // A new item has no free count, so it cannot be sent however large the balance; the null
        // props map is accepted here.
        assertEquals(GiftModel.RESULT_CODE.FREE_COUNT_NOT_ENOUGH, free.getGiftItemState(1000, 1, null));
        free.freeCount = 1;
        assertEquals(GiftModel.RESULT_CODE.CAN_BE_SENT, free.getGiftItemState(0, 1, null));
    }
}


