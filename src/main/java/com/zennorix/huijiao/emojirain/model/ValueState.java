/*
 * Serializable bag of public fields for one animated ImageView: start, control, end and current
 * points, plus a long duration.
 */
package com.zennorix.huijiao.emojirain.model;

import android.graphics.Point;
import android.support.annotation.Keep;
import android.widget.ImageView;

import java.io.Serializable;

@Keep
public class ValueState implements Serializable {
    public Point pointStart;
    public Point pointControl;
    public Point pointEnd;
    public Point pointCurrent;
    public ImageView imageView;
    public long duration;
}
