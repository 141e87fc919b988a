/*
 * Adds a fixed pixel spacing around each grid cell except on the outer edges, choosing each side
 * from the item's adapter position and the column count, and logs every call.
 */
package com.zennorix.huijiao.support.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.utils.AppLogUtil;

public class GridDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridDecoration(Context context, int spacingId, int spanCount) {
        this.spacing = context.getResources().getDimensionPixelSize(spacingId);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getPosition();
        int childCount = parent.getAdapter().getItemCount();

        AppLogUtil.i("GridDecoration", "getItemOffsets, position:" + position
                + ", childCount:" + childCount + ", childViewCount:" + parent.getChildCount());

        // Inner sides each get the full spacing, so neighbouring columns end up 2 × spacing apart;
        // with 3 columns, position 4 gets left and right, position 5 only left.
        int left, right, top, bottom;
        left = position % spanCount != 0 ? spacing : 0;
        right = position % spanCount != spanCount - 1 ? spacing : 0;
        top = position / spanCount > 0 ? spacing : 0;
        // items in the last row get no bottom spacing
        bottom = ((childCount % spanCount == 0 ? childCount - position > spanCount : childCount - position > childCount % spanCount) ? 0 : 1) == 0 ? spacing : 0;
        // With 7 items and 3 columns the last row holds 7 % 3 = 1 item, so only position 6 gets
        // bottom 0; position 5 (7 − 5 = 2 > 1) keeps spacing.
        outRect.set(left, top, right, bottom);
    }

}
