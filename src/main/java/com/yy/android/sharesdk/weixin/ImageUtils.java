/*
 * Encodes bitmaps to bytes and rescales them to exact sizes.
 */
package com.yy.android.sharesdk.weixin;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for share thumbnails and images.
 */
public class ImageUtils {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail for lossy formats; PNG ignores it.
        bmp.compress(format, 100, out);
        // Recycling comes after compressing, since the bytes are then already in the stream; the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** The bitmap scaled to newWidth x newHeight. */
    public static Bitmap zoomImage(Bitmap bmp, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio can change: 200x100 to 100x100 scales
        // by 0.5 and 1.0.
        matrix.postScale((float) (newWidth / bmp.getWidth()), (float) (newHeight / bmp.getHeight()));
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }
}
