/*
 * Holds one shared receiver that reports the phone's call state, fetching TelephonyManager lazily
 * from the application. Its onReceive only logs.
 */
package com.zennorix.huijiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * 解锁广播，通话状态查询
 */
public class NewStatReceiver extends BroadcastReceiver {
    static String TAG = "NewStatReceiver";

    private static NewStatReceiver instance = new NewStatReceiver();
    private TelephonyManager telephonyManager;

    public static NewStatReceiver getInstance() {
        return instance;
    }

    public int getPhoneCallState() {
        if (telephonyManager == null) {
            // Fetched once on first use and needs BLHJApplication.instance set; the result is one
            // of TelephonyManager's CALL_STATE constants.
            telephonyManager = (TelephonyManager) BLHJApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        }
        int state = telephonyManager.getCallState();
        AppLogUtil.info(TAG, "当前通话状态:" + state);
        return state;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppLogUtil.info(TAG, "NewStatReceiver onReceive...");
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            return;
        }
    }

}
