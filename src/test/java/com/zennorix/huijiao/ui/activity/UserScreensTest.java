/*
 * Opens screens about another user through their static skipTo helpers, called from a plain host
 * Activity. started() reads the launched intent off the host's shadow. The test then builds the
 * target from that intent and checks that the target has not finished itself during setup.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Another user's profile, chat settings and call audio tuning open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class UserScreensTest {

    private Intent started(Activity from) {
        // Removes and returns the next recorded intent, so each call gives a different intent, or
        // null once none are left.
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void friendProfileOpensForTheUser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FriendUserInfoActivity.skipTo(from, 2002, "back");
        Intent open = started(from);
        // The uid given to skipTo, 2002, travels as the int extra uid; the 0 passed here is only
        // the default if the extra were missing.
        assertEquals(2002, open.getIntExtra("uid", 0));
        assertFalse(Robolectric.buildActivity(FriendUserInfoActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void chatSettingsOpenWithTheChatPartner() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The host stands in for the chat screen; the partner's uid 2002 and name Amy are passed
        // along with the remaining arguments as shown.
        ChatSettingActivity.skipToForResult(chat, 2002, "Amy", "", 7, false);
        Intent open = started(chat);
        assertEquals(ChatSettingActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(ChatSettingActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void soundDebugOpens() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SoundDebugActivity.skipTo(settings);
        Intent open = started(settings);
        assertFalse(Robolectric.buildActivity(SoundDebugActivity.class, open).setup().get().isFinishing());
    }
}
