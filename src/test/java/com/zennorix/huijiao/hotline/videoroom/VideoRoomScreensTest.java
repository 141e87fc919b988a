/*
 * Follows a guest video room through its full life under Robolectric.
 * GuestVideoRoomActivity.skipToVideoRoom builds the start intent from HostVideoRoomParams, and the
 * test runs that intent through the activity's setup. While the room is open it checks the static
 * room instance, RoomData and the application's call category. After back and teardown it checks
 * that the instance and the category have been cleared.
 */
package com.zennorix.huijiao.hotline.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.refactor.BaseVideoRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.GuestVideoRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.HostVideoRoomParams;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A guest opens a video room from its params, and back leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class VideoRoomScreensTest {
    @Test
    public void guestOpensTheVideoRoomAndBackLeavesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // When nativeLibraryDir is null it is set to the cache directory and Fresco is started;
        // the null check stops this from running again while the field stays set.
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
            Fresco.initialize(app);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Waits for the application's startup work before starting the room.
        HotlineTestSupport.awaitAppStartup();
        HostVideoRoomParams params = new HostVideoRoomParams();
        // The params carry only a room sid of 4321; no other fields are set.
        params.roomInfo = new RoomIds.Builder().setSid(4321).build();
        GuestVideoRoomActivity.skipToVideoRoom(from, params);
        Intent started = shadowOf(from).getNextStartedActivity();

        ActivityController<GuestVideoRoomActivity> controller =
                Robolectric.buildActivity(GuestVideoRoomActivity.class, started).setup();
        GuestVideoRoomActivity room = controller.get();
        try {
            // The base class keeps the live room as a static instance; it must be this screen.
            assertSame(room, BaseVideoRoomActivity.getInstance());
            assertEquals(4321, RoomData.getInstance().getRoomSid());
            assertFalse(RoomData.getInstance().isHost());
            assertFalse(room.collapsed());
            // Opening as a guest sets the call category to GUESTVIDEOLIVE.
            assertEquals(CallCategory.GUESTVIDEOLIVE, BLHJApplication.app.getCallCategory());
            room.onBackPressed();
            assertTrue(room.isFinishing());
        } finally {
            // Teardown runs in finally, so the static instance and the category are cleared for
            // later tests even when an assertion fails.
            controller.pause().stop().destroy();
        }
        assertNull(BaseVideoRoomActivity.getInstance());
        // After destroy the category is back to NONE, so nothing else sees a call in progress.
        assertEquals(CallCategory.NONE, BLHJApplication.app.getCallCategory());
    }
}
