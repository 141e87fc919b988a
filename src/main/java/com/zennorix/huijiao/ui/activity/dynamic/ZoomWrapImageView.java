package com.zennorix.huijiao.ui.activity.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zennorix.huijiao.support.selectpicture.ZoomImageView;

/**
 * ZoomImageView that also draws a separate thumbnail drawable on top of the normal image.
 */
public class ZoomWrapImageView extends ZoomImageView {

	private Drawable thumbnailDrawable;

    public ZoomWrapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZoomWrapImageView(Context context) {
        super(context);
    }

    public ZoomWrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageBitmap1(Bitmap bm) {
        super.setImageBitmap1(bm);
    }

    /**
     * Detaches the previous thumbnail drawable before it is replaced. The thumbnail is drawn at its
     * own size in the top-left corner.
     */
    public void setThumbnailImageBitmap(Bitmap bm) {
    	if (thumbnailDrawable != null) {
    		thumbnailDrawable.setCallback(null);
    	}
    	thumbnailDrawable = new BitmapDrawable(getContext().getResources(), bm);
    	thumbnailDrawable.setBounds(0, 0, thumbnailDrawable.getIntrinsicWidth(), thumbnailDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	// Until setThumbnailImageBitmap is called there is no thumbnail to draw.
    	if (thumbnailDrawable != null) {
    		thumbnailDrawable.draw(canvas);
    	}
    }
}
