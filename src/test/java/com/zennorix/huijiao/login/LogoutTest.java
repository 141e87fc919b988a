/*
 * Checks LoginUtil's logout and login against app state stored through ContextUtil. The test
 * registers itself on the default EventBus before each test and unregisters after, collecting
 * posted LogoutEvents. The logout test stores a user id, a token and login state 1. It then
 * expects one event with id 1234, state 2, an empty id and token, and a broadcast with the logout
 * action. The login test waits for a scheduled alarm and checks its interval and the intent it
 * fires.
 */
package com.zennorix.huijiao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** Logging out forgets the user, tells the app by broadcast and posts who logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class LogoutTest {
    private final List<LogoutEvent> events = new ArrayList<>();

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps the bus from delivering to this instance after its test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logoutForgetsTheUserAndPostsItsId() {
        // The id is stored as the string "1234" and expected back as the number 1234 in the event.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1234");
        ContextUtil.setStringConfig("CURRENT_USER_USER_ACCUSSTOKEN", "token");
        LoginStateHolder.setState(1);

        LoginUtil.onLogout();

        assertEquals(1, events.size());
        assertEquals(1234, events.get(0).getLastUid());
        assertEquals(2, LoginStateHolder.getState());
        assertEquals("", UserConfig2.getMyUserId());
        boolean broadcast = false;
        // Every broadcast the application sent is scanned for the logout action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.zennorix.action.LOGOUT".equals(intent.getAction());
        }
        assertTrue(broadcast);
        assertEquals("", UserConfig2.getToken());
    }

    /** A login sets the five-minute restart alarm, which reaches the app's own BootReceiver. */
    @Test
    public void loginSetsTheRestartAlarm() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1234");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        LoginUtil.onLogin();

        // The alarm may be set after onLogin returns, so the test polls up to 100 times, 50 ms
        // apart (about five seconds).
        for (int i = 0; i < 100 && shadowOf(alarms).peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(50);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 300000 ms is the five-minute interval.
        assertEquals(300000L, alarm.getIntervalMs());
        // The alarm's pending intent carries the intent it fires, which must name the restart
        // action and this app's package.
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.zennorix.action.restart", restart.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), restart.getPackage());
    }
}
