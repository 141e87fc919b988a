/*
 * Plays a praise animation on the child with id praise_image. onFinishInflate looks that child up
 * once, startAnim runs a combined scale and rotation on it, and clearAnim stops it. A nested
 * interpolator shapes the run so the image grows, swings back past its start and then settles.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

/**
 * 显示点赞的容器,有点赞动画
 */
public class PraiseContainerLayout extends LinearLayout {

    /**
     * Piecewise curve over the 600 ms run: it rises from 0 to 1 by input 0.4 (240 ms, full 1.5x
     * scale and -45 degrees), falls to -0.3 by 0.9, and returns to 0 at 1.0. At -0.3 the scale is
     * 1 + 0.5 × -0.3 = 0.85 and the turn is +13.5 degrees. The final value 0 leaves the image as
     * it started.
     */
    static class PraiseInterpolator implements Interpolator {
            private float overshoot = 0.3f;
            private float peakTime =  0.4f;
            private float settleTime = 0.9f;
            
            @Override
            public float getInterpolation(float input) {
                    if(input <= peakTime){
                            return input * 5f / 2f;
                    }
                    if(input < settleTime){
                            return ((overshoot + 1) * (settleTime - input)) / (settleTime - peakTime) - overshoot;
                    }
                    return 0 - ((overshoot* (1 - input)) / (1 - settleTime));
            }
    }
    
    private View praiseImage;

    public PraiseContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflate 完成后系统调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        praiseImage = findViewById(R.id.praise_image);
    }
    
    /**
     * 被点赞后调用
     */
    public void startAnim() {
        if (praiseImage != null) {
        		// Passing true makes both children share this set's interpolator, so the scale and
        		// the rotation follow the same curve.
        		AnimationSet animationSet = new AnimationSet(true);
        		animationSet.setInterpolator(new PraiseInterpolator());
                animationSet.setDuration(600);
                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                RotateAnimation rotateAnim = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animationSet.addAnimation(scaleAnim);
                animationSet.addAnimation(rotateAnim);
                praiseImage.startAnimation(animationSet);
        }
    }
    
    /**
     * 清理动画
     */
    public void clearAnim() {
        if (praiseImage != null) {
            praiseImage.clearAnimation();
        }
    }

}
