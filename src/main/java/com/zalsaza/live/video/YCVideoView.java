/*
 * A SurfaceView that hands its surface and stream links to a native view handle created at
 * construction, and can also draw frames itself from a direct pixel buffer. The constructor calls
 * init, which creates the native handle in context and a PlayNotify. Surface callbacks pass the
 * surface and its created or destroyed state to that handle. Callers link streams through
 * linkToVideo or linkToStream. For self-drawn frames, a caller gets a buffer from
 * createByteBuffer, fills it, then calls drawCanvas, which copies it into a bitmap and paints it.
 * release must come last, since it frees the handle and zeroes context.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;

public class YCVideoView extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView{

	/**
	 * Native scale mode codes for SetScaleMode; setScaleMode(ScaleMode) maps the enum onto these
	 * values.
	 */
	public static final int kScaleModeFillParent 	= 0;
    public static final int kScaleModeAspectFit 	= 1;
    public static final int kScaleModeClipToBounds 	= 2;
    
	/**
	 * Rotation codes count quarter turns (1 means 90 degrees) and are passed unchanged to
	 * SetRotageAngle.
	 */
	public static final int kRotateAngle0 		= 0;
	public static final int kRotateAngle90 		= 1;
	public static final int kRotateAngle180 	= 2;
	public static final int kRotateAngle270 	= 3;
	
    /**
     * State codes that the surface callbacks pass to SetSurfaceState.
     */
    private static final int kSurfaceCreated = 0;
    private static final int kSurfaceDestroyed = 1;
    PlayNotify playNotify;

    /**
     * Native handle returned by CreateView; every native call takes it, and release sets it back
     * to 0.
     */
    private long context = 0;
    /**
     * Full ARGB value kept by setClearColor; drawCanvas passes it when clearing the canvas.
     */
    private int bgColor = Color.TRANSPARENT;
    
    /**
     * Created together by createByteBuffer and dropped together on recycle; drawCanvas copies the
     * buffer's raw pixels into the bitmap on each frame.
     */
    private Bitmap drawBmp = null;
    private ByteBuffer bmpByteBuffer = null;
    private int picWidth = 0;
    private int picHeight = 0;
    /**
     * Set from outside; getVideoScreenshot returns null unless both are positive.
     */
    public int screenshotWidth = 0;
    public int screenshotHeight = 0;
    /**
     * True only with auto orientation on and when the view's and the picture's orientations
     * differ; computed in createByteBuffer.
     */
    private boolean landscapeView = false;
    private boolean autoOrientationMode = false;
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    public YCVideoView(Context context) {
        super(context);
        init(true);
    }

    public YCVideoView(Context context, boolean yuvRender) {
        super(context);
        init(yuvRender);
    }

    public YCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }
    
    @Override
    public void init() {
    	init(true);
    }

    private void init(boolean yuvRender) {
        YCLog.info(this, "[call] YVideoView.init");
        getHolder().addCallback(this);
        setFocusable(true);
        // The view is not laid out yet, so width and height are 0 here; the real size reaches
        // native code later through surfaceChanged.
        context = CreateView(getWidth(), getHeight(), yuvRender);

        // A notifier failure is only logged, so construction still succeeds.
        try {
        	playNotify = new PlayNotify();
        	playNotify.Init();
        } catch (Exception e) {
        	YCLog.error(this, "[call] failed to init notifier");
        }
    }

    @Override
    public void release() {
    	// Order matters: the notifier is released first and the callback is removed next, so no
    	// surface event reaches the handle after ReleaseView frees it.
    	YCLog.info(this, "[call] YVideoView.release");
    	try {
            if (null != playNotify) {
            	playNotify.Release();
            	playNotify = null;
            }
    	} catch (Exception e) {
    		YCLog.error(this, e);
    	}

        try {
        	getHolder().removeCallback(this);
            if (null != drawBmp) {
            	drawBmp.recycle();
            	drawBmp = null;
            	bmpByteBuffer = null;
            }

            ReleaseView(context);
            context = 0;
            if (null != drawBmp) {
            	drawBmp.recycle();
            	drawBmp = null;
            	bmpByteBuffer = null;
           }
    	} finally {
    	}
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Exposes the raw native handle; after release it is 0.
     */
    public long getViewContext() {
        return context;
    }

    public boolean setScaleMode(int mode) {
        return SetScaleMode(context, mode);
    }

    public boolean setRotateAngle(int angle) {
        return SetRotageAngle(context, angle);
    }

    /**
     * Only RGB reaches native code, one byte per channel, so 0xFF336699 sends 0x33, 0x66, 0x99 and
     * drops alpha.
     */
    public boolean setClearColor(int color) {
    	bgColor = color;
        return SetClearColor(context, (byte)Color.red(color), (byte)Color.green(color), (byte)Color.blue(color));
    }

    /**
     * Native code returns 0 on success; the log shows only the upper 32 bits of peerId, so
     * 0x0000000500000007 logs as 5.
     */
    public boolean linkToVideo(long downloaderId, long peerId) {
        int ret = LinkToVideoStream(context, downloaderId, peerId);
        YCLog.info(this, "[call] YVideoView linkFromVideo %d %d %d", downloaderId, peerId >> 32, ret);
        return (ret == 0);
    }

    public boolean unlinkFromVideo(long downloaderId, long peerId) {
        int ret = UnlinkFromVideoStream(context, downloaderId, peerId);
        YCLog.info(this, "[call] YVideoView unlinkFromVideo %d %d %d", downloaderId, peerId >> 32, ret);
        return (ret == 0);
    }

    public boolean isLinkToVideo(long downloaderId, long peerId) {
        return IsLinkToVideoStream(context, downloaderId, peerId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        YCLog.info(this, "Surface created, context: %d.", context);
        // The surface is handed over before the state is set to created, so the native side has a
        // surface when it sees that state.
        ChangeSurface(context, holder.getSurface());
        SetSurfaceState(context, kSurfaceCreated);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //change viewport only
        YCLog.info(this, "change frame, width: %d, height: %d, context: %d", width, height, context);
        ChangeFrame(context, 0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YCLog.info(this, "Surface destroyed, context: %d.", context);
        SetSurfaceState(context, kSurfaceDestroyed);
    }

    /**
     * Recycles any earlier bitmap, then picks the format from bpp: 32 gives ARGB_8888, 16 gives
     * RGB_565, anything else returns null. The buffer holds width*height*bpp/8 bytes, e.g. 640x480
     * at 32 bpp is 1228800 bytes. If allocation throws, the buffer stays null and drawCanvas
     * refuses to draw.
     */
    public ByteBuffer createByteBuffer(int width, int height, int bpp) {
        if (null != drawBmp) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }

        picWidth = width;
        picHeight = height;
        if (bpp == 32) {
            drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (bpp == 16) {
            drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } else {
            return null;
        }
        
        if (null != bmpByteBuffer) {
            return bmpByteBuffer;
        }
        
        try {
        	bmpByteBuffer = ByteBuffer.allocateDirect(width * height * (bpp/8));
        } catch (Throwable t) {
        	YCLog.error(this, t.getMessage());
        }
        // Example: a 1080x1920 portrait view and a 1280x720 landscape picture, with auto
        // orientation on, give true.
        landscapeView = (((getWidth() > getHeight()) != (picWidth > picHeight)) && autoOrientationMode);

        return bmpByteBuffer;
    }
    
    @Override
    public ViewType getViewType() {
    	return ViewType.SFView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
    	mScaleMode = scaleMode;
    	
    	boolean result = false;
    	if (scaleMode == YCConstant.ScaleMode.AspectFit) {
    		result = setScaleMode(kScaleModeAspectFit);
    	} else if (scaleMode == YCConstant.ScaleMode.ClipToBounds) {
    		result = setScaleMode(kScaleModeClipToBounds);
    	} else if (scaleMode == YCConstant.ScaleMode.FillParent) {
    		result = setScaleMode(kScaleModeFillParent);
    	}
    	return result;
    }
    
    @Override
    public void setOrientation(OrientationType orientation, int orientation2, boolean withAnimation) {
    }
    
    @Override
    public YCConstant.ScaleMode getScaleMode() {
    	return mScaleMode;
    }
    
    /**
     * The native bytes are copied into an ARGB_8888 bitmap, so they must hold at least
     * screenshotWidth*screenshotHeight*4 bytes or copyPixelsFromBuffer throws.
     */
    @Override
    public Bitmap getVideoScreenshot() {
    	Bitmap result = null;
    	byte[] pixes = GetCurrentPictureData(context);
    	if (pixes != null && screenshotWidth > 0 && screenshotHeight > 0) {
    		result = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
    		ByteBuffer buffer = java.nio.ByteBuffer.wrap(pixes);
    		result.copyPixelsFromBuffer(buffer);
    	}
    	return result;
	}

    @Override
    public void setPlayListner(PlayNotify.PlayListner playListner) {
    	playNotify.setPlayListner(playListner);
    }

    @Override
    public void linkToStream(long audioId, long videoId) {
    	linkToVideo(audioId, videoId);
    	playNotify.setVideoIds(audioId, videoId);
    	playNotify.EndPlay(false);
    }

    @Override
    public void unLinkFromStream(long audioId, long videoId) {
    	unlinkFromVideo(audioId, videoId);
    	if ( null != playNotify) {
    		playNotify.EndPlay(true);
    	}
    }
    
    /**
     * Only takes effect at the next createByteBuffer, where landscapeView is recomputed.
     */
    public void enableAutoOrientation(boolean enable) {
        autoOrientationMode = enable;
    }
    
    // Fits the rect into the view with swapped axes and centers it, for drawing rotated by 90 degrees.
    private void caculateNewRenderDstRect(RectF newDstRect) {
    	float oldHeight = newDstRect.bottom - newDstRect.top;
    	float oldWidth = newDstRect.right - newDstRect.left;
    	float newHeight = getWidth();
    	float newWidth = getHeight();
    	
    	// Example: a 1080x1920 view gives newHeight 1080 and newWidth 1920. A 1280x720 rect gives
    	// both ratios 0.667, so dst is 1920x1080, offsetX is -420 and offsetY is 420. Rotated 90
    	// degrees about its centre (540, 960), it fills the view.
    	float rateHeight = oldHeight / newHeight;
    	float rateWidth = oldWidth/ newWidth;
    	
    	float dstWidth;
    	float dstHeight;
    	if (rateHeight >= rateWidth) {
    		dstWidth = oldWidth / rateHeight;
    		dstHeight = newHeight;
    	} else {
    		dstHeight = oldHeight / rateWidth;
    		dstWidth = newWidth;
    	}
    	
    	float offsetX = (newHeight - dstWidth) / 2;
    	float offsetY = (newWidth - dstHeight) / 2;
    	newDstRect.left = offsetX;
    	newDstRect.right = dstWidth + offsetX;
    	newDstRect.top = offsetY;
    	newDstRect.bottom = offsetY + dstHeight;
    }
    
    /**
     * pitch is the source width in pixels, so srcRect covers pitch columns by picHeight rows; the
     * given rect is the destination on the canvas. Both the buffer and a live bitmap must exist.
     */
    public void drawCanvas(int left, int top, int right, int bottom, int pitch) {
    	if (null == bmpByteBuffer) {
    		YCLog.error(this, "Invalid draw canvas request, byte buffer is not found!");
    		return;
    	}
    	
    	if (null == drawBmp || drawBmp.isRecycled()) {
    		YCLog.error(this, "Invalid draw canvas request, draw bitmap is not found!");
    		return;        		
    	}
    	
    	Rect srcRect = new Rect(0, 0, pitch, picHeight);
    	RectF cropRect = new RectF(left, top, right, bottom);
    	
    	try {
    		// A previous copy leaves the buffer position at its end, so rewinding makes each copy
    		// read from the first byte.
    		bmpByteBuffer.rewind();
    		drawBmp.copyPixelsFromBuffer(bmpByteBuffer);   
    		playNotify.DrawNotify();

    		Canvas canvas = getHolder().lockCanvas();
    		if (canvas != null) {
    			// CLEAR mode wipes the previous frame to transparent before the new bitmap is
    			// drawn.
    			canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);

    			// Rotates only when landscapeView is set and the picture's orientation (pitch
    			// against height) differs from the canvas's.
    			if (landscapeView && ((pitch < picHeight) != (canvas.getWidth() < canvas.getHeight()))) {
    				caculateNewRenderDstRect(cropRect);
    				canvas.rotate(90, (cropRect.left + cropRect.right) / 2, (cropRect.top + cropRect.bottom) / 2);
    			}

    			canvas.drawBitmap(drawBmp, srcRect, cropRect, null);
    			// Posting happens only after a successful lock; a failed lock skips this frame.
    			getHolder().unlockCanvasAndPost(canvas);
    		} else {
    			YCLog.error(this, "Lock canvas failed!");
    		}
    	} catch (Throwable t) {
    		// Any failure, including a recycled bitmap, is logged and the frame is dropped.
    		YCLog.error(this, t.getMessage());
    	}
    }
    
    static
    {
        // Runs once at class load; a missing library throws at class initialisation, before any
        // native method can be called.
        System.loadLibrary("audioengine");
        System.loadLibrary("mediacodec");
        System.loadLibrary("mediatrans");
        System.loadLibrary("ZalsaZaLive");
    }
    
    private native long CreateView(int width, int height, boolean yuvRender);
    private native void ReleaseView(long context);
    private native void ChangeSurface(long context, Object surface);
    private native void ChangeFrame(long context, int x, int y, int width, int height);
    private native void SetSurfaceState(long context, int state);
    private native boolean SetScaleMode(long context, int mode);
    private native boolean SetRotageAngle(long context, int angle);
    private native boolean SetClearColor(long context, byte red, byte green, byte blue);
    private native int LinkToVideoStream(long context, long downloaderId, long peerId);
    private native int UnlinkFromVideoStream(long context, long downloaderId, long peerId);
    private native boolean IsLinkToVideoStream(long context, long downloaderId, long peerId);
    private native byte[] GetCurrentPictureData(long context);
}
