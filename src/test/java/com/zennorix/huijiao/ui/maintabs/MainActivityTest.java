/*
 * Tests the main tabs shell with a user id set in config before MainActivity is built. The tab
 * tests click tab views and count the known page fragments that are not hidden. The link tests
 * deliver new intents through the ActivityController and read the started activities from the
 * activity's shadow. Several tests pause ShadowChoreographer so frame callbacks do not run on
 * their own, and advance the main looper or the system clock by set amounts to reach a posted
 * step.
 */
package com.zennorix.huijiao.ui.maintabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.random.model.EnterCallEvent;
import com.zennorix.huijiao.chat.ChatFragment;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.ui.maintabs.bilin.BLFragment;
import com.zennorix.huijiao.ui.maintabs.dynamic.DynamicFragment;
import com.zennorix.huijiao.ui.maintabs.live.LiveFragment;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The main tabs shell opens for a logged-in user, and each tab shows only its own page;
 * the page in front is known, so a home link leaves the feed tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsFragment() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so that work posted during setup runs before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        int[] tabs = {R.id.tab_index, R.id.tab_room, R.id.tab_dynamic, R.id.tab_chat};
        Class<?>[] pages = {BLFragment.class, LiveFragment.class, DynamicFragment.class, ChatFragment.class};
        // pages[i] is the fragment class expected for tabs[i]; walking backwards clicks the chat
        // tab first and the index tab last.
        for (int i = tabs.length - 1; i >= 0; i--) {
            assertEquals(View.VISIBLE, main.findViewById(tabs[i]).getVisibility());
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Counts the visible fragments of the four page classes. Each one must belong to the
            // clicked tab's class, and exactly one must be found, so a page left visible behind
            // another fails.
            int shown = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (int p = 0; p < pages.length; p++) {
                    if (pages[p].isInstance(f) && !f.isHidden()) {
                        assertEquals(pages[i], pages[p]);
                        shown++;
                    }
                }
            }
            assertEquals(1, shown);
        }
    }

    @Test
    public void aHomeLinkLeavesTheFeedTab() {
        // Pausing the choreographer keeps frame callbacks from running when the looper is idled.
        ShadowChoreographer.setPaused(true);
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_dynamic).performClick();
        // The dispatch link arrives through onNewIntent while the feed tab is in front.
        main.newIntent(new Intent().putExtra("KEY_DISPATCH_PAGE", "renviren://home/page"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Checks both ways: every BLFragment must be shown and every other fragment hidden.
            assertEquals(f instanceof BLFragment, !f.isHidden());
        }
    }

    /** A link to a room opens it; one whose room number is not a number leaves the main screen as it is. */
    @Test
    public void aRoomLinkWithoutANumberOpensNoRoom() {
        ShadowChoreographer.setPaused(true);
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears intents recorded during setup, so a null below means the first new intent started
        // nothing.
        shadowOf(main.get()).clearNextStartedActivities();
        // Both intents carry openFrom push and differ only in liveId: abc starts nothing, while
        // 123 must start AudioRoomActivity.
        main.newIntent(new Intent().putExtra("openFrom", "push").putExtra("liveId", "abc"));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.newIntent(new Intent().putExtra("openFrom", "push").putExtra("liveId", "123"));
        assertEquals(AudioRoomActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGoLiveButtonCoversItsWordAndOpensRoomCreation() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View play = main.findViewById(R.id.tab_play);
        // The word is taken as the second child of the button's parent, and its laid-out bounds
        // must fit inside the button's bounds.
        View word = ((ViewGroup) play.getParent()).getChildAt(1);
        Rect box = new Rect(play.getLeft(), play.getTop(), play.getRight(), play.getBottom());
        assertTrue(box.contains(word.getLeft(), word.getTop(), word.getRight(), word.getBottom()));
        // The tap opens room creation (a phone's uptime is past the tap-rate window).
        ShadowChoreographer.setPaused(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        play.performClick();
        assertEquals(HotLineCreationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMinimisedTalkLeavesTheFourTabsTheirWidth() {
        ShadowChoreographer.setPaused(true);
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // at 1 s the subscriber's registration is posted,
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // and runs after the next frame
        // Posted once the subscriber is registered. The minimised call image must then be visible,
        // while each of the four tabs keeps a width above 0.
        EventBusHelper.getInstance().post(new EnterCallEvent(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_live_image_view).getVisibility());
        for (int tab : new int[] {R.id.tab_index, R.id.tab_room, R.id.tab_dynamic, R.id.tab_chat}) {
            assertTrue(main.findViewById(tab).getWidth() > 0);
        }
    }
}
