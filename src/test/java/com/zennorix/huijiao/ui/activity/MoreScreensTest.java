package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Jobs 43, 35 and 39: blacklist from settings, the official team page and the tag editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MoreScreensTest {

    @Test
    public void settingsOpensBlacklist() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.blacklist_management_textView4).performClick();
        Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListManagerActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(BlackListManagerActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void teamPageOpensWithItsUrl() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BilinTeamWebviewActivity.skipTo("http://127.0.0.1/team.html", chat);
        Intent open = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("http://127.0.0.1/team.html", open.getStringExtra("URL"));
        assertFalse(Robolectric.buildActivity(BilinTeamWebviewActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void tagEditorOpens() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        EditTagsActivity.skipTo(profile, "1,2");
        Intent open = Shadows.shadowOf(profile).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(EditTagsActivity.class, open).setup().get().isFinishing());
    }
}
