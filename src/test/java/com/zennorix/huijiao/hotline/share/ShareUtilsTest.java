/*
 * Checks that ShareUtils.share2Bilin reports a failed request as a false FlagEvent. The test
 * points the static Bilin host at a closed local port and subscribes a collector on the app's
 * event bus. It then polls until an event arrives. The @After method puts the host back and
 * removes the collector.
 */
package com.zennorix.huijiao.hotline.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.eventbus.FlagEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.EnvValue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sharing a room to Bilin tells the room the outcome through a FlagEvent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ShareUtilsTest {
    /**
     * Constant.bilinHost is static and shared, so its real value is kept here for restore to put
     * back.
     */
    private final EnvValue realHost = Constant.bilinHost;

    /**
     * Collects the flag of each FlagEvent in the order it arrives.
     */
    public static class Outcomes {
        final List<Boolean> flags = new ArrayList<>();

        @Subscribe
        public void onEvent(FlagEvent event) {
            flags.add(event.flag);
        }
    }

    private final Outcomes outcomes = new Outcomes();

    @After
    public void restore() {
        Constant.bilinHost = realHost;
        // Unregistering keeps this test's collector from receiving events posted by later tests.
        EventBusHelper.getInstance().unregist(outcomes);
    }

    @Test
    public void aFailedShareIsReportedAsFalse() throws Exception {
        // A port on this machine where nothing listens: the request fails at once.
        Constant.bilinHost = EnvValue.newInstance("127.0.0.1:1", "127.0.0.1:1");
        // The collector is registered before the share starts, so an early failure event is not
        // missed.
        EventBusHelper.getInstance().regist(outcomes);
        ShareUtils.share2Bilin();
        // Each round sleeps 50 ms for the request to fail off the main thread, then idles the main
        // looper so a posted event is delivered; it stops once a flag arrives or after 100 rounds,
        // about five seconds.
        for (int i = 0; i < 100 && outcomes.flags.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one outcome is expected, so a failure reported twice also fails the test.
        assertEquals(1, outcomes.flags.size());
        assertFalse(outcomes.flags.get(0));
    }
}
