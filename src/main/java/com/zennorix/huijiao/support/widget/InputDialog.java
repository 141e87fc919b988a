/*
 * Reuses ConfirmDialog's layout, hiding the message view and inserting a single-line EditText
 * right after it in the same parent, so the field sits where the message would be. The buttons and
 * dismiss listener are set here, but the dialog is not shown because the protected base
 * constructor is used.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A ConfirmDialog that asks for a line of text of at most maxLength characters; the caller shows
 * it and reads the text with getEditTextContent.
 */
public class InputDialog extends ConfirmDialog {

    private final EditText editText;

    public InputDialog(Context context, String title, int maxLength, String hint, String leftText, String rightText,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Passes a null dismiss listener, so nothing extra runs on close.
        this(context, title, maxLength, hint, leftText, rightText, leftListener, rightListener, null);
    }

    public InputDialog(Context context, String title, int maxLength, String hint, String leftText, String rightText,
            View.OnClickListener leftListener, View.OnClickListener rightListener,
            DialogInterface.OnDismissListener dismissListener) {
        super(context, title, null);
        messageView.setVisibility(View.GONE);
        editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        // The length filter cuts typed or pasted input to maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        ViewGroup parent = (ViewGroup) messageView.getParent();
        parent.addView(editText, parent.indexOfChild(messageView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setButton(leftButton, leftText, leftListener);
        setButton(rightButton, rightText, rightListener);
        setOnDismissListener(dismissListener);
    }

    public String getEditTextContent() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text so typing continues after it.
        editText.setSelection(editText.length());
    }
}
