/*
 * Draws pageCount dots of 4 dp radius in 16 dp cells: the selected dot is opaque white and the
 * rest are translucent. setPageCount remeasures and redraws, while selectPage only redraws.
 */
package com.zennorix.huijiao.ui.maintabs.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the selected page's dot filled.
 */
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    /**
     * Not checked against pageCount. A value outside 0 to pageCount - 1 leaves every dot unfilled.
     */
    private int selected;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void selectPage(int page) {
        selected = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Example: 5 pages at density 2 ask for 160 × 32 px, before resolveSize fits that to the
        // parent's limits.
        setMeasuredDimension(resolveSize((int) (pageCount * 16 * d), widthMeasureSpec), resolveSize((int) (16 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.argb(100, 255, 255, 255));
            // Dot i is centred at (16i + 8) dp, the middle of its cell, and 8 dp down, the middle
            // of the 16 dp height.
            canvas.drawCircle((i * 16 + 8) * d, 8 * d, 4 * d, paint);
        }
    }
}
