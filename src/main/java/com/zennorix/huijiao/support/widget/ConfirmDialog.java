/*
 * Lays out a dialog from R.layout.dialog_confirm and wires its title, message, two buttons and an
 * optional check box. The protected constructor only builds the views and hides both buttons; each
 * public constructor or subclass then sets the buttons it needs through setButton. The listener
 * interfaces are adapted into View.OnClickListener instances, so every click goes through
 * setButton's wrapper. That wrapper reads autoDismiss at click time and may dismiss before calling
 * the listener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * A title, a message and one or two buttons (left, right). A button with no text is hidden; a
 * click dismisses the dialog, then runs the button's listener. The public constructors show the
 * dialog at once.
 */
public class ConfirmDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface ConfirmListener {
        void onPositiveClick();
    }

    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    /**
     * onConfirm receives whether the check box was ticked when the button was tapped; onCancel
     * hears the dialog being cancelled.
     */
    public interface ConfirmActionCallBack {
        void onConfirm(boolean isNoLongerRemind);

        void onCancel();
    }

    protected TextView titleView;
    protected TextView messageView;
    protected Button leftButton;
    protected Button rightButton;
    protected CheckBox checkBox;
    /**
     * Read on every click, so changing it after the dialog is shown still takes effect.
     */
    protected boolean autoDismiss = true;

    /**
     * Does not show the dialog. Both buttons start hidden, and a null or empty title hides the
     * title row.
     */
    protected ConfirmDialog(Context context, String title, String message) {
        super(context, R.style.dialog_fullscreen_menu_transparent);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        leftButton = (Button) findViewById(R.id.dialog_left_button);
        rightButton = (Button) findViewById(R.id.dialog_right_button);
        checkBox = (CheckBox) findViewById(R.id.dialog_check);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        setButton(leftButton, null, null);
        setButton(rightButton, null, null);
    }

    /** One button; a ConfirmCallback also hears the dialog being cancelled. */
    public ConfirmDialog(Context context, String title, String message, String buttonText,
            final OnConfirmListener listener) {
        this(context, title, message);
        setButton(rightButton, buttonText, new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Button clicks close the dialog with dismiss, which does not fire the cancel listener.
        // onCancel is therefore reached only by cancelling, such as a back press on a cancelable
        // dialog.
        if (listener instanceof ConfirmCallback) {
            setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    ((ConfirmCallback) listener).onCancel();
                }
            });
        }
        show();
    }

    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        this(context, title, message);
        setButton(leftButton, leftText, leftListener);
        setButton(rightButton, rightText, rightListener);
        show();
    }

    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
            View.OnClickListener leftListener, final ConfirmListener positiveListener) {
        // Adapts the ConfirmListener into the right button's click listener; a null
        // positiveListener leaves that button only closing the dialog.
        this(context, title, message, leftText, rightText, leftListener, new View.OnClickListener() {
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onPositiveClick();
                }
            }
        });
    }

    /** The left button is the positive one: it runs leftListener, then positiveListener. */
    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
            final View.OnClickListener leftListener, final OnPositiveClickListener positiveListener,
            View.OnClickListener rightListener) {
        // The combined left listener runs leftListener first, then positiveListener; either may be
        // null.
        this(context, title, message, leftText, rightText, new View.OnClickListener() {
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                if (positiveListener != null) {
                    positiveListener.onPositiveClick();
                }
            }
        }, rightListener);
    }

    /** A "don't remind me" check box with checkText, and one button. */
    public ConfirmDialog(Context context, String title, String message, String checkText, String buttonText,
            final ConfirmActionCallBack callBack) {
        this(context, title, message);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setText(checkText);
        setButton(rightButton, buttonText, new View.OnClickListener() {
            public void onClick(View v) {
                // callBack must not be null, because both this listener and the cancel listener
                // call it unchecked. isChecked is read at click time, so it reports the box's
                // state at the moment of the tap.
                callBack.onConfirm(checkBox.isChecked());
            }
        });
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
        show();
    }

    /** With false, a button runs its listener and leaves the dialog up. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    protected void setButton(Button button, String text, final View.OnClickListener listener) {
        // Only a null text hides the button; an empty string leaves it shown with no label. Each
        // call replaces the button's previous click listener, which is how constructors and
        // subclasses take over the hidden defaults.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses first, so the listener runs with the dialog already closing. With
                // autoDismiss false, the listener must close the dialog itself if that is wanted.
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
