package com.zennorix.huijiao.support.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 * Picks a day; months go in and come out 1-based. The left button hands the day to the listener;
 * the right one cancels. The caller shows it.
 */
public class DateSelectDialog extends ConfirmDialog {

    public DateSelectDialog(Context context, String title, int year, int month, int day, String okText,
            String cancelText, final DatePickerDialog.OnDateSetListener listener, View.OnClickListener cancelListener) {
        super(context, title, null);
        messageView.setVisibility(View.GONE);
        final DatePicker picker = new DatePicker(context);
        picker.init(year, month - 1, day, null);
        ViewGroup parent = (ViewGroup) messageView.getParent();
        parent.addView(picker, parent.indexOfChild(messageView) + 1);
        setButton(leftButton, okText, new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDateSet(picker, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            }
        });
        setButton(rightButton, cancelText, cancelListener);
    }
}
