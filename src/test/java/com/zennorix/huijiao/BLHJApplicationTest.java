/*
 * Checks that BLHJApplication exposes itself through its static handles. It also checks that
 * foreground tracking follows Robolectric activities as they resume and stop, and counts the
 * background event posted after exit. Each test sets the static InitManager.initialized before
 * building activities. The @After hook clears it so later tests in the same process do not start
 * with it set. BackgroundCounter joins the app's event bus only for the exit test.
 */
package com.zennorix.huijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.init.InitManager;
import com.zennorix.huijiao.ui.maintabs.TabType;

import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The process starts through BLHJApplication, which then tracks the app's activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class BLHJApplicationTest {

    @After
    public void resetInit() {
        InitManager.initialized = false;
    }

    @Test
    public void startsTheProcessAndTracksActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // All three statics must be the one Application Robolectric created, and getContextObject
        // its application context.
        assertTrue(app instanceof BLHJApplication);
        assertSame(app, BLHJApplication.instance);
        assertSame(app, BLHJApplication.app);
        assertSame(app.getApplicationContext(), BLHJApplication.getContextObject());
        // No activity has started yet, so the app counts as in the background.
        assertFalse(BLHJApplication.isForeground());

        // The activity-stage init loads the live voice engine, whose native library the tests lack.
        InitManager.initialized = true;
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // setup() resumes the activity, which makes it both foreground and the tracked foreground
        // activity.
        assertTrue(BLHJApplication.isForeground());
        assertSame(screen.get(), BLHJApplication.instance.getForegroundActivity());

        // Stopping the only started activity takes the app back to the background; destroy follows
        // the check.
        screen.pause().stop();
        assertFalse(BLHJApplication.isForeground());
        screen.destroy();
    }

    /** Counts the TabType(8) the app posts each time it goes to the background. */
    public static class BackgroundCounter {
        /**
         * Read directly by the exit test's assertion.
         */
        int count;

        @Subscribe
        public void onTab(TabType tab) {
            // Every other tab type is ignored, so only the background event counts.
            if (tab.getType() == 8) {
                count++;
            }
        }
    }

    /** Exit finishes two open screens; their stops that follow take the app to the background once. */
    @Test
    public void exitWithTwoScreensGoesToTheBackgroundOnce() {
        InitManager.initialized = true;
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        BackgroundCounter counter = new BackgroundCounter();
        EventBusHelper.getInstance().regist(counter);
        try {
            // exit() comes before the stops; stopping both screens must post exactly one
            // background event, not one per screen.
            BLHJApplication.instance.exit();
            second.pause().stop();
            first.pause().stop();
            assertEquals(1, counter.count);
            assertFalse(BLHJApplication.isForeground());
        } finally {
            // Unregistered in finally so a failing assertion does not leave the counter on the
            // shared bus for later tests.
            EventBusHelper.getInstance().unregist(counter);
            first.destroy();
            second.destroy();
        }
    }
}
