/*
 * Checks both ends of entering an audio room. AudioRoomEnterer turns room ids into an intent for
 * AudioRoomActivity, read back from the launching activity's shadow. An AudioRoomActivity given an
 * intent with no ids finishes during create.
 */
package com.zennorix.huijiao.hotline.roomenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Entering a room starts the room screen with its ids; without ids the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AudioRoomEntererTest {
    @Test
    public void enteringARoomOpensTheRoomScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the sid and an entertainment id of 0 are set.
        RoomIds ids = new RoomIds.Builder().setSid(1234).setEntId(0).build();
        // Waits for the application's startup work before entering, so the enterer runs against a
        // ready app.
        HotlineTestSupport.awaitAppStartup();
        new AudioRoomEnterer(false).enterAudioRoom(from, ids, false);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), started.getComponent().getClassName());
        // The ids travel as a Serializable extra under RoomIds.ROOM_ID_EXTRA, so the sid read back
        // is 1234.
        assertEquals(1234, ((RoomIds) started.getSerializableExtra(RoomIds.ROOM_ID_EXTRA)).getSid());

        // The default passed here is true, so this check passes only if IS_HOST_EXTRA is present
        // and set to false.
        assertFalse(started.getBooleanExtra("IS_HOST_EXTRA", true));
    }

    @Test
    public void withoutIdsTheRoomScreenFinishesAtOnce() {
        // A bare Intent carries no room ids; only create is run, since the screen should finish
        // inside it.
        ActivityController<AudioRoomActivity> room = Robolectric.buildActivity(AudioRoomActivity.class, new Intent()).create();
        assertTrue(room.get().isFinishing());
        room.destroy();
    }
}
