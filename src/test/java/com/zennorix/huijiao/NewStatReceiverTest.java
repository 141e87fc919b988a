/*
 * Sets the shadow TelephonyManager to ringing and then idle, and requires
 * NewStatReceiver.getPhoneCallState to report each state. It then asks the package manager which
 * manifest receivers handle ACTION_USER_PRESENT and requires NewStatReceiver among them. The
 * reflection reset makes the receiver fetch the service that this test configures.
 */
package com.zennorix.huijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The phone call state is read for call tracking, and unlocks reach NewStatReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NewStatReceiverTest {

    @Test
    public void readsTheCallStateAndListensForUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is a process-wide singleton; drop a TelephonyManager cached by an earlier test.
        ReflectionHelpers.setField(NewStatReceiver.getInstance(), "telephonyManager", null);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Both states must read back, so the receiver cannot answer from a value it read earlier.
        assertEquals(TelephonyManager.CALL_STATE_RINGING, NewStatReceiver.getInstance().getPhoneCallState());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, NewStatReceiver.getInstance().getPhoneCallState());

        boolean registered = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_USER_PRESENT), 0)) {
            // |= keeps the flag true once any resolved receiver matches, whatever follows in the
            // list.
            registered |= NewStatReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(registered);
    }
}
