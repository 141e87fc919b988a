package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.view.View;

/**
 * A ConfirmDialog with a left and a right button that the caller shows, and whose message can be
 * read and changed.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context, String title, String message, String leftText, String rightText,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, title, message);
        setButton(leftButton, leftText, leftListener);
        setButton(rightButton, rightText, rightListener);
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
