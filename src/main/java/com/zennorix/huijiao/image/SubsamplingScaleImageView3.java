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

    /** A long press is handled here, so lifting the finger after it is not also taken as a tap. */
    @Override
    public boolean performLongClick() {
        super.performLongClick();
        return true;
    }

    public void setImage(BitmapSource source) {
        setImageBitmap(source.getBitmap());
    }
}
