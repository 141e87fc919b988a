/*
 * Represents one node of a singly linked animation chain, where each frame carries either a ready
 * bitmap or an image file path, plus its delay.
 */
package com.zennorix.huijiao.support.widge.gifview;

import android.graphics.Bitmap;

public class GifFrame {
    public Bitmap bitmap;
    public String path=null;
    public int delayMs;
    /**
     * Null marks the last frame of the chain.
     */
    public GifFrame next=null;

    public GifFrame( Bitmap bitmap, int delayMs) {
        super();
        this.bitmap = bitmap;
        this.delayMs = delayMs;
    }

    public GifFrame(String path, int delayMs) {
        super();
        this.path = path;
        this.delayMs = delayMs;
    }



}
