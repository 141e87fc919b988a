package com.zennorix.huijiao.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * An interface for decoding regions of images.
 */
public interface RegionDecoder {

    /**
     * Initialise the decoder for the given image.
     *
     * @param context a context.
     * @param uri Image URI.
     * @return image dimensions.
     * @throws Exception if initialisation fails.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect the area to decode.
     * @param sampleSize Sample size.
     * @return decoded bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the decoder is ready to be used.
     */
    boolean isReady();

    /**
     * Release the decoder's resources.
     */
    void recycle();

}
