/*
 * Plays a one-shot wobble and pulse on an image: a rotation and a scale run together for 800 ms
 * inside one AnimationSet, each shaped by its own interpolator. The interpolators return signed
 * amplitudes, so the rotation declared from 0 to 20 degrees swings both ways around 0, and the
 * scale rises and falls back to 1. The set is built once in the constructors and replayed by
 * startAnimation or by startPraiseAnimation(true).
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
import android.widget.ImageView;

import com.zennorix.huijiao.utils.LogUtil;

public class PraiseImageViewIcon extends ImageView {
    /**
     * pulse interpolator
     */
    private Interpolator pulseInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float progress) {
            float result = 0.0f;
            // Rises linearly to 1 by a quarter, falls to 0 by three quarters, then stays 0; at 0.5
            // it gives 2*(0.75-0.5) = 0.5, which the 1.0 to 1.5 scale turns into 1.25.
            if (progress == 0.0f) {
                result = 0.0f;
            } else if (progress <= 0.25f) { // 0 -> 1
                result = progress / 0.25f;
            } else if (progress <= 0.75f) { // 1 -> 0
                result = 2 * (0.75f - progress);
            }
            return result;
        }
    };

    private Interpolator wobbleInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float progress) {
            float result = 0.0f;
            // One full swing: 0 to -1 by a quarter, back to 0 at half, up to 1 at three quarters
            // and back to 0 at the end; at 0.375 it gives (0.5-0.375)*(-1)/0.25 = -0.5, or -10
            // degrees on the 20-degree rotation.
            if (progress == 0.0f) { // 0
                result = 0.0f;
            } else if (progress <= 0.25f) { // 0 -> -1
                result = -1 * progress / 0.25f;
            } else if (progress <= 0.5f) { // -1 -> 0
                result = (0.25f - progress + 0.25f) * (-1) / 0.25f;
            } else if (progress <= 0.75f) { // 0 -> 1
                result = (progress - 0.5f) / 0.25f;
            } else {
                // 1 -> 0
                result = (0.25f - progress + 0.75f) / 0.25f;
            }
            return result;
        }
    };

    private RotateAnimation rotateAnim;
    private ScaleAnimation scaleAnim;
    private AnimationSet animationSet;

    public PraiseImageViewIcon(Context context) {
        super(context);
        initAnimations();
    }

    public PraiseImageViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public void startPraiseAnimation(boolean perform) {
        if (perform) {
            startAnimation(animationSet);
            LogUtil.i("PraiseImageViewIcon", "startPraiseAnimation");
        } else {
            // Clearing drops the fill-after pose, so the icon draws unrotated and unscaled.
            clearAnimation();
            LogUtil.i("PraiseImageViewIcon", "clearPraiseAnimation");
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void startAnimation() {
        LogUtil.i("PraiseImageViewIcon", "startAnimationSet");
        startAnimation(animationSet);
    }

    private void initAnimations() {
        LogUtil.i("PraiseImageViewIcon", "initPraiseAnimation");
        // With shareInterpolator set to false, each child keeps its own interpolator instead of
        // taking the set's.
        animationSet = new AnimationSet(false);
        rotateAnim = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                                         Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(wobbleInterpolator);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(800);

        scaleAnim = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F,
                                       Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnim.setInterpolator(pulseInterpolator);
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(800);
        animationSet.addAnimation(rotateAnim);
        animationSet.addAnimation(scaleAnim);
        // An empty click listener makes the view clickable, so it takes taps without acting on
        // them.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

}
