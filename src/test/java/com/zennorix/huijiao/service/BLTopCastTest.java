/*
 * Checks that BLTopCast delivers an account-disabled notice to the BaseActivity in front, which
 * shows the text in a dialog. It also checks that the front activity registers exactly one
 * receiver for its own class-name action, and that this receiver is marked not exported. Both
 * tests set InitManager.initialized before building the activity, and the @After hook clears the
 * flag so it does not carry into the next test.
 */
package com.zennorix.huijiao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.init.InitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** A server-imposed account state reaches the screen in front, which tells the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class BLTopCastTest {

    /**
     * An empty BaseActivity subclass, so the tests exercise only the base class; its class name is
     * also the action the receiver filter is checked for.
     */
    public static class FrontScreen extends BaseActivity {
    }

    @After
    public void resetInit() {
        InitManager.initialized = false;
    }

    @Test
    public void aDisabledAccountIsShownOnTheFrontScreen() {
        // The activity-stage init loads the live voice engine, whose native library the tests lack.
        InitManager.initialized = true;
        Robolectric.buildActivity(FrontScreen.class).setup();

        BLTopCast.notifyAccountDisable("账号已被禁用");
        // Idling the main looper runs whatever the notice queued there, such as the receiver
        // callback and the dialog showing, before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(holdsText(dialog.getWindow().getDecorView(), "账号已被禁用"));
    }

    @Test
    public void theScreenTakesAccountStatesOnlyFromThisApp() {
        InitManager.initialized = true;
        Robolectric.buildActivity(FrontScreen.class).setup();

        int receivers = 0;
        // Only receivers whose filter has the FrontScreen action are counted, so other receivers
        // the application registered do not affect the result.
        for (ShadowApplication.Wrapper wrapper : shadowOf(BLHJApplication.app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(FrontScreen.class.getName())) {
                receivers++;
                // Masking with RECEIVER_NOT_EXPORTED checks only that flag bit, whatever other
                // flags the registration carries.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // A duplicate registration of the same receiver during setup would make the count 2 and
        // fail here.
        assertEquals(1, receivers);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string;
     * contentEquals compares characters, so a styled CharSequence still matches.
     */
    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
