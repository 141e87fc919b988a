package com.zennorix.huijiao.networkold;

import android.graphics.Bitmap;

/** Hears how an ImageLoader2 load goes; only imageLoaded must be written. */
public abstract class ImageLoadCallback {

    public abstract void imageLoaded(Bitmap bitmap, String url);

    public void onDownLoadProgress(int current, int total) {
    }

    /** Progress of the download, in bytes (or 0..100 around it). */
    public void onProgress(int current, int total) {
        onDownLoadProgress(current, total);
    }

    /** The connection is open; cookie is what the server set. */
    public void onConnected(String cookie) {
    }

    /** The load failed with this HTTP status. */
    public void fail(int status) {
    }
}
