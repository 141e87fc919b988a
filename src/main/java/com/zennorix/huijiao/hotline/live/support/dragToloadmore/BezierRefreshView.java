package com.zennorix.huijiao.hotline.live.support.dragToloadmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bulge drawn beside the list while it is dragged past its end: a quadratic curve from the
 * view's top right to its bottom right whose apex follows half the drag distance.
 */
public class BezierRefreshView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int pullWidth;

    public BezierRefreshView(Context context) {
        this(context, null);
    }

    public BezierRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The drag distance in pixels; negative distances count as none. */
    public void setWidth(int width) {
        pullWidth = Math.max(0, width);
        invalidate();
    }

    /** How far the bulge's apex reaches left of this view's right edge. */
    public int getDrawOvalWidth() {
        return Math.min(pullWidth / 2, getWidth() > 0 ? getWidth() : Integer.MAX_VALUE);
    }

    /** The apex's x in the parent's coordinates. */
    public int getDrawRight() {
        return getRight() - getDrawOvalWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(w, 0);
        // The control point sits twice as far out as the apex, so the curve's tip meets it.
        path.quadTo(w - 2 * getDrawOvalWidth(), h / 2f, w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
