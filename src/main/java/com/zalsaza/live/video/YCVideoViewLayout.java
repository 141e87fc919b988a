/*
 * A FrameLayout that always starts with an empty plain SurfaceView child and creates at most one
 * video view on request. clearAndCreateNewView picks the view type from the hardware H.264
 * settings, decoder availability, a 360-render flag shared by all layouts, and GLES 2.0 support.
 * It caches the view it creates. getExistingView returns that cached view, or else finds one among
 * the children.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

/**
 * This layout creates and holds the video view.
 */
public class YCVideoViewLayout extends FrameLayout {
    YCSpVideoView mVideoView = null;
    /**
     * Shared by every layout and read only when a view is created, so changing it leaves views
     * that already exist unchanged.
     */
    private static boolean m360Render = false;

    public static void switch360Render(boolean enable360) {
        m360Render = enable360;
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor adds this plain SurfaceView first, so any video view added later comes
        // after it in child order.
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    public YCVideoViewLayout(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    /**
     * Returns the cached view unchanged if there is one. Otherwise it runs the H.264
     * configuration, which the method's name says happens only once. Hardware decoding with an
     * available decoder gives YCPlayVideoView2, or YCGLPlayVideoView with the 360 flag. Without
     * that, GLES 2.0 support gives YCGLVideoView, and YCVideoView is the last fallback.
     */
    public YCSpVideoView clearAndCreateNewView() {
        if (mVideoView != null) {
            return mVideoView;
        } else {
            Hw264Config.doH264ConfigOnce();
            if (Hw264Config.isHw264Enabled() && HwVideoDecoder.isAvail()){
                //add a new YTXVideoView
                if (!m360Render){
                    YCPlayVideoView2 videoView = new YCPlayVideoView2(getContext());
                    this.addView(videoView);
                    mVideoView = videoView;
                    YCLog.info(this,"YCSpVideoView: YTXVideoView selected");
                } else {
                    YCGLPlayVideoView videoView = new YCGLPlayVideoView(getContext(),m360Render);
                    this.addView(videoView);
                    // Puts this view's surface above other surface views in the window, such as
                    // the plain placeholder.
                    videoView.setZOrderMediaOverlay(true);
                    mVideoView = videoView;
                    YCLog.info(this,"YCGLPlaYCVideoView: YCGLPlaYCVideoView selected");
                }
            } else {
                if (GLVersionUtils.isGLES20Supported()) {
                    //add a new YCGLVideoView
                    YCGLVideoView glv = new YCGLVideoView(getContext());
                    glv.setKeepScreenOn(true);
                    this.addView(glv);
                    mVideoView = glv;
                    YCLog.info(this,"YCSpVideoView: YCGLVideoView selected");
                } else {
                    //add a new YCVideoView
                    YCVideoView view = new YCVideoView(getContext());
                    view.setKeepScreenOn(true);
                    this.addView(view);
                    mVideoView = view;
                    YCLog.info(this,"YCSpVideoView: YCVideoView selected");
                }
            }
            return mVideoView;
        }
    }

    /**
     * The first child implementing YCSpVideoView is cached; null comes back when no child does.
     */
    public YCSpVideoView getExistingView() {
        if (mVideoView != null) {
            return mVideoView;
        } else {
            for (int i = 0; i < getChildCount(); ++i) {
                if (getChildAt(i) instanceof YCSpVideoView) {
                    mVideoView = (YCSpVideoView) getChildAt(i);
                    break;
                }
            }
        }
        return mVideoView;
    }
}
