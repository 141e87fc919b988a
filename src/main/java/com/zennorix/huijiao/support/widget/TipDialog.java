/*
 * The three constructors chain down to the five-argument one, which sets the title and message and
 * puts the button text and listener on the right button. The shortest form fills in no title and
 * the platform OK label.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;

/**
 * A message with one button. Only the two-argument form shows itself.
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context, String message) {
        this(context, null, message, context.getString(android.R.string.ok));
        show();
    }

    public TipDialog(Context context, String title, String message, String buttonText) {
        this(context, title, message, buttonText, null);
    }

    /**
     * listener may be null, as the four-argument form passes it.
     */
    public TipDialog(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
        super(context, title, message);
        setButton(rightButton, buttonText, listener);
    }
}
