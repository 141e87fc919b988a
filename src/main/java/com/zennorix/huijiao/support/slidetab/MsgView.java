/*
 * The constructor styles the view with one GradientDrawable, kept in a field. Later calls such as
 * setStrokeWidth change that same drawable in place rather than replacing the background.
 */
package com.zennorix.huijiao.support.slidetab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red badge: a dot, or a count on a rounded background with an optional white stroke.
 */
public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(0xFFD32F2F);
        // A 100 dp radius is larger than any badge height, so the ends are fully rounded: a circle
        // for a dot, a pill for a longer count.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
    }

    public void setStrokeWidth(int width) {
        // The width is in pixels, and the stroke is drawn over the red fill's edge.
        background.setStroke(width, Color.WHITE);
    }
}
