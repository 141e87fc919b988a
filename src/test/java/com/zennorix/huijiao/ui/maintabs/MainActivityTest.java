package com.zennorix.huijiao.ui.maintabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.chat.ChatFragment;
import com.zennorix.huijiao.ui.maintabs.bilin.BLFragment;
import com.zennorix.huijiao.ui.maintabs.dynamic.DynamicFragment;
import com.zennorix.huijiao.ui.maintabs.live.LiveFragment;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 16: the main tabs shell opens for a logged-in user and each tab shows its fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchFragments() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        int[] tabs = {R.id.tab_index, R.id.tab_room, R.id.tab_dynamic, R.id.tab_chat};
        Class<?>[] shown = {BLFragment.class, LiveFragment.class, DynamicFragment.class, ChatFragment.class};
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (shown[0].isInstance(f) || shown[1].isInstance(f) || shown[2].isInstance(f) || shown[3].isInstance(f)) {
                    assertTrue(f.isAdded());
                    assertTrue(shown[i].isInstance(f) != f.isHidden());
                }
            }
        }
    }
}
