/*
 * Builds a centred row with a small spinner beside a column holding the hint text and an optional
 * last-update line. setState shows the spinner only while refreshing and asks the subclass for the
 * hint. getContentSize gives PullToRefreshBase the layout's height, which sets how far the layout
 * is hidden and how far a pull must travel.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a pull-to-refresh view: a spinner, a hint that follows the state and a
 * line for the last update time.
 */
public abstract class LoadingLayout extends LinearLayout {
    /**
     * Starts as NONE so that the constructor's setState(RESET) differs from it and is not skipped
     * by the equality check.
     */
    private LoadingStates.State state = LoadingStates.State.NONE;
    protected final ProgressBar progressBar;
    protected final TextView hintView;
    protected final TextView timeView;

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // 12 dp converted to pixels; at density 2 this is 24 px on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(context);
        timeView = new TextView(context);
        timeView.setVisibility(GONE);
        texts.addView(hintView);
        texts.addView(timeView);
        addView(texts);
        // This calls the subclass getHint before the subclass constructor body has run, so getHint
        // overrides must not depend on their own instance fields.
        setState(LoadingStates.State.RESET);
    }

    public void setState(LoadingStates.State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == LoadingStates.State.REFRESHING ? VISIBLE : GONE);
        hintView.setText(getHint(state));
    }

    public LoadingStates.State getState() {
        return state;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        timeView.setText(label);
        timeView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** Height of this layout once measured, the distance a pull must cover to refresh. */
    public int getContentSize() {
        if (getHeight() > 0) {
            return getHeight();
        }
        // Before the first layout the height is 0, so the view is measured without limits to get
        // the height it asks for.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    protected abstract CharSequence getHint(LoadingStates.State state);
}
