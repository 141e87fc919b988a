/*
 * Keeps at most one popup at a time by holding it in a static field. Each popUpMenu call first
 * dismisses and drops the previous dialog, then builds a title-less one that a touch outside
 * closes.
 */
package com.zennorix.huijiao.call.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.View;

/** Shows one view at a time as a centred dialog of the given width in pixels. */
public class PopupDialogUtil {

    private static Dialog dialog;

    public static void popUpMenu(View contentView, Activity activity, int width) {
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The width applies to the content view, and its height wraps the content.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
