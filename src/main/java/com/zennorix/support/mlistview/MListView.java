/*
 * A plain ListView subclass that adds no behaviour; PullToRefreshMListView creates it with only a
 * context and uses it as its content.
 */
package com.zennorix.support.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a {@link com.zennorix.support.pullrefresh.ui.PullToRefreshMListView}.
 */
public class MListView extends ListView {

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
