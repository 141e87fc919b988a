// Stand-in for DatePicker's DPDecor: draws the background decoration of a decorated day.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DPDecor {

    /** date is "yyyy-M-d"; the base draws nothing. */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String date) {
    }
}
