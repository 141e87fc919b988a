/*
 * Opens an AudioRoomActivity through HotlineTestSupport.openRoom with prebuilt room info whose
 * host has user id 900. That id is also the second argument to openRoom. The test taps the bottom
 * bar's more button, runs pending main-thread work, then checks that the games panel is visible
 * and the more button's red dot is gone.
 */
package com.zennorix.huijiao.hotline.room;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;

import bilin.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The host's first tap on the room's more-button opens the games panel and clears its red dot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RoomGuideModuleTest {
    @Test
    public void hostsFirstTapOnMoreOpensTheGamesAndClearsItsDot() throws Exception {
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(900).setNick("host").build();
        // The room id 1234 and the host id 900 given to openRoom match the ids in the room info
        // built here.
        AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 900, Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host))
                .build()).get();
        HotlineTestSupport.awaitAppStartup();

        room.findViewById(R.id.iv_bottonbar_more).performClick();
        // Idling the main looper runs what the click posted, so both visibility checks see the
        // state after the tap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_game_root).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.red_dot_iv_more).getVisibility());
    }
}
