// Stand-in for Flexbox's FlexboxLayoutManager in its support-library RecyclerView form (the served
// Flexbox 3 is AndroidX only): lays items out in rows left to right, wrapping to a new row when
// the width is used up (FlexWrap.WRAP); items with a flex grow share a row's spare width, and with
// AlignItems.STRETCH every item takes its row's height. Lays out all items and scrolls vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;
    private int alignItems = AlignItems.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Stored but never read: layout always runs in rows left to right, unlike Flexbox, which also
     * lays out reversed rows and columns.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }

        public float getFlexGrow() {
            return flexGrow;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and laid out up front, and none is recycled on scroll, unlike
        // Flexbox, which fills only the visible area.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = outerWidth(child);
            if (flexWrap == FlexWrap.WRAP && !row.isEmpty() && rowWidth + w > width) {
                top += layoutRow(row, left, top, width - rowWidth);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += w;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, left, top, width - rowWidth);
        }
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Lays out one row at top, sharing spare width by flex grow; returns the row's height. */
    private int layoutRow(List<View> row, int left, int top, int spare) {
        float totalGrow = 0;
        for (View child : row) {
            totalGrow += ((LayoutParams) child.getLayoutParams()).getFlexGrow();
        }
        int rowHeight = 0;
        for (View child : row) {
            float grow = ((LayoutParams) child.getLayoutParams()).getFlexGrow();
            // Only flex grow is applied, and an overflowing row is never shrunk, unlike Flexbox,
            // where items shrink by flex shrink, which is 1 by default.
            if (spare > 0 && grow > 0) {
                int extra = (int) (spare * grow / totalGrow);
                measureExactly(child, child.getMeasuredWidth() + extra, child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        int x = left;
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Only STRETCH changes the cross size. Other values leave items at the row's top,
            // where Flexbox would center or end-align them.
            if (alignItems == AlignItems.STRETCH) {
                measureExactly(child, child.getMeasuredWidth(), rowHeight - lp.topMargin - lp.bottomMargin
                        - getTopDecorationHeight(child) - getBottomDecorationHeight(child));
            }
            int w = outerWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + w, top + outerHeight(child));
            x += w;
        }
        return rowHeight;
    }

    private void measureExactly(View child, int width, int height) {
        child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY));
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int moved = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
