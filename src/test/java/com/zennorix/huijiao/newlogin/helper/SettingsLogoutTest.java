/*
 * Walks the logout path from the settings screen under Robolectric: the button, the confirm
 * dialog, the LOGOUTING broadcast, and then the delayed logout request. Constant.bilinHost is
 * static and shared, so it is captured per instance and put back after each test. With the stored
 * user id cleared, the logout goes on to MainActivity, which forwards to the first login page.
 * With an id set and a host where nothing listens, the request fails and the user stays on
 * settings with the id kept.
 */
package com.zennorix.huijiao.newlogin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.ui.activity.SettingsActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.EnvValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Logging out through the screens: settings' logout button, the confirm dialog, MainActivity, the login page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SettingsLogoutTest {
    /**
     * Captured when JUnit builds the test instance, before any test body changes the host.
     */
    private final EnvValue realHost = Constant.bilinHost;

    @After
    public void restore() {
        Constant.bilinHost = realHost;
    }

    private static SettingsActivity confirmLogout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.bt_logout).performClick();
        // Confirms in the dialog that the logout button just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        boolean logouting = false;
        // Scans every broadcast sent through the application, since others may be recorded
        // alongside the logout one.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            logouting |= "com.zennorix.action.LOGOUTING".equals(sent.getAction());
        }
        assertTrue(logouting);
        // logout.html is asked two seconds after the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return settings;
    }

    @Test
    public void logoutWithoutServerSessionGoesThroughMainToTheLoginPage() {
        // With the user id cleared, the logout is expected to go on without a server session.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "");
        SettingsActivity settings = confirmLogout();

        Intent toMain = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // MainActivity reads this action to finish the logout and open the login page.
        assertEquals("LOGOUT_CURRENT_ACCOUNT", toMain.getStringExtra("action"));
        assertTrue(settings.isFinishing());

        // Built from the Intent that settings sent, so the action extra reaches it; create() alone
        // already triggers the forward.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).create().get();
        assertEquals(LoginFirstActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedLogoutRequestKeepsTheUserOnSettings() throws Exception {
        // A port on this machine where nothing listens: logout.html fails at once.
        Constant.bilinHost = EnvValue.newInstance("127.0.0.1:1", "127.0.0.1:1");
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1234");
        SettingsActivity settings = confirmLogout();

        // Up to 200 rounds of 25 ms, about five seconds, because the failing request runs off the
        // main thread and its toast is posted back.
        for (int i = 0; i < 200 && !"注销失败，请重试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("注销失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        // A failed logout leaves the stored id untouched.
        assertEquals("1234", ContextUtil.getStringConfig("CURRENT_USER_USER_ID"));
    }
}
