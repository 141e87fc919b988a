/*
 * Lays items out in a line and snaps the nearest one to the centre on fling, tracking that item as
 * the selection. After every layout and scroll step it hands each visible child its signed
 * distance from the centre to the ItemTransformer. attach sets the selection, each layout clamps
 * it to the item count, and it moves to the most central child only when scrolling comes to rest.
 */
package com.zennorix.huijiao.call.random.gallery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear layout manager whose selected item is the one snapped to the centre; an
 * ItemTransformer is applied to each child by its distance from the centre.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private ItemTransformer itemTransformer;
    private int curSelectedPosition = -1;

    public GalleryLayoutManager(int orientation) {
        super((Context) null, orientation, false);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    /** Sets this manager on the list, snaps items to the centre and selects the given position. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        // Guards against a second LinearSnapHelper. SnapHelper.attachToRecyclerView throws if the
        // list already has a fling listener, which is also why any existing one is cleared first.
        if (recyclerView.getLayoutManager() != this) {
            recyclerView.setLayoutManager(this);
            recyclerView.setOnFlingListener(null);
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
        }
        curSelectedPosition = selectedPosition;
        scrollToPosition(selectedPosition);
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Keeps the selection in range as items change: with 5 items a selection of 7 becomes 4,
        // and an empty list gives -1.
        if (getItemCount() == 0) {
            curSelectedPosition = -1;
        } else if (curSelectedPosition >= getItemCount()) {
            curSelectedPosition = getItemCount() - 1;
        }
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The selection changes only at rest, so it does not step through each item passed during
        // a fling.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View center = findCenterChild();
            if (center != null) {
                curSelectedPosition = getPosition(center);
            }
        }
    }

    private View findCenterChild() {
        View best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float d = Math.abs(offsetFromCenter(getChildAt(i)));
            if (d < bestDistance) {
                bestDistance = d;
                best = getChildAt(i);
            }
        }
        return best;
    }

    /**
     * Positive when the child's centre lies right of (or below) the parent's centre. With a width
     * of 1080, a child spanning 400 to 680 has its centre at 540 and gives 0.
     */
    private float offsetFromCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            float center = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            return center - getWidth() / 2f;
        }
        float center = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
        return center - getHeight() / 2f;
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            // The offset is measured in child sizes and clamped to -1..1: a 280-pixel child 140
            // pixels right of centre gets 0.5. A child with no size yet gets 0 instead of a
            // division by zero.
            float fraction = size == 0 ? 0 : Math.max(-1f, Math.min(1f, offsetFromCenter(child) / size));
            itemTransformer.transformItem(this, child, fraction);
        }
    }
}
