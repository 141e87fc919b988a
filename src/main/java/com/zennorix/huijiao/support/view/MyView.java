/*
 * Paints a translucent blue overlay over the whole view except a fixed square, which stays
 * unpainted as a cutout.
 */
package com.zennorix.huijiao.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View {
    /**
     * Alpha 150 of 255 makes the blue about 59% opaque.
     */
    int overlayColor = Color.argb(150,0,0,255);
    private Path clipPath = new Path();

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        /*
         cutout:开始裁剪范围
         开始坐标 和 结束坐标
         裁剪范围
         INTERSECT 交叉
         */
        int cutout = 100;
        // DIFFERENCE removes the square from 100 to 500 pixels on both axes from the clip, so
        // drawColor skips it; restore then drops the clip again.
        canvas.clipRect(cutout,cutout,500,500, Region.Op.DIFFERENCE);
        canvas.drawColor(overlayColor);
        canvas.restore();
    }
}
