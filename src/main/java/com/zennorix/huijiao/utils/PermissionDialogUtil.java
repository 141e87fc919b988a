/*
 * Shows an alert for a missing camera or microphone permission with Cancel and OK buttons. OK
 * opens this app's details page in the system settings, where the permission can be turned on;
 * Cancel only dismisses the dialog.
 */
package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Tells the user a permission is off and offers the app's settings page. */
public class PermissionDialogUtil {

    public static void showNoCameraPermission(Activity activity) {
        show(activity, "Camera permission is off. Turn it on in Settings to use the camera.");
    }

    public static void showNoAudioRecordPermission(Activity activity) {
        show(activity, "Microphone permission is off. Turn it on in Settings to record.");
    }

    private static void show(final Activity activity, String message) {
        // A null or finishing activity gets no dialog, since building one on a window that is
        // going away can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The package: uri picks this app's own details page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
