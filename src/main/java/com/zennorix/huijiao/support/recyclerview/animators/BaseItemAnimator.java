/*
 * Queues adds and removes in animateAdd and animateRemove, and starts them in
 * runPendingAnimations, removes first. Each started holder sits in a running list until its
 * Default*VpaListener end callback removes it, dispatches its finish and, once isRunning is false,
 * reports that all animations are done. Moves and changes go to DefaultItemAnimator through super.
 */
package com.zennorix.huijiao.support.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator whose subclasses say how an item is added and removed (animateAddImpl,
 * animateRemoveImpl, run with the Default*VpaListener); moves and changes stay the default ones.
 * Items start one after another, a quarter of a duration apart.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    /**
     * Linear unless a subclass replaces it, as FadeInAnimator does in its constructor.
     */
    protected Interpolator interpolator = new LinearInterpolator();

    /**
     * Holders wait in the pending lists between animate* and runPendingAnimations, and in the
     * running lists until their end listener runs. isRunning checks all four lists.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningRemoves = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /** Puts an item where its add animation starts. */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // Integer arithmetic: position 3 with a duration of 300 gives 3 * 300 / 4 = 225ms. abs
        // turns NO_POSITION (-1) into a delay of a quarter duration.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        // A removed item is staggered by its old position, using the same quarter-duration step.
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ending any earlier animation first keeps a holder from being queued twice.
        endAnimation(holder);
        pendingRemoves.add(holder);
        // Returning true tells RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Sets the starting look now, so the item does not show in its final state while it waits.
        preAnimateAddImpl(holder);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // super runs the default moves and changes. Adds and removes are not passed to it, so they
        // start here.
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : pendingRemoves) {
            // Added to the running list before its animation starts, so that the end listener can
            // find and remove it.
            runningRemoves.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemoves.clear();
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            runningAdds.add(holder);
            animateAddImpl(holder);
        }
        pendingAdds.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        // A pending holder never started. It is reset and its finish is dispatched here, so that
        // every add or remove RecyclerView was given still reports finished.
        if (pendingRemoves.remove(item)) {
            clear(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (pendingAdds.remove(item)) {
            clear(item.itemView);
            dispatchAddFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // The loop iterates over copies, because endAnimation removes holders from the pending
        // lists during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningRemoves)) {
            // Running animations are only cancelled here. Removal from the running lists and their
            // finish dispatch are left to the listeners.
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // dispatchFinishedWhenDone relies on this, so the final dispatch waits for both the
        // default animations and this class's own.
        return super.isRunning() || !pendingAdds.isEmpty() || !pendingRemoves.isEmpty()
                || !runningAdds.isEmpty() || !runningRemoves.isEmpty();
    }

    private static void clear(View v) {
        // A recycled view keeps its alpha, translation and scale, so these are set back to neutral
        // values.
        ViewCompat.setAlpha(v, 1);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setScaleY(v, 1);
        // Clears the interpolator and start delay, so the next animation on this view does not
        // inherit them.
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    protected class DefaultAddVpaListener extends ViewPropertyAnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // Cancel only resets the view. The finish dispatch happens in onAnimationEnd.
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            // Detaches the listener, so a later animation on the recycled view does not call this
            // holder's listener.
            ViewCompat.animate(view).setListener(null);
            // The remove result guards the dispatch, so a holder reports finished once and only if
            // it was counted as running.
            if (runningAdds.remove(holder)) {
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
            }
        }
    }

    protected class DefaultRemoveVpaListener extends ViewPropertyAnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            // Same single-dispatch guard as for adds, using the remove list.
            if (runningRemoves.remove(holder)) {
                dispatchRemoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }
    }
}
