/*
 * Runs an Android camera for live capture. It opens the front or back camera with a chosen preview
 * size and fps range, creates a hidden preview view on the main thread, and when that view's
 * surface is ready it either feeds NV21 frames through buffered preview callbacks or builds a
 * DoublescreenRender that renders and encodes. Encoded output returns through the renderer's
 * listener methods and is pushed into a native context created in the constructor. Camera and
 * renderer setup run on the caller handler's thread, which workThreadCheck enforces in several
 * methods, and status events reach the listener as runnables posted to that thread. The usual
 * order is startCamera, then surfaceChanged building the renderer, then cameraSTReady moving the
 * preview onto the renderer's texture.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.gpuimage.adapter.DoublescreenRender;
import com.zalsaza.live.utils.ByteArrayPool;
import com.zalsaza.live.utils.MaxFrameRateWhiteList;
import com.zalsaza.live.utils.YCLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Serves four roles: frame listener for the renderer's SurfaceTexture, NV21 preview callback,
 * holder callback for the hidden preview view, and sink for encoded data coming back from
 * DoublescreenRender.
 */
public class CameraClient implements SurfaceTexture.OnFrameAvailableListener,
 Camera.PreviewCallback, SurfaceHolder.Callback, DoublescreenRender.OnHardEncodeWaySyncListener
{
	/**
	 * These defaults (320x240 at 10 fps) are the capture settings until startCamera overwrites
	 * them.
	 */
	private final int kPreferVideoWidth = 320;
	private final int kPreferVideoHeight = 240;
	private final int kPreferFrameRate = 10;
	
	private Context              mContext = null;
	private Handler              mCallerThreadHandler = null;

	/**
	 * Static, so every instance shares one camera; stopCamera and both open methods release
	 * whatever camera this field holds.
	 */
	private static Camera		 mCamera = null;
	/**
	 * Handle returned by the native Initialize; every native push and Uninitialize receive it.
	 */
	private long                 mCameraCtx = 0;
	/**
	 * Compared with Camera.CameraInfo facing constants, where back is 0 and front is 1, so the
	 * default selects the front-camera path.
	 */
	private int                  mCameraType = 1;
	private YCVideoPreview  	 mPreview = null;
	private boolean              mCanTorch = false;
	private boolean				 mTorchOn = false;
	private boolean              mIsEncoderStarted = false;

	private int                  mVideoWidth = kPreferVideoWidth;
	private int                  mVideoHeight = kPreferVideoHeight;
	private int                  mFrameRate = kPreferFrameRate;
	/**
	 * Clockwise display rotation computed in setCameraDisplayOrientation; setRotateAngle derives
	 * mRotateAngle from it and the facing.
	 */
	private int					 mFrameRotation = 90;
	private int					 mRotateAngle = 90;
	boolean mUseHardwareEncode = true; 

	private int                  mPreviewWidth;
	private int                  mPreviewHeight;
	/**
	 * Sensor mounting orientation; at 90 or 270 the getDst accessors swap the preview width and
	 * height.
	 */
	private int                  mRotation;
	/**
	 * Encoder size, rounded up to multiples of 8 once a camera is open, and passed to the renderer
	 * and to native pushes.
	 */
	private int                  mVidEncoderWidth;
	private int                  mVidEncoderHeight;
	Timer mTim;
	public File mOutputFile;
	
	private YCCameraStatusListener statusListener = null;
	
	/**
	 * Plain width and height pair, returned by the native CalcFitSize.
	 */
	public static class Size
	{
		public int width;
		public int height;
		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * Returns the native context handle stored in mCameraCtx.
	 */
	private native long Initialize(int cpu_count);
	private native int Uninitialize(long ctx);
	
	// 0: raw data; 1:h264 encoded data
	private native int PushData(long ctx, byte[] src, int len, long timestamp,
			int width, int height, int frame_type, boolean shouldChange);
	/**
	 * frame_type is 1 for codec header data and 0 for ordinary encoded frames, as the encoder
	 * callbacks below pass it.
	 */
	private native int PushEncodedData(long ctx, ByteBuffer bb, int offset,
			int size, long timeUs, long dts, int frame_type);
	/**
	 * Native helper; the open methods round its result up to multiples of 8 to get the encoder
	 * size.
	 */
	public static native Size CalcFitSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight);

	/**
	 * Latest preview frame, swapped with the camera's callback buffer under mBufPushLock;
	 * mPreviewTs holds the tick count when it was stored.
	 */
	byte[] mPreviewBuf = null;
	long   mPreviewTs = 0;
	final Object mBufPushLock = new Object();	
	ByteArrayPool framePool = null;

	public CameraClient(Context context,Handler callerThreadHandler) {
		mContext = context;
		String fielPath = "daitr-recording.mp4";		
		// The file path is built under the app's private files directory.
		mOutputFile = new File(mContext.getFilesDir(), fielPath);
		mCallerThreadHandler = callerThreadHandler;
		int cpu = Runtime.getRuntime().availableProcessors();
    	YCLog.debug(this, "CPU number %d", cpu);

        // One native context per instance, sized by the CPU count; release() frees it.
        mCameraCtx = Initialize(cpu);
        YCLog.debug(this, "YCamera created, context %d.", mCameraCtx);
    }

    /**
     * Created on the caller thread in surfaceChanged, and dropped by stopCamera or
     * surfaceDestroyed.
     */
    private DoublescreenRender offRender = null; 
    /**
     * When true, surfaceChanged builds the renderer; when false, it uses buffered preview
     * callbacks instead.
     */
    private boolean mGpuImageRender = true;
    private boolean mGpuImageRender2 = false;
    private int mDegrees;
    public void switchRender3(boolean gpuImage2) 
    {
    }

    /**
     * Posts the camera work to the caller thread and keeps the runnable in mCameraOper so
     * stopCamera can cancel it while it is still pending. The runnable stops the preview, moves it
     * onto the renderer's texture and restarts it. A texture failure reports onPreviewStartFailed
     * and returns without restarting the preview.
     */
    public void cameraSTReady(final SurfaceTexture sf)
    {    	
    	mCameraOper = new Runnable()
    	{
    		@Override
    		public void run()
    		{
        		if (offRender != null)
        		{
        			SurfaceTexture st = offRender.getCameraST();
        			if (st != null)
        			{
        				if (mCamera != null)
        				{
        					// Makes each new frame on the given texture call onFrameAvailable,
        					// which tells the renderer.
        					sf.setOnFrameAvailableListener(CameraClient.this);
        					// The byte-array callback is cleared before the stop so that no frames
        					// are delivered to the old path while the target changes.
        					mCamera.setPreviewCallback(null);
        					mCamera.stopPreview();        					
        					
        					try         					
        					{
        						mCamera.setPreviewTexture(st);        						
        					} catch (IOException ioe)                   
        					{
        						ioe.printStackTrace();
        						if (statusListener != null)
        							statusListener.onPreviewStartFailed();
        						return;
        					}
        					
        					try
        					{        						
        						// A startPreview failure is reported, but the runnable still
        						// finishes normally.
        						mCamera.startPreview();
        					} catch (RuntimeException ex)
        					{
        						ex.printStackTrace();
        						if (statusListener != null)
            					{
            						statusListener.onPreviewStartFailed();
            					}
        					}
        					if (statusListener != null)
        					{
        					}        					
        				}
        			}
        		}
    		}    		
    	};
    	mCallerThreadHandler.post(mCameraOper);
	}
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) 
	{
		// The renderer can be released between frames, so frames that arrive after that are
		// dropped.
		if (offRender != null)
		{
			offRender.sendFrameAvailable();			
		}
	}

	public void release()
	{
		// Frees only the native context; the camera itself is released by stopCamera.
		Uninitialize(mCameraCtx);
		
		// TODO 
		// 最后把 ctx 的指针置空，防止被多调用
		
		YCLog.debug(this, "YCamera released.");
	}
	
	public void setStatusListener(YCCameraStatusListener listener) {
		statusListener = listener;
	}
	
	public int getDstWidth() {
		// The upright frame is portrait when the sensor sits at 90 or 270. For example, a 640x480
		// preview at 90 gives a width of 480.
		return mRotation == 90 || mRotation == 270 ? mPreviewHeight : mPreviewWidth;
	}
	
	public int getDstHeight() {
		return mRotation == 90 || mRotation == 270 ? mPreviewWidth : mPreviewHeight;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || camera != mCamera)
			return;
		
		synchronized(mBufPushLock) {
			if (mPreviewBuf == null) {
				// NV21 uses 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes.
				int size = mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
				mPreviewBuf = new byte[size];
			}
			// With buffered callbacks the camera drops frames when its queue is empty, so a buffer
			// is returned before the new data is kept.
			camera.addCallbackBuffer(mPreviewBuf);
			mPreviewBuf = data;
			mPreviewTs = ChannelSession.getTickCountLong();
	   }
	}

	/**
	 * Finds the sensor orientation of the first camera with the matching facing and combines it
	 * with the display rotation. Front at 270 with display rotation 0: (270+0)%360 = 270, then the
	 * mirror step gives 90. Back at 90 with display rotation 90: (90-90+360)%360 = 0. If no camera
	 * matches, the orientation stays 0.
	 */
	public void setCameraDisplayOrientation(int cameraType, Camera camera) {
		Camera.CameraInfo ci = new Camera.CameraInfo();
		int orientation = 0;
		for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
			Camera.getCameraInfo(i, ci);
			if (ci.facing == cameraType) {
				orientation = ci.orientation;
				break;
			}
		}

		// Stored before the display rotation is applied; the renderer later receives it as the raw
		// sensor angle.
		mRotation = orientation;
		int degrees = 0;
		switch (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int result = 0;
		if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (orientation - degrees + 360) % 360;
		}
		// mDegrees is the UI rotation that the renderer constructor receives; mFrameRotation feeds
		// setRotateAngle.
		mDegrees = degrees;
		mFrameRotation = result;
		YCLog.info(this, "camera type: %d orientation: %d, ui degrees: %d", cameraType, orientation, degrees);
		camera.setDisplayOrientation(result);
	}

	public boolean isTorchOn() {
		return mTorchOn;
	}
	
	public boolean isCameraStarted() {
		// Set once startCamera has an open camera, and cleared by stopCamera.
		return mIsCameraStarted.get();
	}

	AtomicBoolean mIsCameraStarted = new AtomicBoolean(false);
	private GPUImageFilter mEmpty = new GPUImageFilter();
	private void doStopCamera()
	{
		stopCamera();
	}
	
	private void doStartCamera()
	{
		// Starts with a bitrate of 100 kbps and encodeType 1, which selects hardware encoding.
		startCamera(mCameraType, mVideoWidth, mVideoHeight, mFrameRate, 100, 1);
	}
	
    AtomicBoolean mIsCameraStarting = new AtomicBoolean(false); 
	/**
	 * Must run on the caller thread. It stores the requested settings, opens the camera for the
	 * chosen facing, then creates the hidden preview view on the main looper. That view's surface
	 * callbacks later drive surfaceChanged.
	 */
	private void startCamera(int camera_type, int width, int height, int framerate,
			int bitrate, int encodeType)
	{
		//添加workThread进行判断从而必须在workThread线程中进行操作
		workThreadCheck();
				
    	try 
   		{
    		// getAndSet returns true if another start is still running, so that overlapping call
    		// returns at once. The finally block clears the flag on every exit, early returns
    		// included.
    		if (mIsCameraStarting.getAndSet(true))
			{
				YCLog.error(this, "###startCamera ff###");
				return;
			}
			mCameraType = camera_type;
			mVideoWidth = width;
			mVideoHeight = height;
			
			// These are provisional values; a successful open replaces them with the fitted and
			// rounded size.
			mVidEncoderWidth = width;
			mVidEncoderHeight = height;
			
			mFrameRate = framerate;
			mBitRateKbps = bitrate;
			if(encodeType==1)
			{
				mUseHardwareEncode=true;
			}
			else
			{
				mUseHardwareEncode=false;
			}
			YCLog.info(this, "Start camera, type %d width %d height %d framerate %d, rotation %d",
					mCameraType, mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);			

			// Detaches the old camera's callback before the open method releases and replaces the
			// camera.
			if (mCamera != null)
				mCamera.setPreviewCallback(null);
			
			// 根据参数加载摄像头
			if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK)
				openRearCamera();
			else
				openFrontCamera();
			
			// On failure the open methods have already posted onOpenCameraFailed. Returning here
			// leaves mIsCameraStarted false.
			if (mCamera == null) {
				YCLog.error(this, "###Camera create failed!");
				return;
			}
	    	
	    	// Android views must be created on the UI thread, so the preview is built on the main
	    	// looper. The listener then receives it back on the caller thread.
	    	Handler handler = new Handler(mContext.getMainLooper());
	    	handler.post(new Runnable() {
				@Override
				public void run() {
					mPreview = new YCVideoPreview(mContext);
					mPreview.setVisibility(View.INVISIBLE);
					SurfaceHolder holder = mPreview.getHolder();	
					holder.addCallback(CameraClient.this);
					mCallerThreadHandler.post(new Runnable() {
						@Override
						public void run() {		
							if (statusListener != null)
								statusListener.onPreviewCreated(mPreview);
						}		
					});
				}				
			});	    	
	    	// Set as soon as the view creation is posted, before the preview view exists.
	    	mIsCameraStarted.set(true);	    	
		} 
    	finally
    	{
    		mIsCameraStarting.set(false);
    	}
	}
	
	private void workThreadCheck() {
		// Throws unless the current thread is the caller handler's looper thread.
		if (Thread.currentThread() != mCallerThreadHandler.getLooper().getThread()) {
			throw new RuntimeException("#####in error thread context###");
		}
	}
	/**
	 * Runs in this order: stop the preview, clear the callback, release the camera, then cancel
	 * any pending cameraSTReady work and release the renderer. Nothing happens when no camera is
	 * open, the renderer included.
	 */
	private void stopCamera()
	{
		
		workThreadCheck();
		if (mCamera != null)
		{
			mCamera.stopPreview();			
			mCamera.setPreviewCallback(null);					
			mCamera.release();
			mCamera = null;
      
			if (offRender != null)
			{
				if (mCameraOper != null)
				{
					mCallerThreadHandler.removeCallbacks(mCameraOper);
				}
				offRender.release();
				offRender = null;				
			}
			
			YCLog.debug(this, "Stop camera");
			mIsCameraStarted.set(false);
			if (statusListener != null)
				statusListener.onPreviewStopped();
		}		
	}
	
	
    public void startVideoEncoder() {
     	// The flag is read when surfaceChanged builds the renderer, which then enables recording.
     	// The listener is told only when a camera is open.
     	mIsEncoderStarted = true;
    	if (mCamera != null) {		
    		if (mUseHardwareEncode)
    		{  			
        	}
     		mCallerThreadHandler.post(new Runnable() {
     			@Override
           		public void run() {
           			if (statusListener != null)
           				statusListener.onVideoRecordStarted();
           		}
           	});
    	}
    }
    
    public void stopVideoEncoder() {
		// Does nothing unless the encoder flag is set, so repeated calls notify the listener once.
		if (mIsEncoderStarted) {
			mIsEncoderStarted = false;
			if (mUseHardwareEncode) {
			}
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onVideoRecordStopped();
				}
			});
		}
    }
    
    public boolean getTorch(){
		if(mCanTorch && mCamera != null){
			// Reads the flash mode from the camera, not from mTorchOn.
			String flashMode=mCamera.getParameters().getFlashMode();
			return (Camera.Parameters.FLASH_MODE_TORCH).equalsIgnoreCase(flashMode);
		}else{
			return false;
		}
		
	}
	public boolean setTorch(boolean on){
		//根据是否支持和true或flase来判断设置camera中参数
		
		boolean isSupport = false;
		// Returns false and leaves mTorchOn unchanged when the torch is unsupported or no camera
		// is open.
		if (mCanTorch && mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			String fm = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
			parameters.setFlashMode(fm);
			mCamera.setParameters(parameters);
			mTorchOn = on;
			isSupport = true;
		}
		return isSupport;
		
	}
	private int setWaterMark(byte[] rgba, int x, int y, int width, int height,
			int alpha) {
		return 0;
	}
	
	public int setBitrate(int kbps) 
	{
		// Must run on the caller thread. The new rate goes to the current renderer with the
		// current frame rate but is not stored, and the method always returns 0.
		workThreadCheck();		
			if (offRender != null )
			{
				offRender.setBitrate(kbps, mFrameRate);
			}
    	return 0;
	}
	private Runnable mEncoderBitrateOper = null;
	private int mBitRateKbps;
	/**
	 * Callable from any thread because the work is posted. The stored value lets surfaceChanged
	 * apply it when it builds a recording renderer later.
	 */
	public int setTargetBitrate(final int bitrateInKbps)
	{
		mCallerThreadHandler.post(new Runnable() {
			@Override
			public void run() {
			mBitRateKbps = bitrateInKbps;
			if (offRender != null )
			{
				offRender.setBitrate(bitrateInKbps, mFrameRate);
			}
			}
		});
		return 0;
	}
	private Runnable mCameraOper = null;
	public void setGPUImageFilter(final GPUImageFilter sf) {
		// The filter is applied at index 0 only on the renderer path with a live renderer;
		// otherwise the call has no effect.
		workThreadCheck();
		
		if (mGpuImageRender && offRender != null)
		{
			offRender.setParm(sf, 0);
		}
	}
	
	// TODO 相关异常处理
	private void openRearCamera() {
		// Releases any open camera first, calling reconnect beforehand on API levels above 8.
		if (mCamera != null) {
			if (Build.VERSION.SDK_INT > 8) {
				try {
					mCamera.reconnect();
				} catch (Exception e) {
					YCLog.error(this, e.getMessage());
				}
			}
			
			mCamera.release();
			mCamera = null;
		}

		// Index 1 sets the minimum fps to the range's maximum, which fixes the rate. For a range
		// [15000, 30000], index 1 requests 30000..30000 and index 0 requests 15000..30000.
		int fpsRangeIndex = 0;
		if (MaxFrameRateWhiteList.isBackCameraForceMaxFrameRateSupported())
			fpsRangeIndex = 1;

		// At most two attempts: the first uses the fixed maximum rate if the device is
		// whitelisted, the retry uses index 0. Otherwise a single failure ends the loop.
		while (true) {
			try {
				// Camera.open() opens the first back-facing camera, or returns null if there is
				// none. A null camera makes getParameters throw, which the catch handles.
				mCamera = Camera.open();
				Camera.Parameters parameters = mCamera.getParameters();
				mCanTorch = supportTorch(parameters);

				Camera.Size bestSize = selectPreferredSize(parameters, mVideoWidth, mVideoHeight);
				mPreviewWidth = bestSize.width;
				mPreviewHeight = bestSize.height;
				
				Size fixSize = CalcFitSize(mPreviewWidth, mPreviewHeight, mVideoWidth, mVideoHeight);
				// round the encoder size up to a multiple of 8
				mVidEncoderWidth = (fixSize.width+7) & 0xFFFFFF8; 
				mVidEncoderHeight = (fixSize.height+7) & 0xFFFFFF8;
				
				parameters.setPreviewSize(bestSize.width, bestSize.height);
				int[] itemId_a = getMaxFrameRateRange(parameters);
				if (itemId_a != null)
				{
				    // If the device reports no fps ranges, the camera keeps its default range.
				    parameters.setPreviewFpsRange(itemId_a[fpsRangeIndex], itemId_a[1]);
				}
				parameters.setPreviewFormat(ImageFormat.NV21);
				
				// enable autofocus
		        List<String> fmodes = parameters.getSupportedFocusModes();  
		        if (fmodes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){  
		        	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);  
		        }
		        // isVideoStabilizationSupported exists from API 15 onward, hence the version
		        // check.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		        	if (parameters.isVideoStabilizationSupported()) {
		        		parameters.setVideoStabilization(true);
		        	}
		        }
				
				mCamera.setParameters(parameters);
				// Applied after the parameters so the rotation fields are set before any renderer
				// setup reads them.
				setCameraDisplayOrientation(mCameraType, mCamera);
				
				YCLog.info(this, "open back camera, width: " + mPreviewWidth + ", height: " + mPreviewHeight + ", framerate: " + mFrameRate);
				break;
			} catch (Exception e) {
				YCLog.error(this, e.getMessage());
				
				if (mCamera != null) {
					if (Build.VERSION.SDK_INT > 8) {
						try {
							mCamera.reconnect();
						} catch (Exception e2) {
							YCLog.error(this, e2.getMessage());
						}
					}
					
					mCamera.release();
					mCamera = null;
				}

				// A failure at index 1 loops once more at index 0. A failure at index 0 reports
				// UNKNOWN and stops.
				if (1 == fpsRangeIndex) {
					YCLog.info(this, "cannot use max preview fps");
					fpsRangeIndex = 0; // retry 1 time
				} else {
					mCallerThreadHandler.post(new Runnable() {
						@Override
						public void run() {	
							if (statusListener != null)
								statusListener.onOpenCameraFailed(
									YCCameraStatusListener.FailReason.UNKNOWN,
									e != null ? e.getMessage() : "maybe setParameters failed"
								);
						}		
					});
					break;
				}
			}
		}
	}

	// open the front camera
	private void openFrontCamera() {
		if (mCamera != null) {
			if (Build.VERSION.SDK_INT > 8) {
				try {
					mCamera.reconnect();
				} catch (Exception e) {
					YCLog.error(this, e.getMessage());
				}
			}
			
			mCamera.release();
			mCamera = null;
		}

		// Any device with two or more cameras counts as having a front camera; the loop below
		// still searches for the front facing.
		boolean supported = hasFrontCamera();
		if (supported) {
					
			int fpsRangeIndex = 0;
			if (MaxFrameRateWhiteList.isFrontCameraForceMaxFrameRateSupported())
				fpsRangeIndex = 1;

			while (true) {
				try {
					// Finds getCameraInfo and open(int) by reflection, then scans camera ids for
					// the first one whose facing is front.
					Class<?> cClass = Class.forName("android.hardware.Camera");
					if (cClass == null) {
						YCLog.error(this, "Open front camera failed, camera class is not found!");
						return;
					}
					
					Class<?> infoClass = Class.forName("android.hardware.Camera$CameraInfo");
					if (infoClass == null) {
						YCLog.error(this, "Open front camera failed, camera info class is not found!");
						return;
					}
					
					Method method = cClass.getMethod("getCameraInfo", Integer.TYPE, infoClass);
					if (method == null) {
						YCLog.error(this, "Open front camera failed, getCameraInfo method is not found!");
						return;
					}
					
					Object cameraInfo = infoClass.newInstance();
					Field facingField = cameraInfo.getClass().getField("facing");
					int cameraID = -1;
					int cameraNum = getCameraCount();
					for (int i = 0; i < cameraNum; ++i) {
						method.invoke(null, i, cameraInfo);
						int facing = facingField.getInt(cameraInfo);
						if (facing == 1) { // Camera.CameraInfo.CAMERA_FACING_FRONT
							cameraID = i;
							break;
						}
					}

					// With no front-facing id the method reports NO_FRONT_CAMERA and returns
					// without a retry.
					if (cameraID == -1) {
						YCLog.error(this, "Front camera is not found!");
						mCallerThreadHandler.post(new Runnable() {
							@Override
							public void run() {	
								if (statusListener != null)
									statusListener.onOpenCameraFailed(
										YCCameraStatusListener.FailReason.NO_FRONT_CAMERA,
										"No Front Camera"
									);
							}		
						});
						return;
					}
					
					method = cClass.getMethod("open", Integer.TYPE);
					if (method == null) {
						YCLog.error(this, "Open front camera failed, open method is not found!");
						return;
					}

					mCamera = (Camera) method.invoke(null, cameraID);
					Camera.Parameters parameters = mCamera.getParameters();
					mCanTorch = supportTorch(parameters);
					
					Camera.Size bestSize = selectPreferredSize(parameters, mVideoWidth, mVideoHeight);
					mPreviewWidth = bestSize.width;
					mPreviewHeight = bestSize.height;
					
					Size fixSize = CalcFitSize(mPreviewWidth, mPreviewHeight, mVideoWidth, mVideoHeight);
					// round the encoder size up to a multiple of 8
					mVidEncoderWidth = (fixSize.width+7) & 0xFFFFFF8; 
					mVidEncoderHeight = (fixSize.height+7) & 0xFFFFFF8;
					
					parameters.setPreviewSize(bestSize.width, bestSize.height);
					int[] itemId_a = getMaxFrameRateRange(parameters);
					if (itemId_a != null)
					{
					    parameters.setPreviewFpsRange(itemId_a[fpsRangeIndex], itemId_a[1]);
					}
					parameters.setPreviewFormat(ImageFormat.NV21);
					
					// enable autofocus
			        List<String> fmodes = parameters.getSupportedFocusModes();  
			        if (fmodes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){  
			        	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);  
			        }
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			        	if (parameters.isVideoStabilizationSupported()) {
			        		parameters.setVideoStabilization(true);
			        	}
			        }
					
					mCamera.setParameters(parameters);
					setCameraDisplayOrientation(mCameraType, mCamera);
					
					YCLog.info(this, "open front camera, width: " + mPreviewWidth + ", height: " + mPreviewHeight + ", framerate: " + mFrameRate);
					break;
				} catch (Exception e) {
					YCLog.error(this, e);
					
					if (mCamera != null) {
						if (Build.VERSION.SDK_INT > 8) {
							try {
								mCamera.reconnect();
							} catch (Exception e2) {
								YCLog.error(this, e2.getMessage());
							}
						}
						
						mCamera.release();
						mCamera = null;
					}

					// The retry works as in the rear path: one more attempt at index 0 after an
					// index 1 failure, then UNKNOWN.
					if (1 == fpsRangeIndex) {
						YCLog.info(this, "cannot use max preview fps");
						fpsRangeIndex = 0; // retry 1 time
					} else {
						mCallerThreadHandler.post(new Runnable() {
							@Override
							public void run() {	
								if (statusListener != null)
									statusListener.onOpenCameraFailed(
										YCCameraStatusListener.FailReason.UNKNOWN,
										e != null ? e.getMessage() : "maybe setParameters failed"
									);
							}		
						});
						break;
					}
				}
			} 
		} else {
			// Reached when fewer than two cameras are counted, including when the reflective count
			// fails and returns 0.
			YCLog.error(this, "Open front camera failed, camera is not found!");
			
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {	
					if (statusListener != null)
						statusListener.onOpenCameraFailed(
							YCCameraStatusListener.FailReason.NO_FRONT_CAMERA,
							"No Front Camera"
						);
				}		
			});
		}
	}
	
	public int getZoom() {
		// Like the two accessors after it, this returns a neutral value (0 or false) when no
		// camera is open.
		return mCamera == null ? 0 : mCamera.getParameters().getZoom();
	}
	
	public int getMaxZoom() {
		return mCamera == null ? 0 : mCamera.getParameters().getMaxZoom();
	}

	public boolean isZoomSupported() {
		return mCamera == null ? false : mCamera.getParameters().isZoomSupported();
	}
	
	public void setZoom(int zoomValue){
		if (mCamera != null) {
			// Any failure while applying the zoom is logged and not thrown.
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setZoom(zoomValue);
				mCamera.setParameters(parameters);
			} catch(Throwable t) {
				YCLog.error(this, t);
			}
		}
	}
	
	/*
	 * 选择一个尽量合适的分辨率。
	 * 规则：
	 *  1、选择宽高与期望相等的；
	 *  2、没有完全相等的，如果都能够覆盖期望分辨率，则取最小的；
	 *  3、（2）中不存在，则尽可能接得上。
	 */
	public static Camera.Size selectPreferredSize(Camera.Parameters p, int wanted_width, int wanted_height) {
		// Example with a wanted size of 320x240 and sizes 640x480, 352x288, 176x144. There is no
		// exact match. Among the covering sizes, 640x480 has delta 560 and 352x288 has delta 80,
		// so 352x288 wins. Ties keep the earlier size, and an empty list returns null.
		List<Camera.Size> sizes = p.getSupportedPreviewSizes();
		for (Camera.Size sz : sizes) {
			YCLog.info("CameraClient", "camera preview size: "+ sz.width +"x"+ sz.height);
		}
		
		Camera.Size match = null;
		for (Camera.Size sz : sizes) {
			if (sz.width == wanted_width && sz.height == wanted_height) {
				match = sz;
				break;
			}
		}

		if (match == null) {
			int nearest = Integer.MAX_VALUE;			
			for (Camera.Size sz : sizes) {
				if (sz.width >= wanted_width && sz.height >= wanted_height) {
					int delta = sz.width - wanted_width + sz.height - wanted_height;
					if (delta < nearest) {
						match = sz;
						nearest = delta;
					}
				}
			}
		}

		if (match == null) {
			int nearest = Integer.MAX_VALUE;
			for (Camera.Size sz : sizes) {
				// Fallback when nothing covers the wanted size. With 176x144 and 160x120, the
				// deltas are 144+96=240 and 160+120=280, so 176x144 is chosen.
				int delta = Math.abs(sz.width - wanted_width) + Math.abs(sz.height - wanted_height);
				if (delta < nearest) {
					match = sz;
					nearest = delta;
				}
			}
		}

		return match;
	}
	
	//选择不低于10且最接近10的帧率
	private int selectPreferredFrameRate(Camera.Parameters p) {
		// Sorts the camera's list in place, from highest to lowest. The loop stops at the first
		// rate below 10 and keeps the smallest rate of 10 or more: [30,15,10,7] gives 10. If every
		// rate is below 10, best stays 0 and the highest rate is returned.
		List<Integer> rates = p.getSupportedPreviewFrameRates();
		// Sort descending order
		Collections.sort(rates, new Comparator<Integer>() {
			@Override
			public int compare(Integer l, Integer r) {
				return r-l;
			}
		});

		int rate = 0;
		int best = 0;
		int nearest = Integer.MAX_VALUE;
		for (int i = 0, size = rates.size(); i < size; ++i) {
			rate = rates.get(i);
			if (rate < 10) { // do not allow less than 10 fps
				break;
			} else {
				int delta = rate - 10;
				if (delta < nearest) {
					nearest = delta;
					best = i;
				}
			}
		}
		
		return rates.get(best);
	}
	
	private boolean supportTorch(Camera.Parameters p) {
		// A substring match, so any supported flash mode containing "torch" counts.
		List<String> modes = p.getSupportedFlashModes();
		if (modes != null) {
			for (int i = 0, size = modes.size(); i < size; ++i) {
				if (modes.get(i).contains("torch"))
					return true;
			}
		}
		
		return false;
	}
	
	private boolean hasFrontCamera() {
		return getCameraCount() >= 2;
	}
	
	/**
	 * Returns 0 if the reflective call fails.
	 */
	private int getCameraCount() {
		try {
			Class<?> cClass = Class.forName("android.hardware.Camera");
			if (cClass != null) {
				Method method = cClass.getMethod("getNumberOfCameras");
				if (method != null) {
					Integer ret = (Integer)method.invoke(null);
					return ret.intValue();
				}
			}
		} catch (Exception ex) {
			YCLog.error(this, ex.getMessage());
		}
		
		return 0;
	}

	/**
	 * Keeps the range with the highest maximum; ties go to the lower minimum. For [15000,15000],
	 * [7000,30000], [15000,30000] the result is [7000,30000]. An empty list gives null.
	 */
	private static int[] getMaxFrameRateRange(Camera.Parameters params){
        List<int[]> itemList = params.getSupportedPreviewFpsRange();

        int[] itemId_a = null;
        for(int[] item : itemList) {
            if ((null != itemId_a) && (item[1] <= itemId_a[1])){
                if (item[1] == itemId_a[1]) {
                    if (item[0] >= itemId_a[0]) {
                        continue;
                    }  
                } else {
                    continue;
                }
            }
            itemId_a = item;
        }

        return itemId_a;
    }

	private void setRotateAngle(){
		// Only 90 and 270 change the angle, mirrored by facing: front at 90 gives 270, back at 90
		// gives 90. At 0 or 180 the previous value remains, starting at 90.
		if(mFrameRotation==90||mFrameRotation==270){
			if(mFrameRotation==90){
				if(mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT){
					mRotateAngle=270;
				}else{
					mRotateAngle=90;
				}
			}else{
				if(mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT){
					mRotateAngle=90;
				}else{
					mRotateAngle=270;
				}
			}
		}
	}

	@Override
	public void OnEncodedHeaderAvailable(ByteBuffer encodedData, int offset,
			int size) {
		// Codec header data is pushed as frame type 1 with zero timestamps.
		PushEncodedData(mCameraCtx, encodedData, offset, size,
				0, 0, 1); 
	}

	@Override
	public void OnEncodedDataAvailable(ByteBuffer encodedData, int offset, int size,
			long timeUs, long dts) {
		// Each encoded frame is pushed as frame type 0 with the encoder's timestamp and decode
		// timestamp.
		PushEncodedData(mCameraCtx, encodedData, offset, size,
		timeUs, dts, 0); 
	}
	
	private SurfaceHolder mSurfaceHolder = null;
	private boolean mRenderInit = false; // set once rendering has been set up for the current surface
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
	}

	//view init ready
	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format, final int width, final int height) {
  
		try
		{
			// A repeated change on an already-initialised holder is ignored, so the preview and
			// renderer are not set up twice.
			if (mSurfaceHolder == holder && mRenderInit)
			{
				return;
			}
			setRotateAngle();
			
			if (!mGpuImageRender)
			{
				// Buffer path: starts the preview and queues one buffer, which onPreviewFrame then
				// swaps with each incoming frame.
				mCamera.startPreview();					
				mCamera.setPreviewCallbackWithBuffer(this);
				int size = mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
				mCamera.addCallbackBuffer(new byte[size]);
			}
			else
			{             
				if (mFrameRotation == 90 || mFrameRotation == 270)
				{
				}   
				
				// Builds the renderer on the caller thread, only once and only while a camera is
				// open.
				mCallerThreadHandler.post(new Runnable()
				{
					@Override
					public void run() {
						if (offRender == null && mCamera != null)
						{
							offRender = new DoublescreenRender(mCallerThreadHandler, CameraClient.this, mDegrees);
							offRender.setPrevPicSize(mPreviewWidth, mPreviewHeight);
							offRender.setOutPicParm(mVidEncoderWidth, mVidEncoderHeight, (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT), mRotation);
							offRender.handleSurfaceAvailable(holder, width, height);
							if (mIsEncoderStarted)
							{
								// Recording is enabled immediately if startVideoEncoder ran before
								// the surface was ready. setBitrate is allowed here because this
								// runnable runs on the caller thread.
								offRender.setRecordingEnabled(mIsEncoderStarted,CameraClient.this, mUseHardwareEncode);
								setBitrate(mBitRateKbps);
							}
						}						
					}
				});				
			}
			
			if (!mUseHardwareEncode) {
			}
			
			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onPreviewStartSuccess();
				}
			});
			// Set only after success. After an exception the flag stays false, so the next
			// surfaceChanged tries again.
			mRenderInit = true;
		} catch (Exception e) {
			YCLog.error(this, e.getMessage());

			mCallerThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null)
						statusListener.onPreviewStartFailed();
				}
			});
		}
	}

	//view destroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The renderer is released on the caller thread. The flags reset at once, so a new surface
		// runs the setup again.
		mCallerThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (offRender != null) {
					offRender.release();
					offRender = null;
				}
			} 
		});
		
		mSurfaceHolder = null;
		mRenderInit = false;
	}
	
	@Override
	public void PushRawData(byte[] data, int len, long timestamp, int width,
			int height, int frame_type) {
	    // Forwards to the native context as frame type 0, sized by data.length. The encoder height
	    // goes in the width argument and the encoder width in the height argument.
	    PushData(mCameraCtx, data, data.length, timestamp, mVidEncoderHeight, mVidEncoderWidth,
                0, true); 
	}
}
