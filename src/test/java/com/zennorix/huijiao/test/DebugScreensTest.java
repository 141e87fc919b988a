/*
 * Builds each listed screen through the full create, start and resume cycle. It fails, naming the
 * screen, if any screen finishes itself during setup.
 */
package com.zennorix.huijiao.test;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zennorix.huijiao.action.ActionTestActivity;
import com.zennorix.huijiao.call.TestCallEnterActivity;
import com.zennorix.huijiao.purse.view.MyPursePayHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug screens and the older pay history open from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void debugScreensOpen() {
        Class<?>[] screens = {ActionTestActivity.class, TestCallEnterActivity.class, PressureTestActivity.class,
                AllTypeMsgRandomSenderActivity.class, MyPursePayHistoryActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            // The simple name becomes the failure message, so a failing screen is named in the
            // report.
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
