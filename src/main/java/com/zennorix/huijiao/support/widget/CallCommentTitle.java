/*
 * The constructor lays out three TextViews in a row: padded left and right buttons at their
 * natural width, and the title filling the rest. setLeftFunction and setRightFunction each set an
 * icon, text and click listener and make their view visible. The visibility setters can hide or
 * show the buttons again afterwards.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * The title bar of the call screens: a left button (icon and text), the title, a right icon
 * button with its word (the string named after its drawable).
 */
public class CallCommentTitle extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public CallCommentTitle(Context context) {
        this(context, null);
    }

    public CallCommentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp is converted to pixels for the padding of both buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        leftView = new TextView(context);
        leftView.setTextColor(Color.WHITE);
        leftView.setPadding(pad, pad, pad, pad);
        addView(leftView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title whatever space the two buttons leave, with its
        // text centred there.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        rightView.setTextColor(Color.WHITE);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(pad, pad, pad, pad);
        addView(rightView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftFunction(int iconRes, String text, View.OnClickListener listener) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // A null text falls back to the close word.
        leftView.setText(text != null ? text : getResources().getString(R.string.button_word_close));
        leftView.setOnClickListener(listener);
        leftView.setVisibility(VISIBLE);
    }

    public void setRightFunction(int iconRes, View.OnClickListener listener) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // The right button's text is the string resource with the same entry name as the icon's
        // drawable, looked up in the app package, so such a string must exist for each icon passed
        // here.
        rightView.setText(getResources().getIdentifier(
                getResources().getResourceEntryName(iconRes), "string", getContext().getPackageName()));
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }

    public View getRightFunctionView() {
        // This returns the right button view itself, so callers can position other views, such as
        // a popup, against it.
        return rightView;
    }

    public void setLeftVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }
}
