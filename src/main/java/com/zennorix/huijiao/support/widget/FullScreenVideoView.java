/*
 * Forces a portrait 9:16 box: the width comes from the parent's measure spec, the height is
 * derived from it, and the video's own size is ignored.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        // For example, a width of 1080 gives 1080*16/9 = 1920.
        int h = (int) (w * 16 * 1.0 / 9);
        setMeasuredDimension(w, h);
    }
}
