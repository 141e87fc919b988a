package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ExtentableTextLayout that starts folded: a long text shows its first lines and a switch.
 */
public class ExpandableTextView extends ExtentableTextLayout {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        setText(text, false);
    }
}
