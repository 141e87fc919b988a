/*
 * Supplies the date picker's theme colors: a white background, black general text, and a reddish
 * ARGB value for today's date.
 */
package com.zennorix.huijiao.signin;

import android.graphics.Color;

public class CalendarColorConfig extends cn.aigestudio.datepicker.bizs.themes.DPTheme {

    @Override
    public int colorBG() {
        return Color.WHITE;
    }

    @Override
    public int colorG() {
        return Color.BLACK;
    }

    @Override
    public int colorToday() {
        return 0xFFFF6D6E;
    }
}
