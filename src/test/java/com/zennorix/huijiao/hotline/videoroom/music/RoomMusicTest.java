/*
 * Opens an audio room as user 700, with user 501 on mic seat 1, and checks the music button and
 * the music-status push. The click must show the music container holding a
 * LiveMusicEffectFragment. pushMusicStatus wraps a status for the player in a room push, hands it
 * to the broadcast parser and idles the main looper so the seat updates. A push for another room
 * id leaves the seat unchanged; status 1 adds a view tagged music_note and status 0 removes it.
 */
package com.zennorix.huijiao.hotline.videoroom.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.music.music_effect.LiveMusicEffectFragment;
import com.zennorix.huijiao.parser.BroadcastParser;

import bilin.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The room's music button opens the music and sound-effect panel, and the music status the
 * room pushes puts a note on (and takes it off) the seat of the user playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RoomMusicTest {
    private static final int SID = 1234;
    /**
     * User id of the seated player whose seat receives the note.
     */
    private static final int PLAYER = 501;

    private static void pushMusicStatus(int sid, int status) {
        String serverMsg = "{\"playUserId\":" + PLAYER + ",\"status\":" + status + "}";
        // serverMsg is embedded as a quoted JSON string by fastjson, not as a nested object.
        String push = "{\"sid\":" + sid + ",\"serverMsg\":" + com.alibaba.fastjson.JSON.toJSONString(serverMsg) + "}";
        BroadcastParser.dealRecvRoomMusicStatus(push.getBytes());
        // The parser's UI update runs once the main looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void musicPanelOpensAndThePlayersSeatShowsTheNote() throws Exception {
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(900).setNick("host").build();
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(SID).setTitle("Night talk").setHost(host))
                .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(1)
                        .setUserinfo(Push.UserInfo2.newBuilder().setUserid(PLAYER).setNick("player"))
                        .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                .build();
        ActivityController<AudioRoomActivity> c = HotlineTestSupport.openRoom(SID, 700, info);
        AudioRoomActivity room = c.get();
        HotlineTestSupport.awaitAppStartup();

        room.findViewById(R.id.iv_music).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_music_root).getVisibility());
        Fragment panel = room.getSupportFragmentManager().findFragmentById(R.id.room_music_root);
        assertNotNull(panel);
        assertEquals(LiveMusicEffectFragment.class, panel.getClass());

        // The seat is the parent of the player's head view, the first of the pair returned; the
        // note view is looked up inside it.
        ViewGroup seat = (ViewGroup) room.getAudioRoomUserModule().getStageUserHeadLayout(PLAYER).first.getParent();
        // A push for room 1235 must not add a note in room 1234.
        pushMusicStatus(SID + 1, 1);
        assertNull(seat.findViewWithTag("music_note"));
        pushMusicStatus(SID, 1);
        assertNotNull(seat.findViewWithTag("music_note"));
        pushMusicStatus(SID, 0);
        assertNull(seat.findViewWithTag("music_note"));
        c.pause().stop().destroy();
    }
}
