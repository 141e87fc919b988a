package com.zennorix.huijiao.networkold;

import android.widget.ImageView;

/** The image loader under the name ImageLoader; the methods are ImageLoader2's. */
public class ImageLoader extends ImageLoader2 {

    /** For callers that hold the screen as an ActivityContext; it must be a BaseActivity2. */
    public static ImageRequest load_base(ActivityContext activity, String imageUrl, ImageView imageView,
                                         boolean needRefresh, int width, int height, int defaultResId, boolean isRound,
                                         ImageLoadCallback callback) {
        return ImageLoader2.load_base((BaseActivity2) activity, imageUrl, imageView, needRefresh, width, height,
                defaultResId, isRound, callback);
    }
}
