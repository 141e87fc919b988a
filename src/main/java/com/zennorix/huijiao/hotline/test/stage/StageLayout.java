/*
 * A RelativeLayout with the three usual constructors for creation in code or from XML; its
 * onSizeChanged and onLayout overrides only call the superclass, so it sizes and places children
 * exactly as RelativeLayout does.
 */
package com.zennorix.huijiao.hotline.test.stage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StageLayout extends RelativeLayout {
    public StageLayout(Context context) {
        super(context);
    }

    public StageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
