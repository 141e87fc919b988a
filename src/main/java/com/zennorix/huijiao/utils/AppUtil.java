package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zennorix.huijiao.networkold.BaseActivity2;

/** App helpers under the name AppUtil: ConfigUtils's, plus clipboard and exit. */
public class AppUtil extends ConfigUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Finishes every open screen, then ends the process. */
    public static void exitApp() {
        for (Activity activity : BaseActivity2.ACTIVITY_LIST) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
