/*
 * Reserves a gap after each item in getItemOffsets and paints that same gap in onDraw, so both
 * methods must agree on orientation and size. The one Paint is set up in the constructor and
 * reused for every row on every frame.
 */
package com.zennorix.huijiao.support.recyclerview.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid line of the given thickness (px) and colour between the items of a list; orientation 0
 * puts it under each item (a vertical list), 1 to the right of each (a horizontal list).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Only 0 selects the vertical layout; any other value falls to the horizontal branch in both
     * methods.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Applied to every item, the last one included; with size 2 each row gets 2 px of
            // extra space below it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // The bar starts below the child's bottom margin, so it fills exactly the gap
                // reserved above and spans the list's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                // This is the same rule turned sideways: the bar starts past the right margin and
                // runs between the top and bottom padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
