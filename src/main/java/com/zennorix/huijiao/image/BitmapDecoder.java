package com.zennorix.huijiao.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An interface for decoding {@link android.graphics.Bitmap}s.
 */
public interface BitmapDecoder {
    /**
     * Implementations may throw any exception, and callers must handle decode failure.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
