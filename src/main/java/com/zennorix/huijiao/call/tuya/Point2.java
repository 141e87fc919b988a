/*
 * A mutable pair of float coordinates whose toString joins them as "x,y"; decoded points are
 * rewritten in place when mapped to view coordinates.
 */
package com.zennorix.huijiao.call.tuya;

/**
 * 点
 */
public class Point2 {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
