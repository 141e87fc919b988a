/*
 * Thin Java front for playback. Each method logs and forwards to YYLiveNative after normalising
 * its input: null lists become empty lists, volumes are clamped to 0 to 100, and a null stream
 * short-circuits to false. The constructor is package-private, so instances are created only
 * inside com.yy.yylivesdk4cloud.
 */
package com.yy.yylivesdk4cloud;

import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.ArrayList;

public class YYLivePlayer {
	YYLivePlayer() {
		
	}
	/*
	   * 开启拉流
	   * @param streams 需要订阅的流列表
	   * @param groups 需要订阅的房间列表
	   * @return 两个列表都为空时返回-1
	*/
	public int startPlayStreams(ArrayList<YYLiveStream> streams, ArrayList<YYLiveGroup> groups) {
		// Null lists are swapped for empty ones so that the size check and the native call never
		// see null. One null list alongside a non-empty one is accepted.
		if (streams == null) {
			streams = new ArrayList<YYLiveStream>(0);
			
		}
		if (groups == null) {
			groups = new ArrayList<YYLiveGroup>(0);
		}
		// For example, (null, null) and (empty, empty) both return -1 and never reach native code.
		if (streams.size() == 0 && groups.size() == 0) {
			YYLiveLog.warn("ycall-Java", "startPlayStreams both stream list and group list is empty");
			return -1;
		}
		YYLiveLog.info("ycall-Java", "startPlayStreams list size: %d %d", streams.size(), groups.size());
		return YYLiveNative.startPlayStreams(streams, groups, 0);
	}
	
	/*
	   * 停止拉流
	   * @param streams 需要停止的流列表
	   * @param groups 需要停止的房间列表
	   * @return 两个列表都为空时返回-1
	*/
	public int stopPlayStreams(ArrayList<YYLiveStream> streams, ArrayList<YYLiveGroup> groups) {
		if (streams == null) {
			streams = new ArrayList<YYLiveStream>(0);
			
		}
		if (groups == null) {
			groups = new ArrayList<YYLiveGroup>(0);
		}
		if (streams.size() == 0 && groups.size() == 0) {
			YYLiveLog.warn("ycall-Java", "stopPlayStreams both stream list and group list is empty");
			return -1;
		}
		YYLiveLog.info("ycall-Java", "stopPlayStreams list size: %d %d", streams.size(), groups.size());
			
		return YYLiveNative.stopPlayStreams(streams, groups);
	}
	
	/*
	   * 是否开启硬解码
	   * @param enable true开启硬件解码, false关闭硬件解码
	*/
	public boolean enableHardwareDecoder(boolean enable) {
		YYLiveLog.info("ycall-Java", "enableHardwareDecoder:%b", enable);
		return YYLiveNative.enableHardwareDecoder(enable, 0);
	}
	
	/*
	   * 静音
	   * @param bEnableAudio: true, 静音拉回的音频数据
	   * @param stream: 流
	   * @return stream为空时返回false
	   */
	public boolean enableMute(boolean bEnableAudio, YYLiveStream stream) {
		if (stream == null) {
			return false;
		}
		// The null check above must stay before this line, which reads stream.streamName.
		YYLiveLog.info("ycall-Java", "enableMute %b for stream %s", bEnableAudio, stream.streamName);
		return YYLiveNative.enableMuteStream(bEnableAudio, stream);
	}

	/**
	 * 全流静音
	 * @return 总是返回true
     */
	public boolean enableAllMute(boolean enable) {
		YYLiveLog.info("ycall-Java", "enableAllMute %b", enable);
		YYLiveNative.enableAllMute(enable);

		// The native result is ignored, and true is returned whatever happened.
		return true;
	 }

	/* 设置指定流的播放音量，范围 0-100 */
	public boolean setPlayVolume(int volume, YYLiveStream stream) {
		if (stream == null) {
			return false;
		}
		// Clamp: -5 becomes 0 and 150 becomes 100, and the clamped value is what gets logged and
		// sent.
		if (volume < 0) {
			volume = 0;
		} else if(volume > 100) {
			volume = 100;
		}
		YYLiveLog.info("ycall-Java", "setPlayVolume %d for stream %s", volume, stream.streamName);
		return YYLiveNative.setStreamPlayVolume(volume, stream);
	}

	/*
	   * 设置所有流的播放音量
	   * @param volume:音量值，范围 0-100
	   */
	public boolean setSpeakerVolume(int volume){
		 // Same clamp as setPlayVolume, but no stream is needed, so the method never returns false
		 // early.
		 if (volume < 0) {
			volume = 0;
		} else if(volume > 100) {
			volume = 100;
		}
		 YYLiveLog.info("ycall-Java", "setSpeakerVolume %d", volume);
		return YYLiveNative.setSpeakerVolume(volume);
	 }
	
	public void enableLoudSpeaker(boolean enableLoud) {
		YYLiveLog.info("ycall-Java", "enableLoudSpeaker %b", enableLoud);
		YYLiveNative.enableLoudSpeaker(enableLoud);
	}
	
	public boolean getLoudSpeakerEnabled() {
		YYLiveLog.info("ycall-Java", "getLoudSpeakerEnabled");
		return YYLiveNative.getLoudSpeakerEnabled();
	}

	public boolean isSupportPlayH265() {
		return YYLiveNative.isSupportPlayH265();
	}
}
