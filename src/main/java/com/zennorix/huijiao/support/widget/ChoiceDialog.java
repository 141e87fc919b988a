/*
 * Builds a two-button dialog on ConfirmDialog's layout, and the caller shows it. The right button
 * reports a confirm, and the left one reports a cancel only to a ChoiceCallback. Each click closes
 * the dialog before its listener runs, and the finish listener runs through the dialog's dismiss
 * listener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Two choices: the left button cancels, the right one confirms. Shown by the caller.
 */
public class ChoiceDialog extends ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public ChoiceDialog(Context context, String title, String message, String leftText, String rightText,
            final OnConfirmListener listener, final OnFinishListener finishListener) {
        // Wraps the finish listener as a dismiss listener, so onFinish runs whenever the dialog
        // closes, by either button or otherwise; a null finishListener makes closing do nothing
        // extra.
        this(context, title, message, leftText, rightText, listener, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    public ChoiceDialog(Context context, String title, String message, String leftText, String rightText,
            final OnConfirmListener listener, DialogInterface.OnDismissListener dismissListener) {
        super(context, title, message);
        setButton(leftButton, leftText, new View.OnClickListener() {
            public void onClick(View v) {
                // A plain OnConfirmListener hears nothing here, so the left button then only
                // closes the dialog.
                if (listener instanceof ChoiceCallback) {
                    ((ChoiceCallback) listener).onCancel();
                }
            }
        });
        setButton(rightButton, rightText, new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setOnDismissListener(dismissListener);
    }
}
