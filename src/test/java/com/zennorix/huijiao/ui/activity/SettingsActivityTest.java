package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Jobs 71, 72 and 74: the settings hub opens account security and the about page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SettingsActivityTest {

    @Test
    public void settingsOpensAccountSecurityAndAbout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.account_security).performClick();
        Intent security = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSecurityActivity.class.getName(), security.getComponent().getClassName());
        Robolectric.buildActivity(AccountSecurityActivity.class, security).setup();

        settings.findViewById(R.id.btn_about).performClick();
        Intent about = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutBilinActivity.class.getName(), about.getComponent().getClassName());
        AboutBilinActivity aboutPage = Robolectric.buildActivity(AboutBilinActivity.class, about).setup().get();
        assertTrue(!aboutPage.isFinishing());
    }
}
