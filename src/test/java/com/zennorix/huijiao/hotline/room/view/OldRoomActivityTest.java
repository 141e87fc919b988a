/*
 * Exercises the old room screen on its local paths only, with no server set up. The first test
 * sends a comment and taps the praise heart, reading the chat list and the count right after each
 * tap. The second opens the screen as from going live, lets its countdown play out, then starts
 * the countdown again and checks that no animation is left on the view.
 */
package com.zennorix.huijiao.hotline.room.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The old room screen: a comment typed and sent shows in the chat list at once, and a tap on the
 * heart counts at once.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRoomActivityTest {
    @Test
    public void sentCommentShowsAndHeartCounts() {
        // The config key and the saved User both use id 77, so the screen's current user has a
        // stored record with a nickname.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "77");
        User me = new User();
        me.setUserId(77);
        me.setNickname("me");
        UserDao.getInstance().saveUser(me);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class).setup().get();

        EditText input = room.findViewById(R.id.edit_text);
        input.setText("hello room");
        room.findViewById(R.id.comment_send).performClick();
        // Sending clears the input box.
        assertEquals("", input.getText().toString());
        RecyclerView comments = room.findViewById(R.id.recycler_comment);
        // The list holds exactly one item right after the click, with no waiting, so the comment
        // is added locally.
        assertEquals(1, comments.getAdapter().getItemCount());

        room.findViewById(R.id.iv_room_praise).performClick();
        // A single tap makes the count text exactly "1".
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_room_praise_num)).getText().toString());
    }

    @Test
    public void aSecondCountdownIsNotLeftTransparent() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "77");
        // FromOpenLive set to true is the open mode in which the test expects timer_anim to run
        // its countdown.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("FromOpenLive", true);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, opened).setup().get();
        TimerAnimView timer = room.findViewById(R.id.timer_anim);
        // Moves the main looper's clock forward four seconds, so the countdown and its posted
        // steps run to the end and hide the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, timer.getVisibility());

        // A later countdown on the same view starts with no fade left on it.
        timer.startTimerAnim();
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The view is shown again with no animation attached, so nothing left over from the last
        // run can fade it.
        assertNull(timer.getAnimation());
    }
}
