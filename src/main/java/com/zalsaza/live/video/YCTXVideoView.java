/*
 * Shows a decoded video stream by handing this view's SurfaceTexture, a PlayNotify and a
 * picture-size listener to YCViewManager, keyed by stream ID. Registration happens in whichever
 * step comes second: linkToStream when a surface already exists, or onSurfaceTextureAvailable when
 * a stream ID was linked earlier. Unlinking or destroying the surface removes it. Picture size
 * arrives through the listener and surface size through the texture callbacks, and each change
 * reruns adjustScale, which posts a UI-thread job that rotates and scales the view to fit or fill.
 * init creates mPlayNotify and sets the surface listener only when the native library is loaded.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.zalsaza.live.MediaInterface;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class YCTXVideoView extends TextureView implements TextureView.SurfaceTextureListener,YCSpVideoView
{
    private static final String TAG = "HwVideoDecoder";
    AtomicBoolean mIsSurfaceOK = new AtomicBoolean(false);
    /**
     * Decoded picture size from viewPicSizeChange; it stays zero until the first report, which
     * keeps adjustScale from doing anything.
     */
    int mPicWidth = 0;
    int mPicHeight= 0;
    /**
     * Size of the surface, taken from the texture callbacks.
     */
    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;
    PlayNotify mPlayNotify;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; linkToStream
     * and unLinkFromStream check it to decide whether the view is registered with YCViewManager.
     */
    private SurfaceTexture mSt = null;
    /**
     * Zero means no stream is linked, so onSurfaceTextureAvailable skips registration.
     */
    private long mLinkedStreamID = 0;

    YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit; // 缩放模式
    AtomicBoolean mUsingHwDecode = new AtomicBoolean(false);
    OrientationType mOrientationType = OrientationType.Normal;
    /**
     * Degrees passed to setRotation when a rotation is applied.
     */
    int mRotateAngle = 0;
    private long mUserGroupId;
    private YCViewManager.YcViewPicListener viewPicLis =new YcTxViewListener();

    /**
     * Receives picture-size reports through YCViewManager; the angle and pixData arguments are
     * ignored, and freeFrameData does nothing.
     */
    class YcTxViewListener implements YCViewManager.YcViewPicListener{

        @Override
        public void viewPicSizeChange(int width, int height, int angle, int pixData) {
            mPicWidth = width;
            mPicHeight = height;
            adjustScale();
        }

        @Override
        public void freeFrameData(byte[] index) {

        }
    }

    public YCTXVideoView(Context context) {
        super(context);

        // Each constructor goes through init, so every instance is its own surface listener.
        init();
    }

    public YCTXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public YCTXVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public static boolean IsH264Available()
    {
        return H264DecRender.IsAvailable();
    }

    @Override
    public ViewType getViewType()
    {
        return ViewType.TXView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode mode)
    {
        mScaleMode = mode;
        adjustScale();
        return true;
    }
        /// 设置视频播放旋转（改变View显示方向）的类型。
    @Override
    public void setOrientation(OrientationType type, int rotate, boolean rtsp)
    {
        mOrientationType = type;
        mRotateAngle = rotate;
        // Without rtsp the new orientation is only stored and applies at the next picture or
        // surface size change.
        if(rtsp)
        {
            adjustScale();
        }
    }


    @Override
    public YCConstant.ScaleMode getScaleMode()
    {
        return mScaleMode;
    }
    
    @Override
    public Bitmap getVideoScreenshot()
    {
        return this.getBitmap(mPicWidth, mPicHeight);
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener)
    {
        mPlayNotify.setPlayListner(listener);
    }
    
    @Override
    public void linkToStream(long userGroupId, long streamID)
    {
        YCLog.info(this, "linkToStream userGroupId: " + userGroupId + "streamId:"+streamID);
        // Ids are set and the previous playback is ended before the new stream is registered.
        mPlayNotify.setVideoIds(userGroupId,streamID);
        mPlayNotify.EndPlay(false);
        this.mLinkedStreamID = streamID;
        this.mUserGroupId = userGroupId;

        // Without a surface, registration waits for onSurfaceTextureAvailable, which reads the
        // stream ID stored above.
        if(mSt != null)
        {
            YCLog.info(this, "linkToStream view valid userGroupId: " + userGroupId + "streamId:"+streamID);
            YCViewManager.YCViewRelated ycv =
                    new YCViewManager.YCViewRelated(this.mSt, this.mPlayNotify,viewPicLis,mUserGroupId);
            YCViewManager.insertView(this.mLinkedStreamID,ycv);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamID)
    {
        YCLog.info(this, "unLinkFromStream streamID:" + streamID + " userGroupId:"+userGroupId);

        // With no surface the entry was already removed in onSurfaceTextureDestroyed.
        if( mSt != null)
        {
            YCViewManager.deleteView(mLinkedStreamID);
        }
        
        // Clearing the ID stops a later surface callback from registering this view again.
        mLinkedStreamID = 0 ;
        mUserGroupId = 0;

        // mPlayNotify is null if init returned early or after release.
        if(mPlayNotify != null)
        {
            mPlayNotify.EndPlay(true);
        }
    }

    @Override
    public void release()
    {
        // Without the native library, release does nothing.
        if(!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.release");
            return;
        }

        YCLog.info(this, "[call] YTXVideoView.release");
        try
        {
            // 释放PlayNotify
            if(mPlayNotify != null)
            {
                mPlayNotify.Release();
                // Nulling it makes a later unLinkFromStream skip EndPlay.
                mPlayNotify = null;
            }
        }
        catch(Exception e)
        {
            YCLog.error(this, e);
        }
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
            int height)
    {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        mSt = surface;
        // Completes a link made while no surface existed.
        if( mLinkedStreamID != 0)
        {
            YCViewManager.YCViewRelated ycv =
                    new YCViewManager.YCViewRelated(this.mSt, this.mPlayNotify,viewPicLis,mUserGroupId);
            YCViewManager.insertView(mLinkedStreamID,ycv);
        }

        YCLog.info(this, "onSurfaceTextureAvailable streamID:"+ mLinkedStreamID + " view:" +this);

        mIsSurfaceOK.set(true);
        adjustScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height)
    {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        adjustScale();

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        if(mLinkedStreamID != 0)
        {
            YCViewManager.deleteView(mLinkedStreamID);
        }

        YCLog.info(this, "onSurfaceTextureDestroyed streamID:"+ mLinkedStreamID + ""
                + " view:" +this);

        // Returning true lets the TextureView release the SurfaceTexture itself, so the reference
        // is dropped first.
        mSt = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {

    }

    // 初始化
    @Override
    public void init()
    {
        if(!MediaInterface.isLibraryLoaded()) {
            YCLog.error(this, "[call] LoadLibarary failed, YTXVideoView.init");
            return;
        }


        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();

        // Registering the listener is what drives the surface callbacks that set mSt and the
        // surface size.
        this.setSurfaceTextureListener(this);
        this.setFocusable(true);

        Log.i("HwVideoDecoder", "YTXVideoView.init" + this);
        YCLog.info(this, "[call] YTXVideoView.init");
    }


    void adjustScale(){
        // post queues the work on the view's UI thread, so size reports from any thread can
        // trigger it; the sizes are read when the job runs.
        post(new Runnable(){
            @Override
            public void run() {
                // Nothing is changed until both picture and surface sizes are known, which also
                // avoids dividing by zero.
                if(mPicHeight > 0 && mPicWidth > 0 && mSurfaceWidth > 0 && mSurfaceHeight > 0)
                {
                    float widthScale = 1;
                    float heightScale = 1;

                    // 图像大小
                    double videoRatio = mPicWidth * 1.0 /mPicHeight;
                    double viewRatio = 0.0;
                    float rotateX = 1, rotateY = 1;

                    //真正需要做变换的条件
                    //强制：总是变换
                    //自动：图像与播放器窗口的横竖方向不一致
                    if(mOrientationType == OrientationType.Force ||
                            (mOrientationType == OrientationType.Auto && ((mPicWidth < mPicHeight) !=(mSurfaceWidth < mSurfaceHeight)) ) )
                    {
                        // Any angle other than 0 or 180 swaps the axes: for a 1080x1920 surface at
                        // 90, viewRatio is about 1.778, rotateX about 1.778 and rotateY 0.5625.
                        if(mRotateAngle != 0 && mRotateAngle != 180){
                            viewRatio = mSurfaceHeight * 1.0 / mSurfaceWidth;
                            rotateX = mSurfaceHeight * 1.0f / mSurfaceWidth;
                            rotateY = mSurfaceWidth * 1.0f / mSurfaceHeight;
                        }else{
                            viewRatio = mSurfaceWidth * 1.0 / mSurfaceHeight;
                        }

                        setRotation(mRotateAngle);
                    }else{
                        viewRatio = mSurfaceWidth * 1.0 / mSurfaceHeight;

                        setRotation(0);
                    }

                    // 决定缩放的方式
                    // AspectFit采用contain的方式（拉伸较长方向，较短的方向留黑边)来计算缩放的比例
                    if(mScaleMode == YCConstant.ScaleMode.AspectFit)
                    {
                        // Fit: a 1280x720 picture (1.778) on an unrotated 1080x1920 view (0.5625)
                        // gives width 1 and height 0.5625/1.778, about 0.316, leaving bars above
                        // and below.
                        if(videoRatio > viewRatio)
                        {
                            widthScale = 1;
                            heightScale = (float) (viewRatio / videoRatio);
                        }
                        else
                        {
                            heightScale = 1;
                            widthScale = (float) (videoRatio / viewRatio);
                        }
                    }
                    else if(mScaleMode == YCConstant.ScaleMode.ClipToBounds)//Cover模式
                    {
                        // Fill: the same case gives height 1 and width about 3.16, so the sides
                        // are cropped; other modes leave both scales at 1.
                        if(videoRatio > viewRatio)
                        {
                            heightScale = 1;
                            widthScale = (float) (videoRatio / viewRatio);
                        }
                        else
                        {
                            widthScale = 1;
                            heightScale = (float) (viewRatio / videoRatio);
                        }
                    }

                    // With the rotated 1080x1920 surface and a 1280x720 picture, both ratios are
                    // about 1.778, so the scales become about 1.778 and 0.5625, which turns the
                    // view's content into 1920x1080 before rotating it 90 degrees to fill the
                    // screen.
                    widthScale *= rotateX;
                    heightScale *= rotateY;
                    setScaleX(widthScale);
                    setScaleY(heightScale);

                    // The view is shown once a scale has been applied.
                    setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
