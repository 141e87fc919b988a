/*
 * Registers the Surface of this plain SurfaceView with YCViewManager under a linked stream ID. It
 * uses the same two-way ordering as the GL view: surfaceCreated registers if a stream is already
 * linked, and linkToStream registers if a surface already exists. surfaceDestroyed removes the
 * registration and drops the surface but keeps the stream ID, so a recreated surface is registered
 * again under the same ID. surfaceChanged fills each new or resized surface once through a
 * short-lived EGL context, and the pause and resume callbacks do nothing.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.gpuimage.adapter.EglCore;
import com.zalsaza.live.gpuimage.adapter.WindowSurface;
import com.zalsaza.live.utils.YCLog;
import com.yy.vr.VRLibrary;

public class YCPlayVideoView extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView {

    private static final String TAG = "YCPlayVideoView";
    PlayNotify mPlayNotify;

    /**
     * Zero means no stream is linked, and no registration is made while it is zero.
     */
    private long mLinkedStreamID = 0;
    private long mUserGroupId;
    private Surface mSurface;
    private VRLibrary mVRLibrary;

    private Context mContex;
    public YCPlayVideoView(Context contex){
        super(contex);
        init(contex);
    }
    public YCPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init() {
    }

    private void init(Context context) {
        mContex = context;
        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();

        // Holder callbacks set and clear mSurface; until surfaceCreated runs it is null and
        // linkToStream only stores the IDs.
        getHolder().addCallback(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        YCLog.info(this,"[call] YTXVideoView.release");
        try {
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                // Once this is null, linkToStream and unLinkFromStream skip their playback calls.
                mPlayNotify = null;
            }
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

        if (mPlayNotify != null ) {
            mPlayNotify.setVideoIds(userGroupId,streamID);
            // The previous playback is ended before the new IDs are stored.
            mPlayNotify.EndPlay(false);
        }

        mLinkedStreamID =  streamID;
        mUserGroupId = userGroupId;

        if (mSurface != null) {
            YCLog.info(this,"linkToStream view valid userGroupId: " + userGroupId +"streamId:" + streamID);
            YCViewManager.YCViewRelated ycViewRelated = new YCViewManager.YCViewRelated(mSurface, mPlayNotify , null,mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, ycViewRelated);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {

        YCLog.info(this,"unLinkFromStream streamID:" + streamId + " userGroupId:" + userGroupId);

        // Deletes by the stored ID; the arguments are only logged.
        YCViewManager.deleteView(mLinkedStreamID);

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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurface = holder.getSurface();
        // Example: linkToStream(7, 42) made before the surface existed is registered here under
        // key 42.
        if (mLinkedStreamID != 0) {
            YCViewManager.YCViewRelated ycViewRelated = new YCViewManager.YCViewRelated(mSurface, mPlayNotify , null,mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, ycViewRelated);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs on every format or size change, after surfaceCreated.
        clearSurface(holder.getSurface());
        Log.d(TAG, "surfaceChanged fmt=" + format + " size=" + width + "x" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "Surface destroyed");
        // The stream ID is kept, so the next surfaceCreated registers the new surface for the same
        // stream.
        if (mLinkedStreamID != 0) {
            YCViewManager.deleteView(mLinkedStreamID);
        }
        mSurface = null;

        YCLog.info(this,"onSurfaceTextureDestroyed streamID:" + mLinkedStreamID + " view:" + this);
    }

    // Fills the surface once with a solid color through a temporary EGL context.
    private void clearSurface(Surface s){
        // A fresh EGL core and window surface are made on each call and released at the end, so no
        // GL state outlives the clear.
        EglCore core = new EglCore();
        WindowSurface ws = new WindowSurface(core, s, false);
        // The GL calls below act on whatever context is current, so this must come first.
        ws.makeCurrent();

        GLES20.glViewport(0, 0, 50, 50);
        // The values are RGBA, giving green with zero alpha.
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Presents the cleared frame; without the swap the clear would never reach the window.
        ws.swapBuffers();

        // The window surface is released before the core it was created from.
        ws.release();
        core.release();
    }
}
