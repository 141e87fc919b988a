/*
 * Draws a black bar across the full height between two x edges, used as a sliding cursor.
 * setLocation sets the edges directly and redraws. startX animates both edges over 200 ms with a
 * ValueAnimator, whose Rect values carry only a left and a right.
 */
package com.zennorix.huijiao.support.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class CursorView extends View {

    Paint paint;
    Rect bounds;
    /**
     * Pixel x edges of the bar; both start at 0, so nothing shows until they are set.
     */
    private int left, right;
    private ValueAnimator cursorAnim;

    public CursorView(Context context) {
        super(context);
        init();
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.BLACK);
        bounds = new Rect();
    }

    public void setLocation(int left, int right){
        this.left = left;
        this.right = right;
        // postInvalidate lets setLocation be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * startX moves the left edge from left to dest and the right edge from left2 to dest2.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startX(final int left, final int dest, final int left2, final int dest2){

        // Cancels any earlier cursor animation so two animators never drive the edges at once.
        clearAnimation();
        if (cursorAnim != null) {
            cursorAnim.cancel();
        }
        // The Rects carry the left edge in left and the right edge in right; top and bottom are
        // placeholders.
        ValueAnimator leftAnim = ValueAnimator.ofObject(new RectEvaluator(),
                new Rect(left, 0, left2, 1), new Rect(dest, 0, dest2, 1));
        leftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Rect rect = (Rect)animation.getAnimatedValue();
                setLocation(rect.left, rect.right);
            }
        });
        leftAnim.setDuration(200);
        cursorAnim = leftAnim;
        leftAnim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.drawRect(new Rect(left, 0, right, getHeight()), paint);
        canvas.restore();
    }

    /**
     * Interpolates each edge linearly and truncates to int: a start of 0, an end of 100 and a
     * fraction of 0.25 give 25.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class RectEvaluator implements TypeEvaluator<Rect>{
        /**
         * One Rect is filled and returned on every evaluate call; the update listener reads its
         * edges at once through setLocation.
         */
        Rect result = new Rect();
        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue){
            result.left = (int)(startValue.left + (endValue.left - startValue.left)*fraction);
            result.top = 0;
            result.right = (int)(startValue.right + (endValue.right - startValue.right)*fraction);
            result.bottom = 0;
            return result;
        }
    }
}
