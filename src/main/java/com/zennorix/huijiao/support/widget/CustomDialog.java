package com.zennorix.huijiao.support.widget;

import android.content.Context;

/**
 * A dialog whose content the caller sets (setContentView), in the given theme.
 */
public class CustomDialog extends BaseDialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
