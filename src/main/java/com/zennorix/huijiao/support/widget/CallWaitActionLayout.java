/*
 * Holds the two call action buttons and their labels. showWithAnim slides both buttons up from one
 * button height below their place into position, using an easing that overshoots and then settles.
 * The right button starts 200 ms after the left one. It does nothing until inflation has found
 * both views.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * 接通电话，挂断电话/接收电话布局（语音）
 */

public class CallWaitActionLayout extends LinearLayout {
    private View leftAction, rightAction;
    private TextView refuseText, acceptText;

    public CallWaitActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftAction = findViewById(R.id.action_left);
        rightAction = findViewById(R.id.action_right);
        refuseText = (TextView) findViewById(R.id.bt_refuse_text);
        acceptText = (TextView) findViewById(R.id.bt_accept_text);
    }

    public void setLeftText(String text){
        refuseText.setText(text);
    }

    public void setRightText(String text){
        acceptText.setText(text);
    }
    public void showWithAnim() {
        if (leftAction == null || rightAction == null) {
            return;
        }

        leftAction.setVisibility(VISIBLE);
        // Y starts at 1, which is one of the view's own heights below its resting place, and ends
        // at 0, the resting place.
        TranslateAnimation leftAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        leftAnimation.setInterpolator(new EaseOutBackInterpolator());
        leftAnimation.setDuration(400);
        leftAction.startAnimation(leftAnimation);

        rightAction.setVisibility(VISIBLE);
        TranslateAnimation rightAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        rightAnimation.setInterpolator(new EaseOutBackInterpolator());
        // Both animations last 400 ms. The right one starts 200 ms later, so the sequence ends at
        // 600 ms.
        rightAnimation.setStartOffset(200);
        rightAnimation.setDuration(400);
        rightAction.startAnimation(rightAnimation);
    }

    /**
     * Eases out with overshoot: with x as progress, f(x) = (x−1)²((s+1)(x−1)+s)+1, where s is
     * overshoot. f(0)=0 and f(1)=1. In between the value rises above 1, so the button passes its
     * resting place before settling back.
     */
    class EaseOutBackInterpolator implements Interpolator {
        private float overshoot = 1.70158f;

        @Override
        public float getInterpolation(float input) {
            // With b=0 and c=d=1000, the scaling cancels out. Example: input 0.5 gives t=−0.5 and
            // a result of about 1.088, so at the halfway point the view is already about 9% of its
            // height past its rest position.
            return calculate(input * 1000, 0, 1000, 1000) / 1000;
        }

        public Float calculate(float t, float b, float c, float d) {
            return c * (((t = t / d - 1) * t * ((overshoot + 1) * t + overshoot) + 1)) + b;
        }
    }
}
