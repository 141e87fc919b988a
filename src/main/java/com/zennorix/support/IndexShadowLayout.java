/*
 * Paints a bar background with a circular bump in the middle: a thin rule at y=30, a bordered and
 * filled circle, then a filled rectangle from just below the rule to the bottom that covers the
 * circle's lower part. Colors and stroke widths are fixed once in initPaints, which runs from the
 * constructor chain.
 */
package com.zennorix.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;

public class IndexShadowLayout extends View {

    private Paint backgroundPaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint linePaint = new Paint();

    private Drawable drawable;

    public IndexShadowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public IndexShadowLayout(Context context) {
        this(context, null);
    }

    private void initPaints() {
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.standard_bottom_tab_background));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        linePaint.setColor(0xb6838383);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(0.5f);

        borderPaint.setColor(0xb6838383);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(1);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        float borderWidth = borderPaint.getStrokeWidth();

        // The rule is drawn first so the circle fill covers it inside the bump. In a 400x100 view,
        // the circle is centered at (200,50) with radius 49 and the rectangle runs from y=31 to
        // 100, so only the cap above y=31 shows, with its outline.
        canvas.drawLine(0, 30,
                width, 30, linePaint);

        canvas.drawCircle(width / 2, height / 2, height / 2 - borderWidth, borderPaint);
        canvas.drawCircle(width / 2, height / 2, height / 2 - borderWidth, backgroundPaint);

        canvas.drawRect(0, 30 + borderWidth,
                width, height, backgroundPaint);
    }
}
