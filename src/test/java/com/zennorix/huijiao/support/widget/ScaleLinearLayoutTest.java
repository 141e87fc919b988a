/*
 * Attaches a ScaleLinearLayout to an activity and lets the first layout and drawing settle. It
 * then clears the shadow's invalidation flag, changes the scale, and checks that the layout was
 * invalidated again.
 */
package com.zennorix.huijiao.support.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A scale layout redraws its children when its scale changes. */
@RunWith(RobolectricTestRunner.class)
public class ScaleLinearLayoutTest {

    @Test
    public void aNewScaleAsksForARedrawThoughTheSizeStaysTheSame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleLinearLayout layout = new ScaleLinearLayout(activity);
        activity.setContentView(layout);
        // Idling first lets invalidations from attaching finish before the flag is cleared.
        // Otherwise those alone could make the final check pass.
        ShadowLooper.idleMainLooper();
        shadowOf(layout).clearWasInvalidated();
        // The layout's size does not change, so only an invalidate caused by the new scale can set
        // the flag again.
        layout.setScale(0.5f);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(layout).wasInvalidated());
    }
}
