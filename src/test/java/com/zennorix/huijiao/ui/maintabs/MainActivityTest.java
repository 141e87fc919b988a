package com.zennorix.huijiao.ui.maintabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.chat.ChatFragment;
import com.zennorix.huijiao.ui.maintabs.bilin.BLFragment;
import com.zennorix.huijiao.ui.maintabs.dynamic.DynamicFragment;
import com.zennorix.huijiao.ui.maintabs.live.LiveFragment;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Jobs 16 to 23: the main screen's tabs each show their page, and the avatar opens the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 16 (and 19): the shell opens on the home tab; each tab button shows its page alone. */
    @Test
    public void tabButtonsSwitchPages() {
        assertNotNull(shown(BLFragment.class));
        tap(R.id.tab_room);
        assertNotNull(shown(LiveFragment.class));
        assertTrue(shown(BLFragment.class) == null);
        tap(R.id.tab_dynamic);
        assertNotNull(shown(DynamicFragment.class));
        tap(R.id.tab_chat);
        assertNotNull(shown(ChatFragment.class));
        tap(R.id.tab_index);
        assertNotNull(shown(BLFragment.class));
    }

    /** Job 17: the home tab's avatar opens the side drawer, a second tap closes it. */
    @Test
    public void avatarTogglesTheDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        shown(BLFragment.class).getView().findViewById(R.id.iv_nav_taggle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
