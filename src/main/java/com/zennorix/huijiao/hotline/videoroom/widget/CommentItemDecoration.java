/*
 * Works out the gap once from the display density and gives every item the same bottom offset,
 * with the other sides at zero.
 */
package com.zennorix.huijiao.hotline.videoroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a 4 dp gap under each comment of the room's message list.
 */
public class CommentItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public CommentItemDecoration(Context context) {
        // Example: at density 2.75, 4 × 2.75 = 11 px; at 1.5 it is 6 px.
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, including the last, so the list also ends with a gap.
        outRect.set(0, 0, 0, gap);
    }
}
