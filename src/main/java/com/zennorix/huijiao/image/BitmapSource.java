package com.zennorix.huijiao.image;

import android.graphics.Bitmap;

/**
 * An image for {@link SubsamplingScaleImageView3} to show, here a decoded bitmap.
 */
public final class BitmapSource {
    private final Bitmap bitmap;

    private BitmapSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new BitmapSource(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
