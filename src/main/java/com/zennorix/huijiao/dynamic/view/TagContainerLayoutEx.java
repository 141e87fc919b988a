/*
 * Lays out one TagViewEx per TagItem in a horizontal row. Each setTags throws away the old views
 * and builds new ones with the listener held at that moment.
 */
package com.zennorix.huijiao.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of TagViewEx, one per TagItem, redrawn on each setTags.
 */
public class TagContainerLayoutEx extends LinearLayout {
    private TagViewEx.OnTagClickListener listener;

    public TagContainerLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each tag view captures the listener when it is built, so set it before setTags. A later
     * change reaches only tags built after it.
     */
    public void setOnTagClickListener(TagViewEx.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagItem> tags) {
        removeAllViews();
        // A null list leaves the row empty.
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            addView(new TagViewEx(getContext(), tags.get(i), i, listener));
        }
    }
}
