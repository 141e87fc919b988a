/*
 * Publishing front. Audio publishing, mic volume, VAD and the audio effects are forwarded to
 * YYLiveNative. The class tracks which audio capture is attached: mAudioCapture stays null until
 * attachAudioCapture runs, and startPublishAudio uses that null to decide whether to attach the
 * built-in mic first. The audio config last used by startPublishAudio is kept for
 * getCurPublishAudioConfig. A remote video config is fetched in two native steps, a request and
 * then a read of the resulting object.
 */
package com.yy.yylivesdk4cloud;

import android.graphics.Bitmap;

import com.yy.mediaframework.VideoPublish;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.ArrayList;
import java.util.HashSet;

public class YYLivePublisher {

	//audio
	private YYPublishAudioConfig  mAudioConfig        = null;
	/**
	 * Null means no capture was chosen. Once attachAudioCapture has run it is never null again,
	 * because that method falls back to mDefaultMic.
	 */
	private YYLiveAudioCapture    mAudioCapture       = null; // 外部接管的音频采集
	/**
	 * Created with the publisher. The same instance is returned by getDefaluteMic and used as the
	 * fallback in both attach paths.
	 */
	private YYLiveDefaultMic      mDefaultMic         = new YYLiveDefaultMic();

	//video
	private YYPublishVideoConfig mVideoConfig		= null;
	private YYLiveVideoCapture mVideoCapture        = null;
	private YYLiveDefaultCamera  mDefaultCamera     = new YYLiveDefaultCamera();

    //misc
    public interface IVideoPublisher {
        // 使用外部视频接口来送数据
        void pushVideoData();
        // 外部编码接口的回调数据，编码成功后
        void pushVideoData(byte[] data, YYConstant.YYVideoEncodeType encodeType, long pts, long dts);
    };
    
    public interface IAudioPublisher{
        // 送PCM数据
        void pushAudioData(byte[] data, long ts);
    };

    YYLivePublisher() {
    	
    }
	
	public void setLivePublishRtmpParam(boolean enable, String rtmpUrl, String streamName) {
		
	}

	public void initSreenLiveSession(YYLiveScreenCapture screenCapture) {
		
	}
	
	public int startPreviewWithView(Object sv) {
		return 0;
	}
	
	@Deprecated
	public int startPreviewWithView(Object sv, YYPreviewConfig previewConfig) {
		
		return 0;
	}
	
	public int stopPreview() {

		return 0;
	}
	
	public int startPublishVideo(String streamName, ArrayList<String> groups, YYPublishVideoConfig previewCfg) {
		return 0;
	}
	
	public int stopPublishVideo() {
		return 0;
	}
	
	/**
	 * Returns the filter from the VideoPublish singleton, not state held by this publisher.
	 */
	public OrangeFilterWrapper getBeautyFilter() {
		return VideoPublish.getInstance().getOrangeFilterWrapperObject();
	}
	
	public HashSet<Integer> getSupportPublishVideoMode(int publishType) {
		// The native call returns a bit mask, and each of the low three bits maps to a mode: 0x1
		// to 1, 0x2 to 2, 0x4 to 3. For example, 0x5 gives {1, 3} and 0 gives an empty set. Higher
		// bits are ignored.
		int videoSupportFlag = YYLiveNative.getSupportPublishVideoMode(publishType);
		HashSet<Integer> videoMode = new HashSet<Integer>();
		if ((videoSupportFlag&0x00000001) != 0) {
			videoMode.add(1);
		}
		if ((videoSupportFlag&0x00000002) != 0) {
			videoMode.add(2);
		}
		if ((videoSupportFlag&0x00000004) != 0) {
			videoMode.add(3);
		}
		if ((videoSupportFlag&0x00000004) != 0) {
			videoMode.add(3);
		}
		return videoMode;
    }
	
	public YYPublishVideoConfig getCurPublishVideoConfig() {
        return null;
    }
	
	public boolean updatePublishVideoConfig(YYPublishVideoConfig newConfig) {
		return false;
    }


	public YYPublishVideoConfig getRemotePublishVideoConfig(int uid, int version) {
		// Step one asks native code for the config of this uid and version and reports success.
		// Step two reads the values from the object that getPublishVideoCfg returns.
		if (YYLiveNative.getRemotePublishVideoConfig(uid, version)) {
			YYPublishVideoConfig config = new YYPublishVideoConfig();
			// This check covers only the object seen at this call. Each copy below calls
			// getPublishVideoCfg again and relies on it still returning a non-null object.
			if (null != YYLiveNative.getPublishVideoCfg()) {
				config.encodeFrameRate = YYLiveNative.getPublishVideoCfg().getEncodeFrameRate();
				config.encodeBitrate = YYLiveNative.getPublishVideoCfg().getEncodeBitrate();
				config.encodeResolutionWidth = YYLiveNative.getPublishVideoCfg().getEncodeResolutionWidth();
				config.encodeResolutionHeight = YYLiveNative.getPublishVideoCfg().getEncodeResolutionHeight();
				config.encodeType = YYLiveNative.getPublishVideoCfg().getEncodeType();
				config.hardwareEncoder = YYLiveNative.getPublishVideoCfg().isHardwareEncoder();
				config.mirrorFrontCamera = YYLiveNative.getPublishVideoCfg().isMirrorFrontCamera();
				config.pubToGroupAndName = YYLiveNative.getPublishVideoCfg().isPubToGroupAndName();
				config.mode = YYLiveNative.getPublishVideoCfg().getMode();
				config.playType = YYLiveNative.getPublishVideoCfg().getPlayType();
				config.screenOrientation = YYLiveNative.getPublishVideoCfg().getScreenOrientation();
				return config;
			} else {
				YYLiveLog.info("ycall-Java", "getRemotePublishVideoConfig YYLiveNative.getPublishVideoCfg obj null!");
				return null;
			}
		} else {
			YYLiveLog.info("ycall-Java", "getRemotePublishVideoConfig failed!");
			return null;
		}
	}
	
	/** 
	   * 设置摄象头位置
	*/
	public boolean setCameraPosition(int cameraIndex) {
		return false;
	}
    
    public int setFaceBeautyLevel(float level){   
        return 0;
    }

	public int setWatermark(int x, int y, Bitmap bitmap) {

		return 0;
	}

	/*
		  * 启动推流
		  * @param streamName 需要发布的流名字
		  * @param groupNames 房间名列表
		  * @param audioConfig 为空时使用默认配置
		  * @return 流名字为空时返回-1
	*/
	public int startPublishAudio(String streamName, ArrayList<String> groupNames, YYPublishAudioConfig audioConfig) {
		// This runs before the stream-name check, so a call that returns -1 still attaches the
		// default mic when nothing was attached. mAudioCapture is not set here, so the attach
		// repeats on every call until attachAudioCapture is used.
		if (mAudioCapture == null) {
			YYLiveNative.attachAudioCapture(mDefaultMic);
		}
		// A null or empty name returns -1 and never reaches the native publish call.
		if (streamName == null || streamName.isEmpty()) {
			YYLiveLog.error("ycall-Java", "startPublishAudio stream name must be set");
			return -1;
		}
		if (groupNames == null) {
			groupNames = new ArrayList<String>(0);
		}
		// A null config is replaced, and the replacement is what gets stored and later returned by
		// getCurPublishAudioConfig.
		if (audioConfig == null) {
			audioConfig = new YYPublishAudioConfig(4);
		}
		// Stored before the native call, so it reflects this request even if the native call
		// reports failure.
		this.mAudioConfig = audioConfig;
		YYLiveLog.info("ycall-Java", "startPublishAudio streamName:%s, groupNames size:%d, config:%s",
				streamName, groupNames.size(), audioConfig.toString());
		return YYLiveNative.startPublishAudio(streamName, groupNames, audioConfig);
	}

	/*
		  * 停止推流
	*/
	public int stopPublishAudio() {
		  YYLiveLog.info("ycall-Java", "stopPublishAudio");
	      return YYLiveNative.stopPublishAudio();
	}

	public YYPublishAudioConfig getCurPublishAudioConfig() {
		return mAudioConfig;
	}

	/* 设置推流音量
	   * @param volume：音量值，范围 0-100
	*/
	public boolean setMicVolume(int volume) {
		// Clamp: -10 becomes 0 and 120 becomes 100 before logging and sending.
		if (volume < 0) {
			volume = 0;
		} else if (volume > 100) {
			volume = 100;
		}
		YYLiveLog.info("ycall-Java", "setMicVolume %d", volume);
		return YYLiveNative.setMicVolume(volume);
	}

	/*
	   * 是否开启Vad
	   * @param enable true开启
	*/
	public void enableVad(boolean enable) {
		YYLiveLog.info("ycall-Java", "enableVad %b", enable);
		YYLiveNative.enableVad(enable);
	}


	/**
	 * *********************************音效算法********************************
	 * 设置均衡器效果
	 * */
	/**
	 * 开关均衡器
	 *
	 * @param bEnable 是否开启
	 * */
	public void EnableEqualizer(boolean bEnable)
	{
		YYLiveLog.info("ycall-Java", "EnableEqualizer %b", bEnable);
		YYLiveNative.EnableEqualizer(bEnable);
	}

	/**
	 * 设置均衡器参数
	 *
	 * @param bandGain 各频段增益
	 * */
	public  void SetGqGains(int[] bandGain)
	{
		// The gain array is passed straight through with no length or range check and no log line.
		YYLiveNative.SetGqGains(bandGain);
	}

	/**
	 * 设置压缩器效果
	 *
	 */
	/**
	 * 开关压缩器
	 *
	 * @param bEnable 是否开启
	 * */
	public void EnableCompressor(boolean bEnable)
	{
		YYLiveNative.EnableCompressor(bEnable);
	}

	/**
	 * 设置压缩器参数
	 *
	 * @param threshold 阈值
	 * @param ratio 比率
	 * @param attack 攻击时间
	 * @param release 释放时间
	 * @param makeupGain 补偿
	 * @param knee 拐点
	 * */
	public void SetCompressorParam(int threshold, int ratio, int attack, int release, int makeupGain, int knee)
	{
		// All six values are forwarded unchecked, in this order. No range or unit handling happens
		// here.
		YYLiveNative.SetCompressorParam(threshold, ratio, attack, release, makeupGain, knee);
	}


	/**
	 * 设置混响效果
	 *
	 */
	/**
	 * 开关混响效果
	 *
	 * @param bEnable 是否开启
	 * */
	public void EnableReverb(boolean bEnable)
	{
		YYLiveNative.EnableReverb(bEnable);
	}

	/**
	 * 设置混响参数
	 *
	 * @param roomSize 房间大小
	 * @param damping 消响系数
	 * @param wetLevel 混响信号强度
	 * @param dryLevel 干信号强度
	 * @param width 立体声
	 * @param preDelay 与直达信号间隔
	 * @param decay 混响衰减
	 * @param preLowpass 混响前滤波器
	 * @param preHighpass 高通滤波器
	 * */
	public void setReverbExParameter(float roomSize,float damping,float wetLevel,float dryLevel,float width,float preDelay,float decay,float preLowpass,float preHighpass)
	{
		// All nine floats are forwarded unchecked, in the same order as the parameters.
		YYLiveNative.setReverbExParameter(roomSize, damping, wetLevel, dryLevel, width, preDelay, decay, preLowpass, preHighpass);
	}

    public YYLiveDefaultMic getDefaluteMic(){
    	return mDefaultMic;
    }
    
    public YYLiveDefaultCamera getDefaluteCamera(){
    	return null;
    }

    public void setMixAudioCapture(ArrayList<YYLiveAudioCapture> audioCaptures){
    }
    
    public void setMixVideoCapture(ArrayList<YYLiveVideoCapture> videoCaptures){
    }

	/*
	  * 设置外部接管的音频采集，传入null时使用默认采集
	  * @param audioCapture 外部接管的音频采集接口
	  * return void
	 */
    public void attachAudioCapture(YYLiveAudioCapture audioCapture) {
    	// A null argument selects mDefaultMic. For example, attachAudioCapture(null) leaves
    	// mAudioCapture equal to getDefaluteMic(), and startPublishAudio then skips its own
    	// default attach.
    	if (null == audioCapture) {
    		mAudioCapture = mDefaultMic;
    	} else {
    		mAudioCapture = audioCapture;
    	}
    	YYLiveLog.info("ycall-Java", "attachAudioCapture %s", mAudioCapture.toString());
    	// Forwarded on every call, even when the same capture is attached again.
    	YYLiveNative.attachAudioCapture(mAudioCapture);
    }

    public void attachVideoCapture(YYLiveVideoCapture videoCapture) {
    }
}
