/*
 * Hides the ConfirmDialog message and puts a row of two WheelViews in its place, with a "--" label
 * between them. Both wheels hold the 24 labels "00:00" to "23:00", so each wheel's current index
 * is the hour itself. The confirm button reports both indices through the date-set callback of
 * DatePickerDialog, filling its year, month and day slots.
 */
package com.zennorix.huijiao.support.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a range of whole hours (start and end, 0 to 23) on two wheels; the left button hands
 * them to the listener as onDateSet(null, startHour, endHour, 0). The caller shows it.
 */
public class TimeRangePickerDialog extends ConfirmDialog {

    public TimeRangePickerDialog(Context context, String title, int startHour, int endHour, String okText,
            String cancelText, final DatePickerDialog.OnDateSetListener listener, View.OnClickListener cancelListener) {
        super(context, title, null);
        messageView.setVisibility(View.GONE);
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            // Single digits get a leading zero, so 7 becomes "07:00" and 13 stays "13:00".
            hours[i] = (i < 10 ? "0" : "") + i + ":00";
        }
        final WheelView startWheel = new WheelView(context);
        final WheelView endWheel = new WheelView(context);
        startWheel.setAdapter(new WheelView.WheelAdapter(hours));
        endWheel.setAdapter(new WheelView.WheelAdapter(hours));
        // startHour and endHour are used as indices into the 24 labels, so they belong in 0..23.
        startWheel.setCurrentItem(startHour);
        endWheel.setCurrentItem(endHour);
        LinearLayout wheels = new LinearLayout(context);
        // Zero width with weight 1 splits the row's spare width evenly between the two wheels, and
        // the "--" label keeps its own size between them.
        wheels.addView(startWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView to = new TextView(context);
        to.setText("--");
        wheels.addView(to);
        wheels.addView(endWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ViewGroup parent = (ViewGroup) messageView.getParent();
        // Inserting right after the hidden message view places the wheels where the message would
        // have been.
        parent.addView(wheels, parent.indexOfChild(messageView) + 1);
        setButton(leftButton, okText, new View.OnClickListener() {
            public void onClick(View v) {
                // listener is called without a null check, so it must be non-null.
                listener.onDateSet(null, startWheel.getCurrentItem(), endWheel.getCurrentItem(), 0);
            }
        });
        setButton(rightButton, cancelText, cancelListener);
    }
}
