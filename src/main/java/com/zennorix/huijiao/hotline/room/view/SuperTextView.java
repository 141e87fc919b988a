/*
 * Shifts a TextView's drawn text vertically by an offset that is computed from font metrics on the
 * first draw and then cached, so later changes to height or text size do not update it.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView(Context context) {
        super(context);
    }

    private boolean offsetComputed = false;
    private float baselineOffset = 0.0f;

    @Override
    protected void onDraw(Canvas canvas) {
        if (!offsetComputed) {
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            int baseline = getBaseline();
            float top = fm.ascent + baseline;
            float bottom = fm.descent + baseline;
            float extraOffset = Math.max(getHeight() - bottom, 0);
            // With a baseline of 30, ascent -24, descent 6 and height 40: top is 6, bottom 36,
            // extra 4, and the offset is -(6 - 4)/2 = -1, which moves the text up one pixel.
            baselineOffset = - ((top - extraOffset) / 2f);
            offsetComputed = true;
        }
        // A zero offset draws directly, skipping the save and restore.
        if (baselineOffset == 0.0f) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            canvas.translate(0, baselineOffset);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
