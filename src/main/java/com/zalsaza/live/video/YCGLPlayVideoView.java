/*
 * Shows a stream's video through a VRLibrary instance built in the private init, which takes over
 * rendering of this GLSurfaceView and hands back the Surface that video is drawn into. That
 * Surface is registered with YCViewManager under the linked stream ID, and only once both a
 * surface and a nonzero stream ID exist. The two can arrive in either order: the surface callback
 * registers if linkToStream already ran, and linkToStream registers if the surface is already
 * there. Touch, rotation and mode calls pass straight through to the library.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;
import com.yy.vr.SurfaceReadyCallback;
import com.yy.vr.VRLibrary;

public class YCGLPlayVideoView extends GLSurfaceView implements YCSpVideoView {

    PlayNotify mPlayNotify;

    /**
     * Zero means no stream is linked; both registration paths test it, so a stream ID of 0 is
     * never registered.
     */
    private long mLinkedStreamID = 0;
    private long mUserGroupId;
    /**
     * Stays null until the library's surface callback fires, so registration waits for
     * onSurfaceReady.
     */
    private Surface mSurface;

    private Context mContex;
    public YCGLPlayVideoView(Context contex){
        super(contex);
        init(contex,false);
    }

    public YCGLPlayVideoView(Context context, boolean render2d) {
        super(context);
        init(context,render2d);
    }
    public YCGLPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,false);
    }

    @Override
    public void init() {
    }

    /**
     * All three public constructors end here; render2d goes to the library's renderMode, and the
     * two constructors without it pass false.
     */
    private void init(Context context,boolean render2d) {
        mContex = context;
        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();

        mVRLibrary = VRLibrary.with(context)
                .displayMode(3)
                .interactiveMode(1)
                .video(new SurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // set window or surface to play video
                        // onSurfaceReady，注意保存该Surface，它是显示的窗口
                        mSurface = surface;
                        // Covers the case where linkToStream ran before the library supplied a
                        // surface.
                        if (mLinkedStreamID != 0) {
                            YCViewManager.YCViewRelated ycViewRelated = new YCViewManager.YCViewRelated(mSurface, mPlayNotify , null,mUserGroupId);
                            YCViewManager.insertView(mLinkedStreamID, ycViewRelated);
                        }
                    }

                    @Override
                    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture) {
                    }
                }).renderMode(render2d).build(this);
    }

    private VRLibrary mVRLibrary;

    public void setInteractiveMode(int mode) {
        if (mVRLibrary != null)
            mVRLibrary.setInteractiveMode(mode);

    }

    public void switchInteractiveMode() {
        if (mVRLibrary != null)
            mVRLibrary.switchInteractiveMode();
    }

    public void switchDisplayMode() {
        if (mVRLibrary != null)
            mVRLibrary.switchDisplayMode();
    }

    public void setRotateXRang(float rotateXRang) {
        if (mVRLibrary != null)
            mVRLibrary.setRotateXRang(rotateXRang);
    }

    public void setRotateYRang(float rotateYRang) {
        if (mVRLibrary != null)
            mVRLibrary.setRotateYRang(rotateYRang);
    }

    public void enableScalingByTouch(boolean enable, boolean animator) {
        if (mVRLibrary != null)
            mVRLibrary.enableScalingByTouch(enable, animator);
    }

    /**
     * Lifecycle calls are forwarded to the library with the context saved in init.
     */
    @Override
    public void onPause() {
        mVRLibrary.onPause(mContex);
    }

    @Override
    public void onResume() {
        mVRLibrary.onResume(mContex);
    }

    @Override
    public void release() {
        // When the native library is not loaded, this returns before touching mPlayNotify or the
        // VR library, so neither is released.
        if (!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this,"[call] LoadLibarary failed, YTXVideoView.release");
            return;
        }

        YCLog.info(this,"[call] YTXVideoView.release");
        try {
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }
            // If Release throws, this call is skipped and the exception is only logged below.
            mVRLibrary.onDestroy();
        } catch (Exception e) {
            YCLog.error(this, e);
        }
    }

    @Override
    public ViewType getViewType() {
        return null;
    }

    @Override
    public void setOrientation(OrientationType orientationType, int i, boolean b) {

    }

    @Override
    public void linkToStream(long userGroupId, long streamID){
        //先关闭前面的播放
        YCLog.info(this,"linkToStream userGroupId: " + userGroupId +"streamId:" + streamID);

        // Playback for the previous stream is ended before the stored IDs are replaced;
        // unLinkFromStream ends it with true instead of false.
        if (mPlayNotify != null ) {
            mPlayNotify.setVideoIds(userGroupId,streamID);
            mPlayNotify.EndPlay(false);
        }

        mLinkedStreamID =  streamID;
        mUserGroupId = userGroupId;

        // Example: linkToStream(7, 42) with a surface present registers it under key 42 at once;
        // without one, onSurfaceReady does it later using the stored 42 and 7.
        if (mSurface != null) {
            YCLog.info(this,"linkToStream view valid userGroupId: " + userGroupId +"streamId:" + streamID);
            YCViewManager.YCViewRelated ycViewRelated = new YCViewManager.YCViewRelated(mSurface, mPlayNotify , null,mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, ycViewRelated);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {

        YCLog.info(this,"unLinkFromStream streamID:" + streamId + " userGroupId:" + userGroupId);

        // Deletes by the stored ID, not by the streamId argument; both arguments are only logged.
        YCViewManager.deleteView(mLinkedStreamID);

        // Resetting to zero stops a later surface callback from registering this view again.
        mLinkedStreamID = 0;
        mUserGroupId = 0;

        if (mPlayNotify != null) {
            mPlayNotify.EndPlay(true);
        }
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleModeType) {
        return false;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return null;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        mPlayNotify.setPlayListner(listner);
    }

    public int getInteractiveMode() {
        return mVRLibrary.getInteractiveMode();
    }

    public int getDisplayMode() {
        return mVRLibrary.getDisplayMode();
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // Reports the event as unhandled when there is no library.
        return (mVRLibrary != null) ? mVRLibrary.handleTouchEvent(event) : false;
    }

}
