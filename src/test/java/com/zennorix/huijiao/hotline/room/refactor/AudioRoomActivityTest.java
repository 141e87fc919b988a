/*
 * Opens room 1234 as user 77 with a signal-server room snapshot and answers app-server calls from
 * a local HTTP server. The tests check what the room screen shows and how it leaves. The first
 * test follows the room from entry, where RoomData.isInRoom turns true once voice joins, through
 * back and the minimise button to the main screen, with the room still entered. The notice tests
 * fill the notice views in two ways: an IntStringEvent posted on the event bus, and a live detail
 * fetched after the voice engine reports playing.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yy.yylivesdk4cloud.YYLiveNotification;
import com.yy.yylivesdk4cloud.helper.Marshallable;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.IntStringEvent;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.support.widget.CallPackupQuitDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import bilin.Push;

/**
 * Entering a room opens the room screen, which shows the room the signal server sends and
 * joins its voice; back offers to minimise, which leaves the room playing behind the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {
    @Test
    public void enteringShowsTheRoomAndMinimisingKeepsItOn() throws Exception {
        // The voice engine's token comes from the app server (yylivesdk.do, a v2 interface).
        HttpServer server = HotlineTestSupport.serveApp(path -> "{\"code\":0,\"body\":\"{\\\"token\\\":\\\"t1\\\",\\\"expire\\\":99}\"}");
        try {
            // Host 500 sits on mike index 0 with the used status, which is what puts the host's
            // name into nickname0.
            Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(500).setNick("Host Ann").build();
            Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                    .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host))
                    .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(0).setUserinfo(host)
                            .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                    .build();
            AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, info).get();
            assertFalse(room.isFinishing());
            assertEquals("Night talk", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString());
            assertEquals("Host Ann", ((TextView) room.findViewById(R.id.nickname0)).getText().toString());
            // Joining voice waits on the token fetch, so isInRoom is polled rather than read once.
            HotlineTestSupport.awaitOnScreen(RoomData::isInRoom);
            assertTrue(RoomData.isInRoom());
            // A plain (not official live) room offers no 官方 button.
            HotlineTestSupport.awaitAppStartup();
            // assertNotEquals VISIBLE accepts both GONE and INVISIBLE, so either way of hiding the
            // button passes.
            assertNotEquals(View.VISIBLE, room.findViewById(R.id.iv_official).getVisibility());

            // Back does not leave the room; it opens CallPackupQuitDialog, and its packup button
            // is what minimises.
            room.onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog() instanceof CallPackupQuitDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.ib_cfpoq_packup).performClick();
            // Minimising starts MainActivity while the room reports collapsed and RoomData still
            // counts it as entered.
            Intent next = Shadows.shadowOf(room).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(room.collapsed());
            assertTrue(RoomData.isInRoom());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRoomNoticeShowsOnTheNoticeBar() throws Exception {
        // Every path answers success, so no app call made while the room opens can fail this test.
        HttpServer server = HotlineTestSupport.serveApp(path -> "{\"result\":\"success\"}");
        try {
            AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, Push.AllRoomInfo.newBuilder()
                    .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk")).build()).get();
            // The notice is posted on the shared event bus with key 1, and the bar is filled
            // asynchronously, so the test polls for the text.
            EventBusHelper.getInstance().post(new IntStringEvent(1, "Songs at eight"));
            View bar = room.findViewById(R.id.room_notice_bar);
            HotlineTestSupport.awaitOnScreen(() -> HotlineTestSupport.shows(bar, "Songs at eight"));
            assertTrue(HotlineTestSupport.shows(bar, "Songs at eight"));
            // It slides in from above; the bar shows while it does.
            assertTrue(bar.isShown());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theRoomsOwnNoticeShowsOnTheNoticeBar() throws Exception {
        // Only the exact path /getHotlineLiveDetailById.html gets the live detail with status 2,
        // host 500 and the notice; every other path gets the token envelope.
        HttpServer server = HotlineTestSupport.serveApp(path -> path.equals("/getHotlineLiveDetailById.html")
                ? "{\"result\":\"success\",\"live\":{\"status\":2,\"showHostUser\":{\"userId\":500},\"notice\":\"Songs at eight\"}}"
                // The voice engine's token (yylivesdk.do): the room is entered once its voice joins.
                : "{\"code\":0,\"body\":\"{\\\"token\\\":\\\"t1\\\",\\\"expire\\\":99}\"}");
        try {
            AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, Push.AllRoomInfo.newBuilder()
                    .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk")).build()).get();
            // The room must have joined voice before the play-status notice can move it on.
            HotlineTestSupport.awaitOnScreen(RoomData::isInRoom);
            // The voice engine reports the room playing (status 0): the room is entered and asks for its details.
            Marshallable play = new Marshallable();
            // The field order and types must match what the play-status callback reads; the int
            // 500 matches the host uid in the served live detail, and the final 0 is the playing
            // status.
            play.pushInt(5);
            play.pushString16("s");
            play.pushInt(500);
            play.pushBool(false);
            play.pushInt(0);
            // The native callback entry point is called directly with the marshalled frame,
            // standing in for the engine's own report.
            YYLiveNative.notificationCallback(YYLiveNotification.kYYLiveAPINotification_PlayStatus, play.marshall());
            TextView notice = room.findViewById(R.id.hot_line_notice_tv);
            // The detail is fetched over HTTP after the play status, so the notice text is polled
            // until it matches.
            HotlineTestSupport.awaitOnScreen(() -> notice.getText().toString().equals("Songs at eight"));
            assertEquals("Songs at eight", notice.getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
