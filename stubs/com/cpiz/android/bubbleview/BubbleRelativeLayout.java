// Stand-in for BubbleView's BubbleRelativeLayout: a RelativeLayout that holds the bubble's content
// (the stand-in draws no arrow).
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BubbleRelativeLayout extends RelativeLayout implements BubbleStyle {

    public BubbleRelativeLayout(Context context) {
        super(context);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
