package com.zennorix.network.volley.http;

import android.graphics.Bitmap;

/** Callbacks of the image loads (ImageLoader2.getBitmapWithListener). */
public class ImageCallbacks {

    public interface OnBitmapSuccessListener {
        void onSuccess(Bitmap bitmap);
    }
}
