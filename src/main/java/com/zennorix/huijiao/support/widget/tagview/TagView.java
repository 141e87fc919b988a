/*
 * Styles a TextView in code as a tag with a rounded light grey fill, dark centred text and
 * dp-based padding. It binds click and long click to the listener, passing the position and text
 * fixed at construction. Of the listener's three methods, only onTagClick and onTagLongClick are
 * called from here.
 */
package com.zennorix.huijiao.support.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: its text on a rounded background; taps go to the listener with
 * the tag's position.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, final int position, final String text, final OnTagClickListener listener) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFF2F2F2"));
        bg.setCornerRadius(100 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.parseColor("#FF333333"));
        setGravity(Gravity.CENTER);
        // Padding is 12 dp at the sides and 5 dp top and bottom, rounded down; at density 3 that
        // is 36 px and 15 px.
        setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        setText(text);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position, text);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(position, text);
                }
                // Returns true, consuming the long press, only when a listener exists; with none
                // it returns false, leaving the press unconsumed.
                return listener != null;
            }
        });
    }
}
