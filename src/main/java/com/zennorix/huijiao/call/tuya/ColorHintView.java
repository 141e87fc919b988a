/*
 * Shows the selected colour as a filled circle over a translucent grey halo at the centre of the
 * view. The setters store the new state and call postInvalidate, so they request a redraw without
 * having to run on the UI thread.
 */
package com.zennorix.huijiao.call.tuya;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennorix.huijiao.utils.AppLogUtil;

public class ColorHintView extends ImageView {

    private int color = Color.BLACK;
    private boolean hintEnable = true;

    private Paint paint = new Paint();

    public ColorHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    /**
     * 是否显示颜色提示
     */
    public void setColorHintEnable(boolean enable) {
        // A redraw is requested only when the flag actually changes.
        if (hintEnable != enable){
            hintEnable = enable;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hintEnable) {
            int w = getWidth();
            int h = getHeight();
            // r uses integer division and the halo radius is 1.5 * r. For a width of 100, r is 25
            // and the halo radius is 37.5, so the halo spans 75% of the width.
            float r = w / 4;
            int x = w / 2;
            int y = h / 2;
            AppLogUtil.i("ColorHintView",x+","+y+" r="+r);
            paint.setAntiAlias(true);
            paint.setColor(0x55C7C7C7);
            canvas.drawCircle(x, y, r + r / 2, paint);

            paint.setColor(color);
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
