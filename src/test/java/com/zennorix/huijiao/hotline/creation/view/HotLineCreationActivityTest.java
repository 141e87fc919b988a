/*
 * Robolectric tests that start HotLineCreationActivity through its static skipTo helper and check
 * which controls the screen shows. Each test builds a plain host Activity, waits for app startup,
 * and calls skipTo from it. It then takes the Intent that Robolectric recorded instead of
 * launching, builds the real screen from that Intent, and reads view visibilities. The tests
 * differ only in the boolean passed to skipTo. With true, the rv_hotline_create list is visible;
 * with false, it is gone.
 */
package com.zennorix.huijiao.hotline.creation.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** "Start broadcasting" opens the creation screen with its start controls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class HotLineCreationActivityTest {
    @Test
    public void startBroadcastingOpensTheCreationScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HotlineTestSupport.awaitAppStartup();
        // Robolectric records this start rather than performing it. getNextStartedActivity pops
        // that record, so the screen built below receives exactly the extras skipTo put in the
        // Intent.
        HotLineCreationActivity.skipTo(from, true, null);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(HotLineCreationActivity.class.getName(), started.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, so the views checked below
        // are already inflated and laid out.
        ActivityController<HotLineCreationActivity> controller =
                Robolectric.buildActivity(HotLineCreationActivity.class, started).setup();
        try {
            HotLineCreationActivity activity = controller.get();
            // No credit binding known: the start controls show, not the credit-auth route.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_start).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.bt_credit_auth).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_hotline_create).getVisibility());
        } finally {
            // This runs in finally so the activity is torn down even when an assertion fails.
            // Skipping it would leave a live activity behind for the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void withoutLiveTypesTheCreationScreenHidesTheirList() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HotlineTestSupport.awaitAppStartup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the tap limiter
        // Without the idle above, this call could be dropped by the limiter.
        // getNextStartedActivity would then return null, and the line after would fail with a
        // NullPointerException instead of a clear assertion.
        HotLineCreationActivity.skipTo(from, false, null);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(HotLineCreationActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HotLineCreationActivity> controller =
                Robolectric.buildActivity(HotLineCreationActivity.class, started).setup();
        try {
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.bt_start).getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.rv_hotline_create).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
