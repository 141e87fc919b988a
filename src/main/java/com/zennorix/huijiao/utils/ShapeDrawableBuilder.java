/*
 * Builds a GradientDrawable from a fill color, a corner radius and a stroke, set through chained
 * setters.
 */
package com.zennorix.huijiao.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableBuilder {
    /**
     * Defaults are a white fill, square corners and a zero-width stroke, so no border is drawn
     * until setStroke is called.
     */
    int cornerRadius = 0;
    int fillColor = Color.parseColor("#ffffff");
    int strokeColor = Color.parseColor("#ffffff");
    int strokeWidth = 0;

    public ShapeDrawableBuilder setRoundRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setStroke(int width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setFillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /**
     * Each call returns a new drawable built from the current values, so one builder can make
     * several copies. Radius and stroke width are in pixels.
     */
    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.fillColor);
        drawable.setCornerRadius((float) this.cornerRadius);
        drawable.setStroke(this.strokeWidth, this.strokeColor);
        return drawable;
    }
}
