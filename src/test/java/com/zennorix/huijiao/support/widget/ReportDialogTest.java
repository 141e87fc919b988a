/*
 * Shows a ReportDialog with three reasons and checks both ways out of it. An item click passes
 * that item's position to the second listener and closes the dialog. A cancel passes -1 to the
 * first listener. The same dialog is shown again for the cancel path, so the test relies on a
 * dismissed dialog being able to show again.
 */
package com.zennorix.huijiao.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.zennorix.huijiao.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The report dialog hands the picked reason's position on, or -1 when cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void pickedReasonOrCancelReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        final List<Integer> cancelled = new ArrayList<>();
        String[] reasons = {"广告", "色情", "辱骂"};
        // The first listener hears cancels and the second hears picks. The title and the 0 are
        // passed as they stand.
        ReportDialog dialog = new ReportDialog(activity, reasons, "举报", 0, new ReportDialog.OnItemClickListener() {
            public void onClick(int position) {
                cancelled.add(position);
            }
        }, new ReportDialog.OnItemClickListener() {
            public void onClick(int position) {
                picked.add(position);
            }
        });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        assertEquals(3, list.getAdapter().getCount());
        // A null view, position 2 and id 2 select the third reason, so the pick listener should
        // receive 2.
        list.performItemClick(null, 2, 2);
        assertEquals(1, picked.size());
        assertEquals(2, (int) picked.get(0));
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.cancel();
        // Cancel is delivered as a posted message, so the looper must idle before -1 is recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancelled.size());
        assertEquals(-1, (int) cancelled.get(0));
    }
}
