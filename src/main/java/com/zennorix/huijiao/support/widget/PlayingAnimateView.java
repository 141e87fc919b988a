/*
 * Draws a playing indicator of four bars that pulse up and down. init reads a duration and a bar
 * colour from styled attributes, inflates the four bars and paints them. startFlip then runs one
 * endlessly reversing scaleY animator per bar, each with a different start delay. Each animator
 * field also serves as a running flag: startFlip only creates the animators that are null, and
 * endFlip ends and clears them, so the two can be called repeatedly in any order.
 */
package com.zennorix.huijiao.support.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

public class PlayingAnimateView extends LinearLayout {
    private int duration;
    private int color;

    private View line1;
    private View line2;
    private View line3;
    private View line4;

    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    private ObjectAnimator animator4;

    public PlayingAnimateView(Context context) {
        super(context);
        init(context,null,0);
    }

    public PlayingAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public PlayingAnimateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs,defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        TypedArray attr = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalLineFlipView, defStyle, 0);

        // Duration falls back to 400 ms per direction and the colour to white when the layout sets
        // neither attribute; both reads must happen before the recycle call further down.
        duration = attr.getInt(R.styleable.VerticalLineFlipView_vlfv_a_duration, 400);
        color = attr.getColor(R.styleable.VerticalLineFlipView_vlfv_b_line_color, Color.WHITE);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_verticalline_filp_view, this, true);

        line1 = this.findViewById(com.yy.uikit.R.id.line1);
        line2 = this.findViewById(R.id.line2);
        line3 = this.findViewById(com.yy.uikit.R.id.line3);
        line4 = this.findViewById(R.id.line4);
        //load color
        line1.setBackgroundColor(color);
        line2.setBackgroundColor(color);
        line3.setBackgroundColor(color);
        line4.setBackgroundColor(color);

        attr.recycle();

        refresh();
    }

    private void refresh() {
    }

    public void startFlip() {
        long measuredHeight = getMeasuredHeight();
        // Before the first layout pass the measured height is 0, so a height of 25dp converted to
        // pixels is used as the pivot line instead.
        if(measuredHeight == 0) {
            measuredHeight = DensityUtil.dip2px(getContext(), 25.0f);
        }

        if(animator1 == null) {
            // Delays of 0, 96, 192 and 288 ms start the bars in the order line2, line4, line1,
            // line3, so neighbouring bars move out of phase.
            animator1 = startBarAnimation(line1, measuredHeight, 192);
        }

        if(animator2 == null) {
            animator2 = startBarAnimation(line2, measuredHeight, 0);
        }

        if(animator3 == null) {
            animator3 = startBarAnimation(line3, measuredHeight, 288);
        }

        if(animator4 == null) {
            animator4 = startBarAnimation(line4, measuredHeight, 96);
        }
    }

    public void endFlip(){

        // Ends each running animator and nulls it, so the next startFlip builds a new one instead
        // of skipping it.
        if(animator1!=null){
            animator1.end();
            animator1 = null;
        }
        if(animator2!=null){
            animator2.end();
            animator2 = null;
        }
        if(animator3!=null){
            animator3.end();
            animator3 = null;
        }
        if(animator4!=null){
            animator4.end();
            animator4 = null;
        }

        refresh();
    }

    private ObjectAnimator startBarAnimation(final View view, final float measuredHeight, int delay){
        // The pivot is set to the container's measured height, so scaling from 1.0 to 0.38 shrinks
        // each bar toward that line rather than toward its centre. With REVERSE and INFINITE the
        // bar grows back on every cycle, for example 400 ms down and then 400 ms up.
        view.setPivotY(measuredHeight);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "scaleY", 1.0f, 0.38f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);

        animator.start();

        return animator;
    }
}
