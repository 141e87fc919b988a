package com.zennorix.huijiao.hotline.videoroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a number into the drawables of its digits, most significant first, from ten drawable ids
 * (index = digit). A number longer than maxDigit is capped at the largest maxDigit-digit number.
 */
public class DigitDrawables {
    private final Context context;
    private int maxDigit;
    private int[] numberIds;

    public DigitDrawables(Context context) {
        this.context = context;
    }

    public void setMaxDigit(int maxDigit) {
        this.maxDigit = maxDigit;
    }

    public void setNumberIds(int[] numberIds) {
        this.numberIds = numberIds;
    }

    public List<Drawable> parseNumber(int number) {
        List<Drawable> drawables = new ArrayList<>();
        if (numberIds == null) {
            return drawables;
        }
        String digits = String.valueOf(Math.max(number, 0));
        if (maxDigit > 0 && digits.length() > maxDigit) {
            digits = digits.substring(0, maxDigit).replaceAll("\\d", "9");
        }
        for (int i = 0; i < digits.length(); i++) {
            drawables.add(context.getResources().getDrawable(numberIds[digits.charAt(i) - '0']));
        }
        return drawables;
    }
}
