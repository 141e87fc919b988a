/*
 * Checks the combo view that follows a sent gift, built straight on the application context with
 * no activity. The first test clicks one GiftComboButton child and expects the listener to get the
 * count held in its string tag. Disabling at that count must then leave enabled only buttons with
 * a larger tag. The second test puts a SendButtonController into combo mode and checks that a
 * press cancelled on the count button still lets combo mode end and bring the send view back.
 */
package com.zennorix.huijiao.hotline.videoroom.gift.sendbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** After a gift is sent, the combo view offers sending it again up to a tagged count. */
@RunWith(RobolectricTestRunner.class)
public class GiftComboViewTest {

    /**
     * Collects only direct children that are GiftComboButtons, in child order.
     */
    private static List<GiftComboButton> comboButtons(GiftComboView view) {
        List<GiftComboButton> buttons = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof GiftComboButton) {
                buttons.add((GiftComboButton) child);
            }
        }
        return buttons;
    }

    @Test
    public void comboButtonReportsItsCountAndLowerCountsAreDisabled() {
        GiftComboView view = new GiftComboView(RuntimeEnvironment.getApplication());
        assertNotNull(view.getComboCountButton());
        List<GiftComboButton> buttons = comboButtons(view);
        assertTrue(buttons.size() > 1);

        // A one-element array lets the anonymous listener store the reported count.
        final int[] comboTo = {0};
        view.setOnComboToListener(new GiftComboView.ComboToListener() {
            @Override
            public void onComboTo(int number) {
                comboTo[0] = number;
            }
        });
        GiftComboButton second = buttons.get(1);
        second.performClick();
        // The tag must be a String holding an integer, or the cast or parse fails.
        int secondCount = Integer.parseInt((String) second.getTag());
        assertEquals(secondCount, comboTo[0]);

        // A count already reached (here the second button's) disables that button and all below it.
        view.disableComboButtonOnBelowValue(secondCount);
        for (GiftComboButton button : buttons) {
            int count = Integer.parseInt((String) button.getTag());
            assertEquals(count > secondCount, button.isEnabled());
        }
        // The first button is expected to hold a count no larger than the second's.
        assertFalse(buttons.get(0).isEnabled());
    }

    @Test
    public void comboModeEndsInTimeAfterAPressOnTheCountButtonIsCancelled() {
        GiftComboView combo = new GiftComboView(RuntimeEnvironment.getApplication());
        View send = new View(RuntimeEnvironment.getApplication());
        new SendButtonController(send, combo).turnToComboMode();
        // One second of looper time lets the combo view appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, combo.getVisibility());
        // The list scrolls away under the finger: the press ends with a cancel, not a lift.
        View count = combo.getComboCountButton();
        count.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        count.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Six seconds of looper time are given for combo mode to time out even though no lift
        // followed the press.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, combo.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());
    }
}
