/*
 * Checks how the room screen behaves when another room screen starts after it, or starts while
 * something else holds the call. One route is to quit fully and open a second room, which must
 * then show its own title. A room screen started while a room is already open, or while a direct
 * call is on, must finish at once. That screen must leave RoomData and the application's call
 * category as they were. The room helper here also supplies room data to AudioRoomQuitTest in the
 * same package.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import bilin.Push;

/** After quitting a room from the back dialog, entering another room shows that room. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomReentryTest {
    /**
     * Builds room info with base data only: the given id and title, and a fixed host, user 500
     * named "Host Ann". It sets no mic seats, so the room's stage starts with none filled.
     */
    static Push.AllRoomInfo room(int id, String title) {
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(500).setNick("Host Ann").build();
        return Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(id).setTitle(title).setHost(host))
                .build();
    }

    @Test
    public void quittingARoomLetsTheNextOneOpen() throws Exception {
        // Every path gets the same token reply; the try/finally around the rest stops this server
        // even when an assertion fails.
        HttpServer server = HotlineTestSupport.serveApp(path -> "{\"code\":0,\"body\":\"{\\\"token\\\":\\\"t1\\\",\\\"expire\\\":99}\"}");
        try {
            ActivityController<AudioRoomActivity> first = HotlineTestSupport.openRoom(1234, 77, room(1234, "Night talk"));
            first.get().onBackPressed();
            // Unlike the packup button used in AudioRoomQuitTest, this dialog button is expected
            // to finish the screen outright, which the next line checks.
            ShadowDialog.getLatestDialog().findViewById(R.id.ib_cfpoq_quit).performClick();
            assertTrue(first.get().isFinishing());
            // Takes the first screen through its whole teardown before the second opens, so the
            // second sees a room that has fully gone.
            first.pause().stop().destroy();

            AudioRoomActivity second = HotlineTestSupport.openRoom(5678, 77, room(5678, "Morning talk")).get();
            assertFalse(second.isFinishing());
            // The title comes from the second room's info, so "Morning talk" shows the screen
            // bound itself to room 5678 and not to the room that was left.
            assertEquals("Morning talk", ((TextView) second.findViewById(R.id.tv_room_name)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRoomScreenOpenedWhileARoomIsOpenLeavesThatRoomIn() throws Exception {
        // No app server is started in this test; room 1234 stays open for the whole test and is
        // torn down only at the end.
        ActivityController<AudioRoomActivity> first = HotlineTestSupport.openRoom(1234, 77, room(1234, "Night talk"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Waits for the application's startup work before asking for a room screen, so the start
        // request is not issued against a half-ready app.
        HotlineTestSupport.awaitAppStartup();
        AudioRoomActivity.skipAudioRoom(from, new RoomIds.Builder().setSid(5678).build(), false);
        // Only create is run on the new screen, since it is expected to finish inside onCreate and
        // never reach start or resume.
        ActivityController<AudioRoomActivity> second = Robolectric.buildActivity(AudioRoomActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        // Room data still names 1234, so the refused screen for 5678 did not overwrite the open
        // room's state.
        assertEquals(1234, RoomData.getInstance().getRoomSid());
        first.pause().stop().destroy();
    }

    @Test
    public void aRoomOpenedDuringACallLeavesTheCallOn() {
        // A direct call is on: the room screen finishes at once and must not end the call's category.
        CallCategory before = BLHJApplication.app.getCallCategory();
        // The previous category is saved first and put back in the finally block, even when an
        // assertion fails.
        BLHJApplication.app.setCallCategory(CallCategory.DIRECT);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            HotlineTestSupport.awaitAppStartup();
            AudioRoomActivity.skipAudioRoom(from, new RoomIds.Builder().setSid(1234).build(), false);
            ActivityController<AudioRoomActivity> room = Robolectric.buildActivity(AudioRoomActivity.class,
                    Shadows.shadowOf(from).getNextStartedActivity()).create();
            assertTrue(room.get().isFinishing());
            room.destroy();
            // The category is still DIRECT after the refused screen is destroyed, so its teardown
            // did not reset the call's category.
            assertEquals(CallCategory.DIRECT, BLHJApplication.app.getCallCategory());
        } finally {
            BLHJApplication.app.setCallCategory(before);
        }
    }
}
