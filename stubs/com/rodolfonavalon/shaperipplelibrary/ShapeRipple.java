// Stand-in for ShapeRipple (com.rodolfonavalon), which no registry serves: while started, draws
// three ripples of the given shape growing from the centre and fading out, one cycle per 1.5 s.
package com.rodolfonavalon.shaperipplelibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rodolfonavalon.shaperipplelibrary.b.b;

public class ShapeRipple extends View {
    private static final int RIPPLES = 3;
    private static final int RIPPLE_COLOR = Color.rgb(0x8E, 0xC5, 0xFF);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private b shape = new b();
    private ValueAnimator animator;
    private float progress;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRippleShape(b shape) {
        this.shape = shape;
        invalidate();
    }

    public void startRipple() {
        stopRipple();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLES; i++) {
            float phase = (progress + (float) i / RIPPLES) % 1f;
            int alpha = (int) (255 * (1f - phase));
            shape.onDraw(canvas, cx, cy, maxRadius * phase,
                    Color.argb(alpha, Color.red(RIPPLE_COLOR), Color.green(RIPPLE_COLOR), Color.blue(RIPPLE_COLOR)), paint);
        }
    }
}
