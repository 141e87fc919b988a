package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The splash routes to login or to the main tabs, and takes renviren:// links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class NewLoadingActivityTest {

    @Test
    public void launcherWithoutUserOpensLogin() {
        // This test sets no current user id, which is the no-user case.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        NewLoadingActivity splash = Robolectric.buildActivity(NewLoadingActivity.class, launch).setup().get();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginFirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void hotlineLinkWithCompleteProfileOpensMainWithRoomExtras() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // The key is IS_USER_INFO_PERFECT followed by the user id, so user 1001 gives
        // IS_USER_INFO_PERFECT1001. Setting it true marks the profile as complete.
        ContextUtil.setBooleanConfig("IS_USER_INFO_PERFECT1001", true);
        String link = "renviren://live/hotline?hotlineId=88&source=push";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        NewLoadingActivity splash = Robolectric.buildActivity(NewLoadingActivity.class, view).setup().get();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The link's query maps onto extras: hotlineId=88 arrives as liveId "88" and source=push
        // arrives as openFrom "push".
        assertEquals("88", next.getStringExtra("liveId"));
        assertEquals("push", next.getStringExtra("openFrom"));
        assertEquals(link, DispatchPageHelper.getJumpPageFromH5());
    }

    @Test
    public void hotlineLinkWithAPercentSignInAValueStillOpensTheRoom() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        ContextUtil.setBooleanConfig("IS_USER_INFO_PERFECT1001", true);
        // The trailing % is not followed by two hex digits, so it is not a valid percent escape.
        // The parameters before it must still be read.
        String link = "renviren://live/hotline?hotlineId=88&source=push&title=100%";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        NewLoadingActivity splash = Robolectric.buildActivity(NewLoadingActivity.class, view).setup().get();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("liveId"));
        assertEquals("push", next.getStringExtra("openFrom"));
    }
}
