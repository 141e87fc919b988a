/*
 * A ListView that measures itself tall enough to lay out every item, so it can sit inside another
 * scrolling container at full height.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VerticalListview extends ListView {

    public VerticalListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalListview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以AT_MOST最大高度测量，使列表展开全部子项

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



    }



}
