// Stand-in for DatePicker's DPTheme: the colours a month view is drawn with.
package cn.aigestudio.datepicker.bizs.themes;

import android.graphics.Color;

public class DPTheme {

    public int colorBG() {
        return Color.WHITE;
    }

    /** Colour of the day numbers. */
    public int colorG() {
        return Color.DKGRAY;
    }

    public int colorToday() {
        return Color.RED;
    }
}
