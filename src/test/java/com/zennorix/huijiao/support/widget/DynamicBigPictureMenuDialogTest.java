/*
 * Tests two constructors of DynamicBigPictureMenuDialog, both of which show the dialog as soon as
 * it is built. One takes entry texts with a list of Runnable actions matched by index. The other
 * takes a text array, a position listener and a cancel listener. The first test finds an entry in
 * the menu container, lets the main looper lay it out and taps it. The second taps the cancel
 * view.
 */
package com.zennorix.huijiao.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "more" menu of a dynamic offers report; picking an entry runs its action and closes the menu. */
@RunWith(RobolectricTestRunner.class)
public class DynamicBigPictureMenuDialogTest {

    @Test
    public void pickingAnEntryRunsItsActionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> ran = new ArrayList<>();
        // Actions line up with the texts by index: the first records "follow" and the second
        // records "report".
        List<Runnable> actions = Arrays.<Runnable>asList(new Runnable() {
            public void run() {
                ran.add("follow");
            }
        }, new Runnable() {
            public void run() {
                ran.add("report");
            }
        });
        DynamicBigPictureMenuDialog dialog = new DynamicBigPictureMenuDialog(activity, Arrays.asList("关注", "举报"), actions);
        assertTrue(dialog.isShowing());
        // The entries and their divider lines are children of this container, in list order.
        LinearLayout menu = (LinearLayout) dialog.findViewById(R.id.dialog_dynamic_big_picture_menu_convertview);
        // Entries are separated by divider lines: entry, line, entry.
        TextView report = (TextView) menu.getChildAt(2);
        assertEquals("举报", report.getText().toString());
        // Every entry is laid out, one under the other, so a user can reach the last one.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Idling ran the layout pass, so width and top are real. A zero width would mean the entry
        // was never laid out. A larger top than the first entry's means it sits below it.
        assertTrue(report.getWidth() > 0 && report.getTop() > menu.getChildAt(0).getTop());
        report.performClick();
        // Exactly one action ran, and it was the one at the tapped entry's index.
        assertEquals(Arrays.asList("report"), ran);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesAndTellsTheCancelListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        final boolean[] cancelled = {false};
        // Array form: clicks report an entry's position, and the cancel view has its own listener.
        DynamicBigPictureMenuDialog dialog = new DynamicBigPictureMenuDialog(activity, new String[]{"举报"},
                new DynamicBigPictureMenuDialog.MenuItemClickListener() {
                    public void clickMenuItem(int position) {
                        picked.add(position);
                    }
                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        cancelled[0] = true;
                    }
                });
        dialog.findViewById(R.id.dialog_dynamic_big_picture_menu_cancel).performClick();
        assertTrue(cancelled[0]);
        // Cancelling reports no position to the item listener.
        assertTrue(picked.isEmpty());
        assertFalse(dialog.isShowing());
    }
}
