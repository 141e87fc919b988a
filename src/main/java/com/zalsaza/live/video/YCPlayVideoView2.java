/*
 * Shows a linked video stream in a SurfaceView, in one of two modes fixed at construction. In
 * direct mode the view's own Surface is registered with YCViewManager under the stream id. In GPU
 * mode, surfaceCreated starts a RenderThread with its own Looper and EGL context. That thread
 * creates an external OES texture wrapped in a SurfaceTexture, hands it back through
 * onSurfaceTextureReady, and redraws the window on each onFrameAvailable. linkToStream and surface
 * creation may happen in either order: whichever comes second performs the registration. Picture
 * size changes reach YcTxViewListener, which forwards them to DecodePicInfoListener in direct mode
 * or posts a texture adjustment to the render thread in GPU mode.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.gpuimage.adapter.EglCore;
import com.zalsaza.live.gpuimage.adapter.GlUtil;
import com.zalsaza.live.gpuimage.adapter.RectSpirit2d;
import com.zalsaza.live.gpuimage.adapter.WindowSurface;
import com.zalsaza.live.utils.YCLog;
import com.yy.surface.SurfaceReadyListener;

import java.lang.ref.WeakReference;

public class YCPlayVideoView2 extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView, SurfaceReadyListener {
    private static final String TAG = "YCPlayVideoView";
    /**
     * Per view; volatile, as it is read from the render thread in textureChanged.
     */
    private volatile YCConstant.ScaleMode mSm;
    /**
     * Zero means not linked; surfaceCreated, surfaceDestroyed and onSurfaceTextureReady only touch
     * YCViewManager when this is non-zero.
     */
    private long mLinkedStreamID = 0;
    /**
     * Set only in direct mode by surfaceCreated and cleared by surfaceDestroyed, so linkToStream
     * can register at once only while it is non-null.
     */
    private Surface mSurface;
    /**
     * Per view and only written in GPU mode; volatile, as this view's render thread reads it.
     */
    private volatile int mRotateAngle = 0;
    private long mUserGroupId;
    /**
     * Created in init and nulled by release; setPlayListner recreates it on demand.
     */
    PlayNotify mPlayNotify;
    private RenderThread mRenderThread;
    /**
     * The no-argument init() reuses this value, so the render mode never changes after
     * construction.
     */
    private boolean mGpuRender;
    private int mSVWidth;
    private int mSVHeight;
    /**
     * Written on the render thread by onSurfaceTextureReady and read by linkToStream, so a stream
     * linked after the texture exists can still be registered.
     */
    private SurfaceTexture mDecodeSurfaceTexture = null;
    /**
     * One instance is passed with every registration, so size callbacks for any linked stream
     * arrive here.
     */
    private YCViewManager.YcViewPicListener viewPicLis = new YcTxViewListener();
    private DecodePicInfoListener mDecodePicInfoLis = null;

    public YCPlayVideoView2(Context context) {
        super(context);
        init(false);
    }

    public YCPlayVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    public YCPlayVideoView2(Context context, boolean gpuRender) {
        super(context);
        init(gpuRender);
    }

    @Override
    public void init() {
        // Re-runs setup with the mode chosen at construction, which also replaces mPlayNotify with
        // a fresh one.
        init(mGpuRender);
    }

    public void setDecodePicInfoLis(DecodePicInfoListener lis) {
        mDecodePicInfoLis = lis;
    }

    public interface DecodePicInfoListener {
        public void DecodePicInfo(int width, int height, int rotation, int degree);
    }

    class YcTxViewListener implements YCViewManager.YcViewPicListener {
        private int mPicWidth;
        private int mPicHeight;

        @Override
        public void viewPicSizeChange(int width, int height, int rotation, int degree) {
            mPicWidth = width;
            mPicHeight = height;

            // Only direct mode reports decoded sizes outward; GPU mode uses them itself to fit the
            // texture.
            if (!mGpuRender && null != mDecodePicInfoLis) {
                mDecodePicInfoLis.DecodePicInfo(width, height, rotation, degree);
            }

            // Before surfaceCreated or after surfaceDestroyed there is no thread, and the size is
            // dropped. GL work is posted rather than called here because it must run on the thread
            // that owns the context.
            if (mGpuRender && null != mRenderThread) {
                RenderHandler rh = mRenderThread.getHandler();
                if (rh != null) {
                    rh.adjustTextureCord(width, height);
                }
            }
        }

        @Override
        public void freeFrameData(byte[] data) {

        }

    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner palyLis) {
        // Recreates the notifier if release() has nulled it.
        if (mPlayNotify == null) {
            mPlayNotify = new PlayNotify();
            mPlayNotify.Init();
        }
        mPlayNotify.setPlayListner(palyLis);
    }

    @Override
    public void linkToStream(long usegroupId, long streamId) {
        YCLog.info(this, "linkToStream userGroupId: " + usegroupId + "streamId:" + streamId);
        // The current notifier gets the new ids and EndPlay(false) before re-registration;
        // unLinkFromStream passes true instead.
        if (mPlayNotify != null) {
            mPlayNotify.setVideoIds(usegroupId, streamId);
            mPlayNotify.EndPlay(false);
        }
        mLinkedStreamID = streamId;
        mUserGroupId = usegroupId;
        // Only a GPU-mode view has a decode texture; direct mode sets only mSurface. If neither
        // exists yet, registration is deferred to surfaceCreated or onSurfaceTextureReady.
        if (mSurface != null) {
            YCLog.info(this, "linkToStream view valid userGroupId: " + usegroupId + "streamId:" + streamId);
            YCViewManager.YCViewRelated view = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, viewPicLis, mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, view);
        } else if (mDecodeSurfaceTexture != null) {
            YCLog.info(this, "linkToStream view valid streamId:" + streamId);
            YCViewManager.YCViewRelated view = new YCViewManager.YCViewRelated(mDecodeSurfaceTexture, mPlayNotify, viewPicLis, mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, view);
        }
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    @Override
    public void unLinkFromStream(long usegroupId, long streamId) {
        YCLog.info(this, "unLinkFromStream streamID:" + streamId + " userGroupId:" + usegroupId);
        // Removes the entry by the stored id; the arguments are used only in the log line.
        YCViewManager.deleteView(mLinkedStreamID);
        mLinkedStreamID = 0;
        mUserGroupId = 0;
        if (mPlayNotify != null)
            mPlayNotify.EndPlay(true);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        YCLog.info(this, "[call] YTXVideoView.release");
        try {
            // If Release throws, the error is logged and mPlayNotify stays set, because the null
            // assignment is skipped.
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }
        } catch (Exception e) {
            YCLog.error(this, e);
        }
    }

    @Override
    public void setOrientation(OrientationType type, int rotateAngle, boolean mirror) {
        // Only GPU mode keeps the angle; type and mirror are not used. prepareGl reads the angle
        // once, and textureChanged reads it on each size change.
        if (mGpuRender) {
            mRotateAngle = rotateAngle;
        }
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mSm;
    }

    private void init(boolean gpuRender) {
        mPlayNotify = new PlayNotify();
        mGpuRender = gpuRender;
        mPlayNotify.Init();
        SurfaceHolder holder = getHolder();
        // Surface lifecycle callbacks start only after this, and they drive both render modes.
        holder.addCallback(this);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated holder=" + holder);
        if (mGpuRender) {
            mRenderThread = new RenderThread(holder);
            mRenderThread.setName("MedaiPlayGLRender");
            mRenderThread.start();
            // Blocks this thread until run() has built the Looper, handler and EGL core, so
            // getHandler below is non-null.
            mRenderThread.waitUntilReady();

            RenderHandler rh = mRenderThread.getHandler();
            if (rh != null) {
                // Passes this view as the listener, so the render thread calls
                // onSurfaceTextureReady once its texture exists.
                rh.sendSurfaceCreated(this);
            }
        } else {
            mSurface = holder.getSurface();
            // Registers now only if linkToStream already ran; otherwise linkToStream registers
            // when it is called.
            if (mLinkedStreamID != 0) {
                YCViewManager.YCViewRelated view = new YCViewManager.YCViewRelated(mSurface, mPlayNotify, viewPicLis, mUserGroupId);
                YCViewManager.insertView(mLinkedStreamID, view);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged fmt=" + format + " size=" + width + "x" + height +
                " holder=" + holder);
        mSVHeight = height;
        mSVWidth = width;

        if (mGpuRender) {
            // In GPU mode this relies on surfaceCreated having set mRenderThread.
            RenderHandler rh = mRenderThread.getHandler();
            if (rh != null) {
                rh.sendSurfaceChanged(format, width, height);
            }
        }
    }

    // 通知线程退出
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed holder=" + holder);

        if (mGpuRender) {
            // Only GPU mode removes the registration here, because the texture dies with the
            // render thread.
            if (mLinkedStreamID != 0) {
                YCViewManager.deleteView(mLinkedStreamID);
            }
            RenderHandler rh = mRenderThread.getHandler();
            if (rh != null) {
                // Shutdown quits the Looper, and run() then frees GL and EGL. Joining makes this
                // callback wait for that cleanup, so the surface is not taken away while EGL still
                // uses it.
                rh.sendShutdown();
                try {
                    mRenderThread.join();
                } catch (InterruptedException ie) {
                    throw new RuntimeException("join was interrupted", ie);
                }
            }
            mRenderThread = null;
        }

        // The texture belonged to the render thread that just exited, and the surface is gone, so
        // later links must not reuse them.
        mDecodeSurfaceTexture = null;
        mSurface = null;
        Log.d(TAG, "surfaceDestroyed complete");
    }

    @Override
    public ViewType getViewType() {
        return null;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode sm) {
        // Always returns true; the render thread applies the new mode at its next textureChanged.
        mSm = sm;
        return true;
    }

    @Override
    public void onSurfaceReady(Surface surface) {

    }

    // Called on the render thread once the decode texture exists.
    @Override
    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture) {
        // Runs from prepareGl on the render thread. If the view is already linked, the texture is
        // registered here; otherwise it is stored for linkToStream.
        if (mLinkedStreamID != 0) {
            YCLog.info(this, "linkToStream view valid streamId:" + mLinkedStreamID);
            YCViewManager.YCViewRelated view = new YCViewManager.YCViewRelated(surfaceTexture, mPlayNotify, viewPicLis, mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID, view);
        }
        mDecodeSurfaceTexture = surfaceTexture;
    }


    /**
     * Created inside run(), so it binds to the render thread's Looper and every message is handled
     * there. The weak reference keeps queued messages from holding the thread.
     */
    private static class RenderHandler extends Handler {
        private static final int MSG_SURFACE_CREATED = 0;
        private static final int MSG_SURFACE_CHANGED = 1;
        private static final int MSG_DO_FRAME = 2;
        private static final int MSG_SHUTDOWN = 3;
        private static final int MSG_ADJTEXTURECORD = 4;

        private WeakReference<RenderThread> mWeakRenderThread;

        public RenderHandler(RenderThread rt) {
            mWeakRenderThread = new WeakReference<RenderThread>(rt);
        }

        public void sendShutdown() {
            sendMessage(obtainMessage(RenderHandler.MSG_SHUTDOWN));
        }

        public void sendSurfaceCreated(SurfaceReadyListener listener) {
            sendMessage(obtainMessage(RenderHandler.MSG_SURFACE_CREATED, listener));
        }

        public void sendSurfaceChanged(int format, int width, int height) {
            // Ignore format -- not using it
            sendMessage(obtainMessage(RenderHandler.MSG_SURFACE_CHANGED, width, height));
        }

        public void adjustTextureCord(int width, int height) {
            sendMessage(obtainMessage(RenderHandler.MSG_ADJTEXTURECORD, width, height));
        }

        @Override  // runs on RenderThread
        public void handleMessage(Message msg) {
            int what = msg.what;

            // A collected thread means there is nothing left to act on, so the message is dropped.
            RenderThread renderThread = mWeakRenderThread.get();
            if (renderThread == null) {
                Log.w(TAG, "RenderHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_SURFACE_CREATED:
                    renderThread.surfaceCreated((SurfaceReadyListener) msg.obj);
                    break;
                case RenderHandler.MSG_ADJTEXTURECORD:
                    renderThread.textureChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_SURFACE_CHANGED:
                    renderThread.surfaceChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_SHUTDOWN:
                    renderThread.shutdown();
                    break;
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }

    /**
     * All GL state lives in this thread, because the EGL context is created and released inside
     * run().
     */
    private class RenderThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
        private SurfaceTexture mMediaTexture;
        /**
         * Assigned on this thread in run() and read by the UI thread through getHandler, hence
         * volatile.
         */
        private volatile RenderHandler mHandler;
        private RectSpirit2d mRect;
        private int mMediaTextureID;
        private EglCore mEglCore;
        private WindowSurface mWindowSurface;
        private final float[] mIdentityMatrix;
        /**
         * mStartLock and mReady form a start handshake: run() sets mReady under the lock and
         * notifies, and waitUntilReady waits for that.
         */
        private Object mStartLock = new Object();
        private boolean mReady = false;
        private volatile SurfaceHolder mSurfaceHolder;
        private SurfaceReadyListener mSurfaceReadylistner;
        private int mViewWidth;
        private int mViewHeight;

        public RenderThread(SurfaceHolder holder) {
            mRect = null;
            mSurfaceHolder = holder;

            mIdentityMatrix = new float[16];
            // Passed as the texture matrix on every drawFrame.
            Matrix.setIdentityM(mIdentityMatrix, 0);
        }

        @Override
        public void run() {
            // The Looper must exist before the handler is built, so the handler binds to this
            // thread.
            Looper.prepare();
            mHandler = new RenderHandler(this);
            mEglCore = new EglCore(null, 0);
            synchronized (mStartLock) {
                mReady = true;
                mStartLock.notify();
            }
            // Blocks until shutdown() quits the Looper; everything after it is teardown on the
            // same thread as the context.
            Looper.loop();
            Log.d(TAG, "looper quit");
            releaseGl();
            mEglCore.release();
            synchronized (mStartLock) {
                mReady = false;
            }
        }

        public void waitUntilReady() {
            synchronized (mStartLock) {
                // The loop rechecks mReady, so a spurious wakeup or an ignored interrupt just
                // waits again.
                while (!mReady) {
                    try {
                        mStartLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        private void shutdown() {
            Log.d(TAG, "shutdown");
            Looper.myLooper().quit();
        }

        public RenderHandler getHandler() {
            return mHandler;
        }

        private void surfaceCreated(SurfaceReadyListener listener) {
            // The view's surface is fetched here, on the render thread, when the created message
            // arrives.
            Surface surface = mSurfaceHolder.getSurface();
            mSurfaceReadylistner = listener;
            prepareGl(surface);
        }

        private void prepareGl(Surface surface) {
            Log.d(TAG, "prepareGl");

            mWindowSurface = new WindowSurface(mEglCore, surface, false);
            // Makes the context current on this surface, so every later GL call on this thread
            // draws into it.
            mWindowSurface.makeCurrent();

            mRect = new RectSpirit2d(RectSpirit2d.ProgramType.TEXTURE_EXT);

            // Offsets the angle by 180, e.g. 90 becomes 270 and 0 becomes 180. It is set only
            // once, so later setOrientation calls do not change it.
            mRect.setTextRotation((mRotateAngle + 180) % 360, true, false);

            // External OES texture that receives the decoded frames.
            mMediaTextureID = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

            // Decoded frames written to this SurfaceTexture land in the OES texture; each new
            // frame triggers onFrameAvailable.
            mMediaTexture = new SurfaceTexture(mMediaTextureID);
            mMediaTexture.setOnFrameAvailableListener(this);

            // Hands over the texture before any frame can be drawn, so the decoder can be pointed
            // at it.
            if (mSurfaceReadylistner != null)
                mSurfaceReadylistner.onSurfaceTextureReady(mMediaTexture);

            // Clear to black; no depth test or face culling.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }

        private void surfaceChanged(int width, int height) {
            Log.d(TAG, "surfaceChanged " + width + "x" + height);
            // Kept for textureChanged, which fits the picture to these view dimensions.
            mViewHeight = height;
            mViewWidth = width;
            GLES20.glViewport(0, 0, width, height);

            Log.d(TAG, "mRect: " + mRect);

        }

        private void releaseGl() {
            GlUtil.checkGlError("releaseGl start");

            // Teardown runs in reverse order of creation: SurfaceTexture, then texture, then
            // window surface, and last the context is made non-current before run() releases
            // EglCore. A zero id means no texture was created.
            if (mMediaTexture != null) {
                mMediaTexture.release();
                mMediaTexture = null;
            }
            if (mMediaTextureID != 0) {
                GLES20.glDeleteTextures(1, new int[]{mMediaTextureID}, 0);
                mMediaTextureID = 0;
            }
            mRect = null;

            if (mWindowSurface != null) {
                mWindowSurface.release();
                mWindowSurface = null;
            }

            GlUtil.checkGlError("releaseGl done");

            mEglCore.makeNothingCurrent();
        }

        private void draw(SurfaceTexture surfaceTexture) {
            GlUtil.checkGlError("draw start");
            // Latches the newest decoded frame into the OES texture; it needs this thread's
            // context to be current.
            surfaceTexture.updateTexImage();

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mRect.drawFrame(mMediaTextureID, mIdentityMatrix);

            GlUtil.checkGlError("draw done");
            // Presents the finished frame on the view's surface.
            mWindowSurface.swapBuffers();
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            draw(surfaceTexture);
        }

        public void textureChanged(int width, int height) {
            // ClipToBounds crops through texture coordinates and flags a 90 or 270 rotation.
            // AspectFit swaps the picture sides for those angles, so 1280x720 at 90 goes to
            // adjustVertex(720, 1280, ...). Any other mode, or null, leaves the rect unchanged.
            if (mSm == YCConstant.ScaleMode.ClipToBounds)
                mRect.adjustTexture(width, height, mViewWidth, mViewHeight, (mRotateAngle == 90 || mRotateAngle == 270));
            else if (mSm == YCConstant.ScaleMode.AspectFit) {
                if (mRotateAngle == 90 || mRotateAngle == 270)
                    mRect.adjustVertex(height, width, mViewWidth, mViewHeight);
                else
                    mRect.adjustVertex(width, height, mViewWidth, mViewHeight);
            }

        }
    }
}
