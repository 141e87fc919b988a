package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;
import com.yy.yylivesdk4cloud.helper.Marshallable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import bilin.Push;
import bilin.bcserver.Bcserver;

/**
 * Job 56: a chat line the signal server pushes shows on the room's screen; a line typed and sent
 * goes out on the signal link, unless the ban check (isPublicScreenBanned) says the sender is
 * banned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AudioRoomChatTest {
    private HttpServer server;
    private volatile int banned;
    private AudioRoomActivity room;

    @Before
    public void openRoom() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The app signs its requests with the key from getSecretKey first.
            String reply = exchange.getRequestURI().getPath().equals("/getSecretKey.html")
                    ? "{\"result\":\"success\",\"secretKey\":\"k1\",\"keyTimeStamp\":\"1500000000\"}"
                    : "{\"result\":\"success\",\"isBanned\":" + banned + "}";
            System.out.println("DBG HTTP " + exchange.getRequestURI());
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = DebugConfig.statTestHost = "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.init(Env.UriSetting.TEST);
        User me = new User();
        me.setUserId(77);
        me.setNickname("Me");
        UserManager.getInstance().updateUser(me);
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(500).setNick("Host Ann").build();
        room = HotlineTestSupport.openRoom(1234, 77, Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host))
                .build()).get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void dump(View v, String p) {
        System.out.println(p + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), p + "  ");
    }

    private boolean listShows(String text) {
        RecyclerView list = room.findViewById(R.id.recycler_comment);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return shows(list, text);
    }

    /** The chat text in a SendRoomMessage body (the app's Marshallable frame, UTF-16LE). */
    private static String sentText(byte[] request) throws Exception {
        Marshallable body = new Marshallable(false);
        body.unmarshall(Bcserver.HeaderData.parseFrom(request).getData().toByteArray());
        for (int i = 0; i < 4; i++) {
            body.popInt();
        }
        java.nio.ByteBuffer buffer = body.getBuffer();
        byte[] text = new byte[buffer.getInt()];
        buffer.get(text);
        return new String(text, "utf-16LE");
    }

    @Test
    public void aPushedLineIsShownAndATypedLineGoesOutOnTheLink() throws Exception {
        HotlineTestSupport.chatPush("{\"type\":0,\"userId\":600,\"nickname\":\"Bob\",\"content\":\"hello%20there\"}");
        HotlineTestSupport.awaitOnScreen(() -> listShows("hello there"));
        RecyclerView dbg = room.findViewById(R.id.recycler_comment);
        System.out.println("DBG items=" + dbg.getAdapter().getItemCount() + " children=" + dbg.getChildCount());
        for (int i = 0; i < dbg.getChildCount(); i++) dump(dbg.getChildAt(i), "DBG ");
        assertTrue(listShows("hello there"));

        ((EditText) room.findViewById(R.id.edit_text)).setText("hi all");
        System.out.println("DBG send enabled=" + room.findViewById(R.id.comment_send).isEnabled() + " user=" + UserManager.getInstance().getCurrentLoginUser());
        room.findViewById(R.id.comment_send).performClick();
        byte[] sent = HotlineTestSupport.answerSignal("SendRoomMessage", null);
        assertNotNull(sent);
        String json = sentText(sent);
        assertTrue(json, URLDecoder.decode(json, "UTF-8").contains("hi all"));
        HotlineTestSupport.awaitOnScreen(() -> listShows("hi all"));
        assertTrue(listShows("hi all"));
    }

    @Test
    public void aBannedSendersLineStaysOffTheLink() throws Exception {
        banned = 1;
        ((EditText) room.findViewById(R.id.edit_text)).setText("hi all");
        room.findViewById(R.id.comment_send).performClick();
        assertNull(HotlineTestSupport.answerSignal("SendRoomMessage", null));
    }
}
