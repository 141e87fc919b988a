package com.zennorix.huijiao.hotline.room.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Takes a floating heart or gift off the praise layer when its path ends.
 */
class FloatingViewRemoveListener extends AnimatorListenerAdapter {
    private final RoomActivity activity;
    private final View view;

    FloatingViewRemoveListener(RoomActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.praiseLayout.removeView(view);
    }
}
