/*
 * A TextView that lets CenterDrawableHelper.preDraw act on the view and canvas before the normal
 * TextView drawing runs.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterDrawableTextView extends TextView {
    public CenterDrawableTextView(Context context) {
        super(context);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument super constructor exists only from API 21, which the annotation marks.
     */
    @TargetApi(21)
    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Called before super.onDraw, so anything it changes on the canvas also applies to the
        // text and drawables that super draws.
        CenterDrawableHelper.preDraw(this, canvas);
        super.onDraw(canvas);
    }
}
