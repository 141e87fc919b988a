/*
 * The constructor builds a single ImageView centred in the frame. setImageSrc and setImageSize
 * change only that child, while the frame itself takes the clicks.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A tappable frame with a centred icon whose picture and size can be changed.
 */
public class ButtonFrame extends FrameLayout {

    private final ImageView imageView;

    public ButtonFrame(Context context) {
        this(context, null);
    }

    public ButtonFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Because the frame is clickable, taps anywhere in it, not only on the icon, reach its
        // click listener and pressed state.
        setClickable(true);
    }

    public void setImageSrc(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageSize(int width, int height) {
        // This reuses the FrameLayout.LayoutParams set in the constructor, so the CENTER gravity
        // stays. Sizes are in pixels, and setLayoutParams triggers a new layout.
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }
}
