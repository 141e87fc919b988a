/*
 * Singleton timer for a video room stay. enterRoom reports an enter count and starts the clock,
 * and leaveRoom reports the stay in whole seconds unless the clock is unset or the stay is under
 * two seconds, then restarts the clock.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.os.SystemClock;

import com.zennorix.huijiao.utils.HiidoReporter;

public class VideoRoomReporter {

	private static String TAG = "VideoRoomReport";

	private static class ReporterHolder {
		protected static final VideoRoomReporter INSTANCE = new VideoRoomReporter();
	}

	public static VideoRoomReporter getInstance() {
		return ReporterHolder.INSTANCE;
	}

	long enterTime = 0;

	public void enterRoom() {
		enterTime = SystemClock.uptimeMillis();
		HiidoReporter.reportCount2Hiido("enter_live_v");
	}

	public void reset() {
		enterTime = 0;
	}

	public void leaveRoom() {
		if (enterTime == 0) {
			return;
		}
		long duration = (SystemClock.uptimeMillis() - enterTime) / 1000;
		if (duration < 2) {
			return;
		}

		HiidoReporter.reportCount2Hiido("leave_live_v", duration);

		enterTime = SystemClock.uptimeMillis();
	}
}
