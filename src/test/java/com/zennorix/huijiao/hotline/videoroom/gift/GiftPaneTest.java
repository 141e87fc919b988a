package com.zennorix.huijiao.hotline.videoroom.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 57: the room's gift pane (as GiftModule shows it) lists the gifts the turnover server sends,
 * sends the chosen one to the host, and offers a recharge when the balance is short.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class GiftPaneTest {
    private static final int HOST = 501;
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile long balance;
    private String turnoverHost;
    private boolean product;
    private String scheme;
    private String bilinHost;

    @Before
    public void startTurnoverServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            String reply;
            if (path.startsWith("/getRevenueToken.html")) {
                reply = "{\"result\":\"success\",\"token\":\"t1\"}";
            } else if (path.startsWith("/bilin/account_info")) {
                reply = "{\"result\":\"success\",\"code\":1,\"data\":{\"todayIncome\":0,\"accountList\":[{\"currencyType\":22,\"amount\":" + balance + "}]}}";
            } else if (path.startsWith("/query/")) {
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"propsList\\\":[{\\\"propsId\\\":20001,\\\"appId\\\":18,\\\"name\\\":\\\"Rose\\\",\\\"type\\\":1,"
                        + "\\\"usable\\\":true,\\\"visible\\\":true,\\\"pricingList\\\":[{\\\"currencyAmount\\\":100,\\\"currencyType\\\":22}],"
                        + "\\\"desc\\\":{\\\"showTime\\\":3}}]}\"}";
            } else if (path.endsWith("/1001")) {
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"userPropsList\\\":[]}\"}";
            } else {
                reply = "{\"result\":\"success\",\"jsonMsg\":\"{\\\"propsId\\\":20001,\\\"senderuid\\\":0,\\\"buyCount\\\":1}\"}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        product = DebugConfig.productUri;
        scheme = DebugConfig.scheme;
        bilinHost = DebugConfig.bilinTestHost;
        turnoverHost = DebugConfig.turnoverTestHost;
        // The app's host settings name this machine: the revenue token from the app server, the gifts,
        // balance and sending from turnover.
        DebugConfig.productUri = false;
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.turnoverTestHost = DebugConfig.bilinTestHost;
    }

    @After
    public void stop() throws Exception {
        DebugConfig.turnoverTestHost = turnoverHost;
        DebugConfig.productUri = product;
        DebugConfig.scheme = scheme;
        DebugConfig.bilinTestHost = bilinHost;
        server.stop(0);
        RoomData.releaseInstance();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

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

    /** Opens the pane the way GiftModule does: a fresh presenter, the stage users, the host. */
    private GiftParentPaneFragment openPane(FragmentActivity activity) throws Exception {
        RoomUser host = new RoomUser();
        host.setUserId(HOST);
        RoomData.getInstance().setHost(host);
        final GiftPresenter presenter = new GiftPresenter(false);
        GiftParentPaneFragment pane = GiftParentPaneFragment.newInstance();
        pane.setSrcStat(1);
        final StageUser onMic = new StageUser();
        onMic.setUserId(HOST);
        onMic.setMikestatus(1);
        pane.setGiftParentPaneFragmentInterfance(new GiftParentPaneFragment.StageUserProvider() {
            @Override
            public List<StageUser> getStageUsers() {
                return Collections.singletonList(onMic);
            }

            @Override
            public boolean isInMic(int userId) {
                return userId == HOST;
            }
        });
        pane.setAudioMode();
        pane.setGiftPresenter(presenter);
        presenter.initGiftList();
        presenter.updateHostId(HOST);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pane).commitNow();
        waitFor(() -> presenter.isInitialized() && findText(pane.getView(), "Rose") != null);
        layOut(activity);
        return pane;
    }

    private static void layOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static View giftItem(GiftParentPaneFragment pane) {
        View name = findText(pane.getView(), "Rose");
        while (!(name.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            name = (View) name.getParent();
        }
        return name;
    }

    @Test
    public void giftChosenInTheRoomIsSentToTheHost() throws Exception {
        balance = 1000;
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(HOST).setNick("host").build();
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setHost(host))
                .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(0).setUserinfo(host)
                        .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                .build();
        ActivityController<AudioRoomActivity> c = HotlineTestSupport.openRoom(1234, 700, info);
        AudioRoomActivity room = c.get();
        View giftButton = room.findViewById(R.id.iv_gift);
        waitFor(giftButton::isEnabled);
        HotlineTestSupport.awaitAppStartup();
        giftButton.performClick();
        ShadowLooper.idleMainLooper();
        GiftParentPaneFragment pane = (GiftParentPaneFragment) room.getSupportFragmentManager().findFragmentById(R.id.fragment_gift_pane);
        waitFor(() -> findText(pane.getView(), "Rose") != null
                && "1000".equals(((TextView) pane.getView().findViewById(R.id.my_bilin_dollar)).getText().toString()));
        layOut(room);

        giftItem(pane).performClick();
        HotlineTestSupport.awaitAppStartup();
        pane.getView().findViewById(R.id.send_bt).performClick();

        waitFor(() -> requests.contains("/api/18/1009"));
        // The cost is taken off the shown balance at once, before the server answers.
        assertEquals("900", ((TextView) pane.getView().findViewById(R.id.my_bilin_dollar)).getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void shortBalanceShowsTheShortfallAndOpensTheRecharge() throws Exception {
        balance = 30;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftParentPaneFragment pane = openPane(activity);
        waitFor(() -> "30".equals(((TextView) pane.getView().findViewById(R.id.my_bilin_dollar)).getText().toString()));

        giftItem(pane).performClick();

        View root = pane.getView();
        assertEquals(View.GONE, root.findViewById(R.id.send_bt).getVisibility());
        assertEquals("余额不足，还差70比邻币", ((TextView) root.findViewById(R.id.dollar_not_enough_tv)).getText().toString());
        View recharge = root.findViewById(R.id.recharge_bt);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        recharge.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargePopUpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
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
        assertEquals(GiftModel.RESULT_CODE.BALANCE_NOT_ENOUGH, rose.getGiftItemState(19, 5, props));
        assertEquals(GiftModel.RESULT_CODE.CAN_BE_SENT, rose.getGiftItemState(20, 5, props));

        GiftModel.GiftItemData free = new GiftModel.GiftItemData();
        assertEquals(GiftModel.RESULT_CODE.FREE_COUNT_NOT_ENOUGH, free.getGiftItemState(1000, 1, null));
        free.freeCount = 1;
        assertEquals(GiftModel.RESULT_CODE.CAN_BE_SENT, free.getGiftItemState(0, 1, null));
    }
}
