/*
 * Computes grid offsets like a spaced grid, but the first row's top and the last row's bottom take
 * a separate edge spacing, so the list gets outer padding while inner gaps stay uniform.
 */
package com.zennorix.huijiao.support.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid decoration that uses a separate edge spacing above the first row and below the last row.
 */
public class GridVerticalPaddingDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int spacing;
    private int spanCount;

    /**
     * Takes the column count before the two dimension resource ids, which are resolved to pixels
     * once here.
     */
    public GridVerticalPaddingDecoration(Context context,
                                         int spanCount,
                                         int edgeSpacingId,
                                         int spacingId) {
        this.edgeSpacing = context.getResources().getDimensionPixelSize(edgeSpacingId);
        this.spacing = context.getResources().getDimensionPixelSize(spacingId);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getPosition();
        int childCount = parent.getAdapter().getItemCount();

        int left, right, top, bottom;
        left = position % spanCount != 0 ? spacing : 0;
        right = position % spanCount != spanCount - 1 ? spacing : 0;
        // A row's bottom spacing plus the next row's top spacing puts 2 × spacing between rows.
        top = position / spanCount > 0 ? spacing : edgeSpacing;
        // items in the last row get the edge spacing at the bottom
        bottom = ((childCount % spanCount == 0 ? childCount - position <= spanCount : childCount - position <= childCount % spanCount) ? 1 : 0) != 0 ? edgeSpacing : spacing;
        // With 8 items and 3 columns the last row holds 8 % 3 = 2, so positions 6 and 7 get
        // edgeSpacing and position 5 (8 − 5 = 3) gets spacing.
        outRect.set(left, top, right, bottom);
    }

}
