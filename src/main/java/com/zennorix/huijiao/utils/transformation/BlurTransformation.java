/*
 * Blurs a Glide image at a quarter of its size and then scales the result back to the source size.
 * The smaller copy cuts the work of the blur loop by sixteen and softens the image further.
 */
package com.zennorix.huijiao.utils.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs the image: it is scaled down by SAMPLING and back up with filtering, then a box blur of
 * radius px (RADIUS unless given) is run over the small copy.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int SAMPLING = 4;
    private static final int RADIUS = 4;
    private final int radius;

    public BlurTransformation(Context context) {
        this(context, RADIUS);
    }

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Example: 100x50 becomes 25x12; max keeps a side of at least one pixel for tiny images.
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Box of (2·radius+1)² samples, 81 for radius 4; the clamped coordinates repeat
                // the edge pixels, so n is the same everywhere.
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int p = pixels[yy * w + xx];
                        // >>> takes alpha without sign extension; each channel is averaged on its
                        // own.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
        // Output has the source's size; outWidth and outHeight are not used.
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public String getId() {
        // Includes radius, so Glide caches the blurs of different radii apart.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
