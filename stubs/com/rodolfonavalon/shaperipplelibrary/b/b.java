// Stand-in for ShapeRipple's circle shape (short name as the app imports it).
package com.rodolfonavalon.shaperipplelibrary.b;

import android.graphics.Canvas;
import android.graphics.Paint;

public class b {

    public void onDraw(Canvas canvas, int x, int y, float radius, int color, Paint paint) {
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }
}
