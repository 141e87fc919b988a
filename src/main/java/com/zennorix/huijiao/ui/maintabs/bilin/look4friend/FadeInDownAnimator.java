/*
 * Item animator that slides RecyclerView rows vertically while fading them. Removed rows rise by a
 * quarter of their height and fade out. Added rows are first placed a quarter-height above their
 * slot and made transparent, then animated back to rest at full opacity. Both use the optional
 * interpolator plus the animator's durations and per-holder delays.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

import com.zennorix.huijiao.support.recyclerview.animators.BaseItemAnimator;

public class FadeInDownAnimator extends BaseItemAnimator {

    public FadeInDownAnimator() {
    }

    public FadeInDownAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Example: a 200 px row ends 50 px above its slot, at alpha 0, when the removal finishes.
        ViewCompat.animate(holder.itemView)
                .translationY(-holder.itemView.getHeight() * 0.25f).alpha(0)
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Must run before animateAddImpl, which only animates toward translation 0 and alpha 1 and
        // so depends on this starting offset and transparency.
        ViewCompat.setTranslationY(holder.itemView, -holder.itemView.getHeight() * 0.25f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationY(0).alpha(1)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }

}
