package com.zennorix.huijiao.hotline.room.view;

import android.view.animation.Animation;

/**
 * Runs the animator's end action, if it has one, once its notice has slid out.
 */
class SlideOutListener implements Animation.AnimationListener {
    private final GiftNoticeBar.SlideAnimator animator;

    SlideOutListener(GiftNoticeBar.SlideAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animator.endAction != null) {
            // Posted, as a view may not be removed while its own animation is ending.
            animator.view.post(animator.endAction);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
