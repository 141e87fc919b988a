/*
 * Scrolls its single line of text once across the view. startScroll posts a task that runs after
 * the first delay: it measures the view and the text, gives the TextView a linear Scroller and
 * starts it. stopScroll cancels the task and the Scroller and puts the text back.
 */
package com.zennorix.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line text view that, after a first delay, scrolls its text from right to left once over a
 * set duration.
 */
public class MarqueeTextView extends TextView {
    private Scroller scroller;
    private int rndDuration = 10000;
    private int firstDelay = 0;
    private boolean paused = true;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int textWidth = (int) getPaint().measureText(getText().toString());
            setHorizontallyScrolling(true);
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
            // The scroll runs from x = -width, with the text just past the right edge, to x =
            // textWidth, with the text gone off the left. For example, width 300 and text 500 move
            // 800 px over rndDuration ms, and only once.
            scroller.startScroll(-width, 0, width + textWidth, 0, rndDuration);
            invalidate();
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setRndDuration(int duration) {
        rndDuration = duration;
    }

    public void setScrollFirstDelay(int delay) {
        firstDelay = delay;
    }

    public void startScroll() {
        paused = false;
        // Removing any pending task first makes a second call restart the delay instead of queuing
        // two passes.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, firstDelay);
    }

    public void stopScroll() {
        paused = true;
        removeCallbacks(scrollTask);
        if (scroller != null) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    /**
     * Reflects only the last start or stop call, so a pass that has finished still reads false.
     */
    public boolean isPaused() {
        return paused;
    }
}
