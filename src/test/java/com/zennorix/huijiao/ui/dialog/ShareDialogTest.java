/*
 * Shows ShareDialog on a plain activity and checks that each external share target and cancel can
 * be clicked. It then clicks the in-app target and expects the forward screen to start and the
 * dialog to be dismissed.
 */
package com.zennorix.huijiao.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.activity.BilinInternalShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The share dialog offers each target; sharing inside the app opens the forward screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ShareDialogTest {

    @Test
    public void shareToBilinOpensTheForwardScreenAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.show();
        // The in-app target share_bilin is left out here because it is checked below by actually
        // clicking it.
        for (int id : new int[] {R.id.share_weixin, R.id.share_weixin_pyq, R.id.share_weibo, R.id.share_qq, R.id.cancel}) {
            assertTrue(dialog.findViewById(id).isClickable());
        }

        dialog.findViewById(R.id.share_bilin).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BilinInternalShareActivity.class.getName(), next.getComponent().getClassName());
        // The dialog must already be closed right after the click, with no looper idling in
        // between.
        assertFalse(dialog.isShowing());
    }
}
