// Stand-in for the live video SDK's camera preview view: a plain SurfaceView (nothing is drawn).
package com.zalsaza.live.video;

import android.content.Context;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;

public class YCVideoPreview extends SurfaceView {

    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    public YCVideoPreview(Context context) {
        super(context);
    }

    public void setScaleMode(YCConstant.ScaleMode mode) {
        mScaleMode = mode;
    }
}
