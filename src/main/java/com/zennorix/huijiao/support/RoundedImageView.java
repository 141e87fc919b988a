/*
 * Clips the normal ImageView drawing to a path that is rebuilt on every draw from the current size
 * and padding. The setters store a value and call invalidate, so the next draw uses it.
 */
package com.zennorix.huijiao.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a rounded rectangle, or an oval when setOval(true).
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    private boolean oval;
    /**
     * The path and rectangle are reused on every draw so that onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Oval wins over cornerRadius. With oval off and a radius of zero or less, the image draws
        // unclipped.
        if (oval || cornerRadius > 0) {
            // The padding is kept outside the clip. For example, a width of 100 with 10px of
            // padding on each side gives x from 10 to 90.
            bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            clipPath.reset();
            if (oval) {
                clipPath.addOval(bounds, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            // save and restore confine the clip to this image, so drawing after it is not cut.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
