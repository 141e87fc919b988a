/*
 * Item animator that changes only alpha, using the base class's staggered delays and listeners.
 */
package com.zennorix.huijiao.support.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

/**
 * Items fade in when added and fade out when removed.
 */
public class FadeInAnimator extends BaseItemAnimator {

    public FadeInAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Fades from the current alpha to 0. The remove listener's clear sets alpha back to 1
        // afterwards for reuse.
        ViewCompat.animate(holder.itemView).alpha(0).setDuration(getRemoveDuration())
                .setInterpolator(interpolator).setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder)).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Hides a new item at once, so it stays invisible until its staggered fade starts.
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        // For example, the item at position 2 with an add duration of 120 starts after 2 * 120 / 4
        // = 60ms.
        ViewCompat.animate(holder.itemView).alpha(1).setDuration(getAddDuration())
                .setInterpolator(interpolator).setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder)).start();
    }
}
