/*
 * Shows the gift-sharing mode dialog on a bare activity and reads its text views. The first test
 * checks the two mode labels and that their text colours differ when one of them is the current
 * mode. The second checks that the description text names both modes.
 */
package com.zennorix.huijiao.hotline.room.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

import bilin.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 礼物分成 names its modes, and the current one stands apart in colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class BountyModeDialogTest {

    @Test
    public void modesShowTheirWordsAndTheCurrentOneStandsApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog starts with OPENWITHOUTDIVIDED as its current mode, and the third constructor
        // argument is null.
        BountyModeDialog2 dialog = new BountyModeDialog2(activity, Push.BaseRoomInfo.BOUNTYMODE.OPENWITHOUTDIVIDED, null);
        dialog.show();
        TextView none = (TextView) dialog.findViewById(R.id.tv_no_share);
        TextView all = (TextView) dialog.findViewById(R.id.tv_all_share);
        assertEquals("不分成", none.getText().toString());
        assertEquals("平分", all.getText().toString());
        // Only a difference in colour is asserted, not which colour either label has.
        assertNotEquals(all.getCurrentTextColor(), none.getCurrentTextColor());
    }

    @Test
    public void descriptionNamesTheModes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Here the dialog starts with OPENWITHDIVIDED, so the description is checked with the
        // other mode current.
        BountyModeDialog2 dialog = new BountyModeDialog2(activity, Push.BaseRoomInfo.BOUNTYMODE.OPENWITHDIVIDED, null);
        dialog.show();
        String text = ((TextView) dialog.findViewById(R.id.tv_bounty_description)).getText().toString();
        // Each marker includes the full-width semicolon before it, and the text itself is the
        // failure message, so a failed run shows the whole description.
        assertTrue(text, text.contains("；不分成模式下，") && text.contains("；平分模式下，"));
    }
}
