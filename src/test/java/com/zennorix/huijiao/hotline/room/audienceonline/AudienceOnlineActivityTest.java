/*
 * Starts the audience list through NavigationUtils with a head count of 85, then checks that the
 * count rides in the intent and that the activity built from that same intent shows its list, its
 * refresh layout and a hidden network-status text.
 */
package com.zennorix.huijiao.hotline.room.audienceonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The audience list opens from the app's link with the room's head count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AudienceOnlineActivityTest {
    @Test
    public void opensWithItsListAndHidesTheOfflineBannerWhenOnline() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toAudienceOnlineActivity(from, 85);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        // The default of 0 means a missing extra fails this check instead of passing it.
        assertEquals(85, started.getIntExtra("key_total_num", 0));

        // The activity is built from the intent NavigationUtils produced, so the extras it reads
        // are exactly the ones the link sends.
        ActivityController<AudienceOnlineActivity> controller =
                Robolectric.buildActivity(AudienceOnlineActivity.class, started).setup();
        try {
            AudienceOnlineActivity activity = controller.get();
            assertNotNull(activity.findViewById(R.id.online_more_rv));
            assertNotNull(activity.findViewById(R.id.online_more_refresh_layout));
            assertEquals(View.GONE, activity.findViewById(R.id.tv_net_status).getVisibility());
        } finally {
            // Driving pause, stop and destroy in finally tears the activity down even when an
            // assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
