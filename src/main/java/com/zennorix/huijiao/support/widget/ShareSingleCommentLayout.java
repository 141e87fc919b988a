/*
 * Plain FrameLayout subclass with only the inflation constructor, so layout XML can reference it
 * by class name.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShareSingleCommentLayout extends FrameLayout {
    public ShareSingleCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
