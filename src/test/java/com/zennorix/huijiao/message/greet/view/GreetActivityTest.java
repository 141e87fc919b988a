/*
 * Tests GreetActivity's list of stranger greetings and the GreetManager store behind it. One test
 * seeds data with GreetActivity.makeData. Another saves through GreetManager while the screen is
 * open and idles the looper so the change reaches greet_list's adapter. A third reads
 * GreetManager.query directly to check how two greets from one sender are merged into a single
 * row.
 */
package com.zennorix.huijiao.message.greet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.message.chat.view.ChatActivity;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Greetings from strangers are listed one row per sender; a row opens the chat; greetings
 * stored while the list is open show at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class GreetActivityTest {

    @Test
    public void listsGreetingsAndOpensTheChat() {
        // makeData seeds sample greetings, which the list is expected to show as three rows.
        GreetActivity.makeData();
        GreetActivity activity = Robolectric.buildActivity(GreetActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.greet_list);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking the first row must start ChatActivity with isGreet set to true.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isGreet", false));
    }

    @Test
    public void greetingsStoredWhileOpenAreListed() {
        GreetActivity activity = Robolectric.buildActivity(GreetActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.greet_list);
        // Compares against the count taken before the save rather than a fixed number, so any rows
        // already present don't matter.
        int before = list.getAdapter().getCount();
        Greet greet = new Greet();
        greet.setTargetUserId(900009);
        greet.setChatMsgId(1);
        greet.setNickname("new");
        greet.setContent("hi");
        greet.setTimestamp(System.currentTimeMillis());
        // As GreetHandler stores what the server answered.
        GreetManager.getInstance().saveOrUpdateList(new ArrayList<>(Collections.singletonList(greet)));
        // Idles so the change from saveOrUpdateList reaches the open list before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    /** Two greets from one sender stored together are listed as the newer one, counting both. */
    @Test
    public void aSendersRowIsItsNewestGreet() {
        ArrayList<Greet> greets = new ArrayList<>();
        // Both greets share sender 900020, with ids 21 and 22 and timestamps 1000 and 2000, so the
        // second one is the newer.
        for (int i = 1; i <= 2; i++) {
            Greet greet = new Greet();
            greet.setTargetUserId(900020);
            greet.setChatMsgId(20 + i);
            greet.setContent("greet " + i);
            greet.setTimestamp(1000L * i);
            greets.add(greet);
        }
        GreetManager.getInstance().saveOrUpdateList(greets);
        Greet shown = null;
        // Keeps the last queried row for 900020, and with one row per sender that row is the
        // merged one.
        for (Greet row : GreetManager.getInstance().query()) {
            shown = row.getTargetUserId() == 900020 ? row : shown;
        }
        // Deletes the sender's greets before asserting, so they are removed even if an assertion
        // fails.
        GreetManager.getInstance().delete(900020);
        assertEquals("greet 2", shown.getContent());
        // An infoNum of 2 counts both stored greets, even though only the newer one's content is
        // shown.
        assertEquals(2, shown.getInfoNum());
    }
}
