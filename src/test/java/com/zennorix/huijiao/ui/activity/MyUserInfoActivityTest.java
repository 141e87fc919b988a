/*
 * Uses a bare host activity only to record the Intent that MyUserInfoActivity.skipTo sends. It
 * then builds the profile from that exact Intent, taps the action bar's right icon, and reads back
 * the next Intent the profile starts. Robolectric records started Intents rather than launching
 * them, so each hop is read from the starting activity's shadow.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** My profile page opens, and its edit button leads to the edit-my-info page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MyUserInfoActivityTest {

    @Test
    public void profileEditButtonOpensEditMyInfo() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
        MyUserInfoActivity.skipTo(drawer, "me");
        Intent open = Shadows.shadowOf(drawer).getNextStartedActivity();
        MyUserInfoActivity profile = Robolectric.buildActivity(MyUserInfoActivity.class, open).setup().get();

        // The second Intent is read from the profile's own shadow, not the host's, since the
        // profile is the one that starts the edit page.
        profile.findViewById(R.id.actionbar_function_iv_right).performClick();
        Intent edit = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(EditMyInfoActivity.class.getName(), edit.getComponent().getClassName());
    }
}
