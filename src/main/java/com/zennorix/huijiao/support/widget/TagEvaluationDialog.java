/*
 * Extends ConfirmDialog by inserting an EditText directly below the message view and turning the
 * right button into a submit action. Submit checks the trimmed text against minLength before
 * calling the listener. Auto-dismiss is off, so a rejected entry leaves the dialog open with an
 * error on the field, and the dialog closes by hand only after valid input.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * After a call: asks for a few words on the other user's super-power tag (at most maxLength
 * characters, at least minLength) and hands them to the listener on "提交". The caller shows it.
 */
public class TagEvaluationDialog extends ConfirmDialog {

    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    public TagEvaluationDialog(Context context, String title, String name, String avatarUrl, String endTime,
            String duration, boolean cancelable, String hint, int maxLength, final OnSubmitListener listener,
            final int minLength, long tagId) {
        super(context, title, name);
        setCancelable(cancelable);
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        // LengthFilter stops typing at maxLength, so submit only has to check the lower bound.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        ViewGroup parent = (ViewGroup) messageView.getParent();
        parent.addView(editText, parent.indexOfChild(messageView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setAutoDismiss(false);
        setButton(rightButton, "提交", new View.OnClickListener() {
            public void onClick(View v) {
                // Because the text is trimmed, spaces never count. With minLength 2, "  a " trims
                // to one character and is rejected.
                String text = editText.getText().toString().trim();
                if (text.length() < minLength) {
                    editText.setError("至少" + minLength + "个字");
                    return;
                }
                // A null listener is allowed; valid input still closes the dialog.
                if (listener != null) {
                    listener.onSubmit(text);
                }
                dismiss();
            }
        });
    }
}
