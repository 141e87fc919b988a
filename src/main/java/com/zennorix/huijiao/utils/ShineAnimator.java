/*
 * Plays a fixed shine sequence on one view: down, up, down, up, down, up, using six tween
 * animations loaded from two anim resources when the class is first initialized. Each step's end
 * listener moves the next animation onto currentView and starts it, and the chain stops after the
 * third up. Because currentView is static, calling shineView on another view makes the remaining
 * steps of a running chain continue on that view. Loading uses BLHJApplication.instance, so it
 * must be set before this class is first used.
 */
package com.zennorix.huijiao.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;

public class ShineAnimator {

    /**
     * The view on which the chain advances. Only the latest shineView target receives the next
     * steps.
     */
    static View currentView;

    /**
     * Leaves only onAnimationEnd for each step to supply.
     */
    private static abstract class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Each step needs its own instance even where two steps share a resource, because each
     * instance carries the listener that points to its next step.
     */
    static Animation shineDownOne = AnimationUtils.loadAnimation(BLHJApplication.instance,
            R.anim.green_shine_down);
    static Animation shineUpOne = AnimationUtils.loadAnimation(BLHJApplication.instance,
            R.anim.green_shine_up);
    static Animation shineDownTwo = AnimationUtils.loadAnimation(BLHJApplication.instance,
            R.anim.green_shine_down);
    static Animation shineUpTwo = AnimationUtils.loadAnimation(BLHJApplication.instance,
            R.anim.green_shine_up);
    static Animation shineDownThree = AnimationUtils.loadAnimation(BLHJApplication.instance,
            R.anim.green_shine_down);
    static Animation shineUpThree = AnimationUtils.loadAnimation(BLHJApplication.instance,
            R.anim.green_shine_up);

    static {
        shineDownOne.setAnimationListener(new EmptyAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentView != null) {
                    // The finished step is cleared before the next is set, so the view holds only
                    // the current animation.
                    currentView.clearAnimation();
                    currentView.setAnimation(shineUpOne);
                    shineUpOne.start();
                }
            }
        });

        shineUpOne.setAnimationListener(new EmptyAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentView != null) {
                    currentView.clearAnimation();
                    currentView.setAnimation(shineDownTwo);
                    shineDownTwo.start();
                }
            }
        });

        shineDownTwo.setAnimationListener(new EmptyAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentView != null) {
                    currentView.clearAnimation();
                    currentView.setAnimation(shineUpTwo);
                    shineUpTwo.start();
                }
            }
        });

        shineUpTwo.setAnimationListener(new EmptyAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentView != null) {
                    currentView.clearAnimation();
                    currentView.setAnimation(shineDownThree);
                    shineDownThree.start();
                }
            }
        });

        // This is the last link; shineUpThree gets no listener, so the sequence ends after it.
        shineDownThree.setAnimationListener(new EmptyAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentView != null) {
                    currentView.clearAnimation();
                    currentView.setAnimation(shineUpThree);
                    shineUpThree.start();
                }
            }
        });
    }

    public static void shineView(View v) {
        currentView = v;
        // Any animation already on v is dropped. start() restarts shineDownOne from its beginning,
        // even if it was partway through on another view.
        v.clearAnimation();
        v.setAnimation(shineDownOne);
        shineDownOne.start();
    }

}
