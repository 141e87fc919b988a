/*
 * Clips all child drawing to a rounded rectangle whose corner radius comes from the
 * rrl_a_corner_radius attribute; a radius of 0 gives square corners. The constructor switches the
 * view to a software layer before reading the attribute, and dispatchDraw applies the clip on
 * every pass.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;

public class RoundrectLayout extends RelativeLayout {

    private int cornerRadius = 0;

    public RoundrectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        enableHardwareLayer();

        initAttrs(attrs);
    }

    public void initAttrs(AttributeSet attrs) {
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.RoundrectLayout);

        cornerRadius= a.getDimensionPixelSize(R.styleable.RoundrectLayout_rrl_a_corner_radius, 0);

        a.recycle();
    }

    // 使用软件层绘制,以便clipPath生效
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableHardwareLayer() {
        // clipPath is not supported under hardware acceleration on older Android versions, so this
        // view is given a software layer; below Honeycomb there are no layer types to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The path is rebuilt from the current width and height on each draw, so the clip follows
        // size changes.
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect,cornerRadius ,cornerRadius , Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);

        super.dispatchDraw(canvas);
    }
}
