/*
 * On each frame, casts the animator's current value to PointF and moves the view there, so the
 * animator must produce PointF values or the cast throws ClassCastException.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.graphics.PointF;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves a floating heart or gift to the animated point.
 */
class FloatingViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    FloatingViewUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF point = (PointF) animation.getAnimatedValue();
        view.setX(point.x);
        view.setY(point.y);
    }
}
