package com.zennorix.huijiao.utils.restart;

import android.app.Activity;
import android.content.Intent;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.networkold.BaseActivity2;

/**
 * Starts the app over from its launcher screen, in a fresh task, and finishes the open screens.
 * The launch carries EXTRA_IS_RESTART, so the start screen does not take it for a second launch.
 */
public class RestartApp {
    public static final String EXTRA_IS_RESTART = "extra_is_restart";

    public static void restart() {
        Intent intent = BLHJApplication.app.getPackageManager().getLaunchIntentForPackage(BLHJApplication.app.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(EXTRA_IS_RESTART, true);
            BLHJApplication.app.startActivity(intent);
        }
        for (Activity activity : BaseActivity2.ACTIVITY_LIST) {
            activity.finish();
        }
    }
}
