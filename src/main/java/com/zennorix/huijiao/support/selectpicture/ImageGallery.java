/*
 * Every touch event goes to a GestureDetector before normal Gallery handling, so swipes still page
 * the gallery while a confirmed single tap is passed to the listener set with
 * setOnSingleTapListener. Without a listener, taps are simply ignored.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A horizontal picture pager that also tells a listener about a single tap (used to close a
 * full-screen picture).
 */
public class ImageGallery extends Gallery {

    public interface OnSingleTapListener {
        void onSingleTap(ImageGallery gallery);
    }

    private OnSingleTapListener singleTapListener;
    private final GestureDetector tapDetector;

    public ImageGallery(Context context) {
        this(context, null);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(ImageGallery.this);
                }
                return singleTapListener != null;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's own result is ignored and the Gallery's is returned, so scrolling and
        // flinging behave as usual.
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
