/*
 * Draws a filled one-color triangle across the whole view, with its apex set by direction. Color
 * and direction come from the TriangleView styleable attributes, or fixed defaults in code-built
 * views; init must run after them because the Paint takes the color once. Each onDraw rebuilds the
 * reused Path from the current width and height.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.activity.R;

public class TriangleView extends View {

    private Path path;
    private Paint paint;
    private int triangleColor;
    private int direction;
    private int width, height;

    public TriangleView(Context context) {
        super(context);
        triangleColor = 0x26ffffff;
        // Code-built views default to direction 2, while XML-built views without the attribute get
        // 1.
        direction = 2;
        init();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    public void initAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TriangleView);
        triangleColor = array.getColor(0, 0x26ffffff);
        direction = array.getColor(1, 1);
        array.recycle();

    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(triangleColor);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {//画布
        canvas.save();//保存之前canvas的状态，restore()弹出之前的状态
        path.reset();
        //设置三角形的宽高
        if (width <= 0) {
            width = getMeasuredWidth();
        }
        if (height <= 0) {
            height = getMeasuredHeight();
        }
        // Direction 1 puts the apex at top center, 2 at bottom center, 3 at left middle, anything
        // else at right middle. For a 20 by 10 view with direction 2 the points are (0,0), (20,0)
        // and (10,10); halves use integer division, so width 21 also gives 10.
        if (direction == 1) {//path路径
            path.moveTo(width / 2, 0);
            path.lineTo(0, height);
            path.lineTo(width, height);
        } else if (direction == 2) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
        } else if (direction == 3) {
            path.moveTo(0, height / 2);
            path.lineTo(width, 0);
            path.lineTo(width, height);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width, height / 2);
            path.lineTo(0, height);
        }

        path.close();
        canvas.drawPath(path, paint);

        canvas.restore();
    }
}
