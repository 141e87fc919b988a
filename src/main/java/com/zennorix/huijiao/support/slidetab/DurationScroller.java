/*
 * A Scroller whose every startScroll runs for mDuration milliseconds, 1500 by default, whatever
 * duration the caller passes; fling is not overridden and keeps its own timing.
 */
package com.zennorix.huijiao.support.slidetab;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    public int mDuration = 1500;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Routes through the overridden five-argument form, so both overloads end at mDuration.
        startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public int getmDuration() {
        return mDuration;
    }

    /**
     * Takes effect for scrolls started afterwards; a running scroll keeps its length.
     */
    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }
}
