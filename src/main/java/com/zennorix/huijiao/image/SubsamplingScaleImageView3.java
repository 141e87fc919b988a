package com.zennorix.huijiao.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The big-picture view of the image pager: shows a {@link BitmapSource} fitted to the view.
 */
public class SubsamplingScaleImageView3 extends ImageView {

    public SubsamplingScaleImageView3(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(BitmapSource source) {
        setImageBitmap(source.getBitmap());
    }
}
