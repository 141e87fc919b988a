/*
 * Draws three rings around a centered child view and animates them as a repeating ripple.
 * setContainView places the child and sizes the rings to the child plus one, two or three 10 dp
 * steps. start replaces any running animator with one that reveals the rings one by one in each
 * 800 ms cycle. stop ends that animator, and its end listener then hides every ring. The rings,
 * the container and the animator are shared between these methods, and setContainView relies on
 * the layout inflated in the constructor.
 */
package com.zennorix.huijiao.signin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;

public class CircleWaveBgView extends RelativeLayout {
    private static final String TAG = "CircleWaveBgView";
    /**
     * Length of one ripple cycle in milliseconds; the animator restarts after each one.
     */
    private static final int WAVE_DURATION = 800;

    ImageView ring1;
    ImageView ring2;
    ImageView ring3;
    FrameLayout imageContainer;

    @Nullable
    private ValueAnimator waveAnimator;


    public CircleWaveBgView(@NonNull Context context) {
        this(context, null);
    }

    public CircleWaveBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated rings and container directly to this view; the casts below depend
        // on the layout's ids and view types.
        inflater.inflate(R.layout.layout_circile_wave_bg, this, true);
        ring1 = (ImageView) findViewById(R.id.ring1);
        ring2 = (ImageView) findViewById(R.id.ring2);
        ring3 = (ImageView) findViewById(R.id.ring3);
        imageContainer = (FrameLayout) findViewById(R.id.image_container);
    }

    /**
     * 设置需要绑定的 View
     */
    public void setContainView(View view, int size) {
        // Clears any previous child so the container holds only the latest one.
        imageContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(view, layoutParams);
        // Each ring adds one more step: with size 200 px and a step that converts to 30 px, the
        // rings become 230, 260 and 290 px.
        int offsetSize = DensityUtil.dip2px(getContext(), 10);

        // add view 后要重新设置水波的坐标，保证水波紧靠定位元素
        LayoutParams ringLayoutParams1 = (LayoutParams) ring1.getLayoutParams();
        ringLayoutParams1.width = size + offsetSize * 1;
        ringLayoutParams1.height = size + offsetSize * 1;

        LayoutParams ringLayoutParams2 = (LayoutParams) ring2.getLayoutParams();
        ringLayoutParams2.width = size + offsetSize * 2;
        ringLayoutParams2.height = size + offsetSize * 2;

        LayoutParams ringLayoutParams3 = (LayoutParams) ring3.getLayoutParams();
        ringLayoutParams3.width = size + offsetSize * 3;
        ringLayoutParams3.height = size + offsetSize * 3;
        // Ring sizes were changed in place on their existing layout params, so a new layout pass
        // is needed for them to take effect.
        requestLayout();
    }


    public boolean isPlaying() {
        return waveAnimator != null && waveAnimator.isRunning();
    }

    public void start() {
        AppLogUtil.d(TAG, "start");
        // Ends any earlier animator first so two never drive the rings at once; that animator's
        // end listener hides the rings.
        stop();

        // The 0 to 10000 range is split into quarters below: ring1 shows below 2500, ring2 from
        // 2500, ring3 from 5000, and all hide from 7500.
        waveAnimator = ValueAnimator.ofFloat(0, 10000f);
        waveAnimator.setDuration(WAVE_DURATION);
        waveAnimator.setRepeatMode(ValueAnimator.RESTART);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                AppLogUtil.d(TAG, "animatedValue " + animatedValue);
                // The else chain allows at most one visibility change per frame, and the
                // visibility tests stop a branch from repeating on later frames; e.g. at 6000 only
                // ring3 is switched on, if hidden.
                if (animatedValue >= 7500 && ring1.getVisibility() == View.VISIBLE) {
                    ring1.setVisibility(View.INVISIBLE);
                    ring2.setVisibility(View.INVISIBLE);
                    ring3.setVisibility(View.INVISIBLE);
                } else if (animatedValue >= 5000 && animatedValue < 7500 && ring3.getVisibility() != View.VISIBLE) {
                    ring3.setVisibility(View.VISIBLE);
                } else if (animatedValue >= 2500 && animatedValue < 5000 && ring2.getVisibility() != View.VISIBLE) {
                    ring2.setVisibility(View.VISIBLE);
                } else if (animatedValue > 0 && animatedValue < 2500 && ring1.getVisibility() != View.VISIBLE) {
                    ring1.setVisibility(View.VISIBLE);
                }

            }
        });
        waveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AppLogUtil.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLogUtil.d(TAG, "onAnimationEnd");
                // An infinitely repeating animator reaches here only when ended or cancelled, such
                // as by stop, so stopping leaves every ring hidden.
                ring1.setVisibility(View.INVISIBLE);
                ring2.setVisibility(View.INVISIBLE);
                ring3.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                AppLogUtil.d(TAG, "onAnimationRepeat");
            }
        });
        waveAnimator.start();

    }

    public void stop() {
        AppLogUtil.d(TAG, "stop");

        // Does nothing if start was never called or the animator has already ended; the animator
        // object is kept, and isPlaying then reports false.
        if (waveAnimator != null) {
            if (waveAnimator.isRunning()) {
                waveAnimator.end();
            }
        }
    }
}
