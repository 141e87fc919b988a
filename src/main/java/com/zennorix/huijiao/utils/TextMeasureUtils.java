package com.zennorix.huijiao.utils;

import android.graphics.Paint;

/** Text and view measuring under the name TextMeasureUtils: BitmapUtils's, plus the width of a text. */
public class TextMeasureUtils extends BitmapUtils {

    public static int getTextWidth(String text, int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }
}
