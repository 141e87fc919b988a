/*
 * Opens an audio room with a guest seated on a mic and drives its games. A tap on the more button
 * shows the games panel, whose list must hold items that take taps. Dice rolls are fed through
 * BroadcastParser as room game pushes, and the test looks on the guest's seat layout for an image
 * whose drawable is an AnimationDrawable. A roll is shown only when its version is not older than
 * the newest version already seen; a dropped roll does not lower that newest version.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.parser.BroadcastParser;
import com.zennorix.support.AdornHeaderView;

import bilin.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The room's more-button opens the games panel, and a dice roll pushed to the room lands
 * on the roller's seat (only rolls not older than the last one seen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RoomGameTest {
    private static final int SID = 1234;
    /**
     * The viewer's id matches neither the host (900) nor the guest, so the viewer is a listener
     * without a seat.
     */
    private static final int ME = 700;
    private static final int GUEST = 501;

    /**
     * Seat 0 holds the host and seat 1 holds GUEST, both in use, so GUEST has a seat layout for
     * the dice to land on.
     */
    private static Push.AllRoomInfo roomWithGuestOnMic() {
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(900).setNick("host").build();
        return Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(SID).setTitle("Night talk").setHost(host))
                .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(0).setUserinfo(host)
                        .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(1)
                        .setUserinfo(Push.UserInfo2.newBuilder().setUserid(GUEST).setNick("guest"))
                        .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                .build();
    }

    private static void pushDice(int version, int result) {
        // For version 3 and result 4 this gives
        // {"version":3,"operationType":0,"data":[{"uid":501,"result":4}]}; each roll is always for
        // GUEST.
        String clientMsg = "{\"version\":" + version + ",\"operationType\":0,\"data\":[{\"uid\":" + GUEST + ",\"result\":" + result + "}]}";
        // fastjson writes the inner message as a JSON string literal with its quotes escaped, so
        // clientMsg arrives as a string and not as a nested object.
        String push = "{\"sid\":" + SID + ",\"msgType\":3,\"clientMsg\":" + com.alibaba.fastjson.JSON.toJSONString(clientMsg) + "}";
        BroadcastParser.dealAudioRoomGame(push.getBytes());
        // The parser's screen work is posted to the main looper, so idling it makes the result
        // visible before the caller checks the seat.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks only at direct children and returns the first ImageView showing an AnimationDrawable,
     * or null if there is none.
     */
    private static ImageView diceOn(RelativeLayout seat) {
        for (int i = 0; i < seat.getChildCount(); i++) {
            View child = seat.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof android.graphics.drawable.AnimationDrawable) {
                return (ImageView) child;
            }
        }
        return null;
    }

    @Test
    public void morePanelListsTheGamesAndPushedDiceShowOnTheSeat() throws Exception {
        ActivityController<AudioRoomActivity> c = HotlineTestSupport.openRoom(SID, ME, roomWithGuestOnMic());
        AudioRoomActivity room = c.get();
        HotlineTestSupport.awaitAppStartup();

        room.findViewById(R.id.iv_bottonbar_more).performClick();
        // Lets any work posted by the click run before the panel's visibility is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View panel = room.findViewById(R.id.room_game_root);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView games = panel.findViewById(R.id.game_recyeler_view);
        assertNotNull(games);
        assertTrue(games.getAdapter().getItemCount() > 0);
        // An item's name is inside the view that takes the tap, not beside it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Finds the first game_name in the list and checks that its parent view has a click
        // listener.
        assertTrue(((View) games.findViewById(R.id.game_name).getParent()).hasOnClickListeners());

        // The pair holds the guest's seat layout and its header view; only the layout is searched
        // for dice.
        Pair<RelativeLayout, AdornHeaderView> seat = room.getAudioRoomUserModule().getStageUserHeadLayout(GUEST);
        assertNotNull(seat);
        // Version 3 is the first roll seen, so it is shown.
        pushDice(3, 4);
        ImageView dice = diceOn(seat.first);
        assertNotNull(dice);

        // An older roll is dropped; the seat keeps the dice it has.
        seat.first.removeView(dice);
        // Version 2 is older than 3, so the roll is dropped and nothing is added.
        pushDice(2, 6);
        assertNull(diceOn(seat.first));
        c.pause().stop().destroy();
    }

    @Test
    public void aDroppedOldRollDoesNotLetLaterOldRollsThrough() throws Exception {
        ActivityController<AudioRoomActivity> c = HotlineTestSupport.openRoom(SID, ME, roomWithGuestOnMic());
        HotlineTestSupport.awaitAppStartup();
        Pair<RelativeLayout, AdornHeaderView> seat = c.get().getAudioRoomUserModule().getStageUserHeadLayout(GUEST);
        // Version 3 is shown and then removed by hand; version 1 is dropped, and version 2 must
        // still be dropped because the newest version seen stays at 3.
        pushDice(3, 4);
        seat.first.removeView(diceOn(seat.first));
        pushDice(1, 6);
        pushDice(2, 5);
        assertNull(diceOn(seat.first));
        // Tears the room down so the next test opens a fresh one.
        c.pause().stop().destroy();
    }
}
