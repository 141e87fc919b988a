/*
 * Draws a single extra header view over the list rows without making it one of the list's
 * children. onMeasure sizes the header and onLayout places it, then asks configureHeaderView about
 * the first visible position. dispatchDraw paints the header after the rows so it sits on top.
 * configureHeaderView gets a state from the adapter and uses it to set headerVisible, the header's
 * vertical offset and the alpha passed to the adapter. It is public, so it can be called again
 * whenever the first visible position changes.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that keeps the current group's header drawn at its top; the next group's header
 * pushes it up when they meet. The adapter says per position whether the header is hidden (0),
 * pinned (1) or being pushed up (2), and fills it in.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child of the list, so it is measured here with the list's own
            // specs; without this its measured width and height stay 0 and it lays out empty.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        // Returns early until a header is set and the adapter implements PinnedHeaderAdapter; a
        // state other than 0, 1 or 2 leaves headerVisible as it was.
        if (headerView == null || !(getAdapter() instanceof PinnedHeaderAdapter)) {
            return;
        }
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
        switch (adapter.getPinnedHeaderState(position)) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                adapter.configurePinnedHeader(headerView, position, 255);
                headerView.layout(0, 0, headerWidth, headerHeight);
                headerVisible = true;
                break;
            case 2:
                // In state 2 the header follows the bottom edge of the first visible row. Example:
                // headerHeight 40 and a row bottom of 25 give y = -15, so the header sits 15 px
                // above the top, and the alpha is 255 * 25 / 40 = 159. A bottom of 40 or more
                // gives y = 0 and alpha 255.
                View first = getChildAt(0);
                int bottom = first != null ? first.getBottom() : headerHeight;
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // Math.max(1, ...) keeps the division away from zero when the header has not been
                // measured yet.
                adapter.configurePinnedHeader(headerView, position, 255 * (headerHeight + y) / Math.max(1, headerHeight));
                headerView.layout(0, y, headerWidth, headerHeight + y);
                headerVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after super.dispatchDraw so it covers the rows under it.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
