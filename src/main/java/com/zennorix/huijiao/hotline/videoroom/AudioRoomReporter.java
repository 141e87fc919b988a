/*
 * Times a stay in an audio room with SystemClock.uptimeMillis, reporting an enter count on
 * enterRoom and a leave count with the duration in whole seconds on leaveRoom. Hosts who stay at
 * least 1800 seconds also trigger an HTTP activity report. State lives in one lazily built
 * singleton, and leaveRoom sends nothing until enterRoom has set the start time.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.os.SystemClock;

import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HiidoReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

public class AudioRoomReporter {

	private static String TAG = "AudioRoomReport";

	private static class AudioReporterHolder {
		protected static final AudioRoomReporter INSTANCE = new AudioRoomReporter();
	}

	public static AudioRoomReporter getInstance() {
		return AudioReporterHolder.INSTANCE;
	}

	private long startTime = 0;
	private int roomId = 0;
	private boolean isHost = false;

	public void enterRoom(int roomId) {
		startTime = SystemClock.uptimeMillis();
		this.roomId = roomId;
		HiidoReporter.reportCount2Hiido("enter_audio", 0, roomId);
		try {
			RoomUser host = RoomData.getInstance().getHost();
			// Any failure while resolving the host, including a missing host, counts as not host.
			isHost = host == null ? false : (host.getUserId() == UserConfig2.getMyUserIdInt());
		} catch (Exception e) {
			isHost = false;
		}
	}

	public void reset() {
		roomId = 0;
		startTime = 0;
	}

    public void leaveRoom() {
        if (startTime == 0) {
            return;
        }

        // Whole seconds by integer division: 1999 ms gives 1, which the check below drops.
        long duration = (SystemClock.uptimeMillis() - startTime) / 1000;
        if (duration < 2) {
            return;
        }

        if (duration >= 1800 && isHost) {
            // This request runs off the UI thread, and its callbacks only log, so a failed report
            // is not retried.
            new HttpRequestBuilder(ContextUtil.makeLiveUrl("report/activityReport.html")).runOnUiThread(false)
                    .addParam("reportType", 1).addParam("duration", duration)
                    .setCallback(new StringCallback() {

                        @Override
                        protected boolean onSuccess(String response) {
                            AppLogUtil.i(TAG, "report activity success");
                            return false;
                        }

                        @Override
                        protected boolean onFail(String reason) {
                            AppLogUtil.i(TAG, "report activity failed");
                            return false;
                        }
                    })
                    .build()
                    .execute();
        }

        HiidoReporter.reportCount2Hiido("leave_audio", duration, roomId);

        // Restarting the clock instead of clearing it means a second leaveRoom without enterRoom
        // reports the time since the previous leave.
        startTime = SystemClock.uptimeMillis();
    }
}
