package com.zennorix.huijiao.hotline.official.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于RecyclerView中Gridlayout布局中的items
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Column math assumes every item occupies exactly one cell.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        //列的边距自定义，这里是均分每列的距离
        if (includeEdge) {
            // Example, spanCount 3, spacing 30: left/right are 30/10, 20/20, 10/30, so every inner
            // gap and both outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same numbers without edges: 0/20, 10/10, 20/0. Inner gaps stay 30 and outer edges
            // get 0. Integer division can drift a pixel when spacing is not a multiple of
            // spanCount.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Only rows after the first get a top gap, keeping the grid flush with its top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
