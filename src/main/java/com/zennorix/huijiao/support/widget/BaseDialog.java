package com.zennorix.huijiao.support.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a plain Dialog built with the dialog theme the subclass names.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
