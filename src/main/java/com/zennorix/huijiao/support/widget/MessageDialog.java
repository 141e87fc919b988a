package com.zennorix.huijiao.support.widget;

import android.content.Context;

/**
 * A message with one button that closes it; the caller shows it.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context, String title, String message, String buttonText) {
        super(context, title, message);
        setButton(rightButton, buttonText, null);
    }
}
