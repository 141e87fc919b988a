/*
 * Drives the audio room's stage through its seat views. Each test opens room 1234 as user 77 with
 * mic seats built by seat, then sends room pushes through HotlineTestSupport. It waits for the
 * screen to catch up before reading labels and visibility. Taps are checked against what they send
 * on the signal link, what dialog they show, or what they change in RoomData. The open helper
 * records the controller in a field, and leaveRoom quits and destroys that screen after every
 * test.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.UserCardDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import bilin.Push;
import bilin.bcserver.Bcserver;

/**
 * The stage shows who is on which mic and follows the server's pushes; a listener applies
 * for a mic and opens a seated user's card; a guest on a mic mutes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomStageTest {
    /**
     * Set by open and read by leaveRoom; every test must call open before it ends, because
     * leaveRoom reads it.
     */
    private ActivityController<AudioRoomActivity> opened;

    /** Opens room 1234 as user 77; it is left after the test, so its presenter leaves the bus. */
    private AudioRoomActivity open(Push.AllRoomInfo info) throws Exception {
        opened = HotlineTestSupport.openRoom(1234, 77, info);
        return opened.get();
    }

    @After
    public void leaveRoom() {
        // Leaves through the same back dialog and quit button a user would use, and only then runs
        // the teardown, so each test ends with the room fully closed.
        opened.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_cfpoq_quit).performClick();
        opened.pause().stop().destroy();
    }

    /**
     * Builds one seat with the given index, status and occupant; mute is copied as given, and the
     * tests use 1 only for Carol, which is what shows thirdBannedImg.
     */
    private static Push.MikeInfo seat(int index, Push.MikeInfo.MIKEWHEATSTATUS status, long uid, String nick, int mute) {
        return Push.MikeInfo.newBuilder().setMikeindex(index).setMikewheatstatus(status)
                .setUserinfo(Push.UserInfo2.newBuilder().setUserid(uid).setNick(nick).setMute(mute)).build();
    }

    /**
     * Reads the text of the view with that id; it throws if the view is missing or is not a
     * TextView.
     */
    private static String text(AudioRoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void seatsFollowTheMicPushAndAListenerAppliesForAMic() throws Exception {
        Push.MikeInfo host = seat(0, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 500, "Host Ann", 0);
        // Seats 0 to 3: the host and Bob in use, seat 2 locked and seat 3 empty, so the first
        // checks cover a taken seat and both kinds of free seat.
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host.getUserinfo()))
                .addMikeinfo(host)
                .addMikeinfo(seat(1, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 600, "Bob", 0))
                .addMikeinfo(seat(2, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_LOCKED, 0, "", 0))
                .addMikeinfo(seat(3, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_EMPTY, 0, "", 0))
                .build();
        AudioRoomActivity room = open(info);
        assertEquals("Bob", text(room, R.id.nickname1));
        // A locked seat and an empty seat both show their numbered placeholder label in place of a
        // nickname.
        assertEquals("2号麦", text(room, R.id.nickname2));
        assertEquals("3号麦", text(room, R.id.nickname3));

        // The host puts Carol, muted, on seat 3 and Bob leaves seat 1.
        HotlineTestSupport.roomPush(Push.MinType_BC.NotifyRoomMickListInfo, Push.RoomMickListInfo.newBuilder()
                .addMikeinfo(host)
                .addMikeinfo(seat(1, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_EMPTY, 0, "", 0))
                .addMikeinfo(seat(2, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_LOCKED, 0, "", 0))
                .addMikeinfo(seat(3, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 700, "Carol", 1))
                .build());
        // The push is handled off the test thread, so the test waits until seat 3 shows Carol
        // before reading any seat.
        HotlineTestSupport.awaitOnScreen(() -> "Carol".equals(text(room, R.id.nickname3)));
        assertEquals("Carol", text(room, R.id.nickname3));
        // Carol's mute is 1, so the banned marker over seat 3 is shown.
        assertEquals(View.VISIBLE, room.findViewById(R.id.thirdBannedImg).getVisibility());
        // Bob's seat is now empty, so it falls back to its numbered label, as seat 2 did at the
        // start.
        assertEquals("1号麦", text(room, R.id.nickname1));

        // A listener with nobody waiting sees 上麦; tapping it applies for a mic on the signal link.
        assertEquals("上麦", text(room, R.id.link_big_tv));
        // The tap goes to link_short_iv, while the label read just before sits on link_big_tv.
        room.findViewById(R.id.link_short_iv).performClick();
        // Blocks until the signal server receives an AudienceLinkOperation request, then decodes
        // its bytes as the request message.
        Bcserver.AudienceLinkOperationReq apply = Bcserver.AudienceLinkOperationReq.parseFrom(
                HotlineTestSupport.SignalServer.get().await("AudienceLinkOperation"));
        assertEquals(Bcserver.AudienceLinkOperationReq.LINKOP.APPLYLINK, apply.getLinkop());
        // The request's header carries the room id the screen was opened with.
        assertEquals(1234, apply.getHeader().getRoomid());

        // Tapping someone on a seat opens their user card.
        room.findViewById(R.id.thirdHead).performClick();
        // Both checks read the latest dialog: it must be a user card, and it must be showing, not
        // just created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserCardDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSixSeatRoomThenARadioRoomShowTheirStages() throws Exception {
        Push.MikeInfo host = seat(0, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 500, "Host Ann", 0);
        // The room type value is 2 here, and this test expects that value to pick the six-seat
        // stage.
        AudioRoomActivity room = open(Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host.getUserinfo()).setRoomtypeValue(2))
                .addMikeinfo(host)
                .addMikeinfo(seat(4, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 600, "Dan", 0))
                .build());
        assertEquals(View.VISIBLE, room.findViewById(R.id.stage_six_view).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.stage_three_view).getVisibility());
        // Dan sits on seat index 4, and his nickname shows in nickname4.
        assertEquals("Dan", text(room, R.id.nickname4));

        // Only base room info is pushed, now with room type value 3; no mic list is sent, so the
        // stage switch must come from the room type alone.
        HotlineTestSupport.roomPush(Push.MinType_BC.NotifyBaseRoomInfo, Push.BaseRoomInfo.newBuilder()
                .setRoomid(1234).setTitle("Night talk").setHost(host.getUserinfo()).setRoomtypeValue(3).build());
        // The push is handled off the test thread, so the test waits for the radio stage to appear
        // before checking that the six-seat stage has gone.
        HotlineTestSupport.awaitOnScreen(() -> room.findViewById(R.id.stage_radio_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.stage_radio_view).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.stage_six_view).getVisibility());
    }

    @Test
    public void aGuestOnAMicMutesAndUnmutesIt() throws Exception {
        Push.MikeInfo host = seat(0, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 500, "Host Ann", 0);
        // Seat 2 holds user 77, the same user open logs in as, so the screen sees the viewer as a
        // guest on a mic.
        AudioRoomActivity room = open(Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host.getUserinfo()))
                .addMikeinfo(host)
                .addMikeinfo(seat(2, Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED, 77, "Me", 0))
                .build());
        // Publishing is set on first, so the first tap has a known state to turn off.
        RoomData.getInstance().setEnablePublishAudio(true);

        // Two taps on the same button flip publishing off and then back on, read each time from
        // RoomData.
        room.findViewById(R.id.iv_bottonbar_mute_mic).performClick();
        assertFalse(RoomData.getInstance().getEnablePublishAudio());
        room.findViewById(R.id.iv_bottonbar_mute_mic).performClick();
        assertTrue(RoomData.getInstance().getEnablePublishAudio());
    }
}
