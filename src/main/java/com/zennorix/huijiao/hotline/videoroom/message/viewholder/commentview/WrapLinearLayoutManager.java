package com.zennorix.huijiao.hotline.videoroom.message.viewholder.commentview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout CommentsView starts with: it measures to its items' height (wrap content), up to the
 * view's maximum.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
