/*
 * Posts a local status-bar notification for a mood update that opens MainActivity with the mood's
 * user id and key as JSON. notifyMood builds the tap intent and notify2bar builds and posts the
 * notification, adding sound and vibration only when asked and allowed.
 */
package com.zennorix.huijiao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtils;

/**
 * 这个类管理本地通知
 */
public class NoticeCenter {

	private static final String TAG = "NoticeCenter";

	/**
	 * The mood action and json_data extras tell MainActivity what to open; notifyId is the
	 * notification id, so posting again with the same id replaces the notice on screen.
	 */
	public static void notifyMood(int moodUserId, String moodKey, String ticker,
			String title, String content, boolean playSound, boolean vibrate,
			int notifyId) {
		Intent intent = new Intent();
		intent.setClass(BLHJApplication.instance, MainActivity.class);
		intent.putExtra("action", "com.zennorix.action.notify.MOOD");

		JSONObject json = new JSONObject();
		json.put("moodUserId", moodUserId);
		json.put("moodKey", moodKey);

		intent.putExtra("json_data", json.toJSONString());
		// Every mood notice uses request code 140, so with FLAG_CANCEL_CURRENT a new one cancels
		// the previous pending intent and only the newest tap target stays live.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				BLHJApplication.instance, 140, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		LogUtils.i(TAG, "提醒小心情");
		notify2bar(ticker, title, content, notifyId, pendingIntent, playSound,
				vibrate);
	}

	private static void notify2bar(String ticker, String title,
			String content, int notifyId, PendingIntent pendingIntent,
			boolean playSound, boolean vibrate) {
		AudioManager avm = (AudioManager) BLHJApplication.instance
				.getSystemService(Context.AUDIO_SERVICE);
		NotificationManager m = (NotificationManager) BLHJApplication.instance
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();

		NotificationCompat.Builder mBulder = new NotificationCompat.Builder(
				BLHJApplication.instance.getApplicationContext())
				.setAutoCancel(true).setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.notify_icon)
				.setLargeIcon(BitmapFactory.decodeResource(BLHJApplication.instance.getResources(),
								R.drawable.notify_icon))
				.setContentTitle(title)
				.setDefaults(Notification.DEFAULT_LIGHTS).setTicker(ticker)
				.setWhen(when).setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(content)).setContentText(content)
				.setPriority(NotificationCompat.PRIORITY_HIGH);

		// Sound needs the caller's request, no CallActivity instance, and ringer mode 2
		// (RINGER_MODE_NORMAL), so silent or vibrate modes get no custom sound.
		if (playSound && CallActivity.getCallActInstance() == null
				&& avm.getRingerMode() == 2) {//如果是通话中就不带声音
			LogUtils.i(TAG, "带音效");
			mBulder.setSound(Uri
					.parse("android.resource://com.zennorix.huijiao.activity/2131623953"));
		}

		if (vibrate) {
			LogUtils.i(TAG, "带震动");
			// Vibration pattern: wait 200 ms, vibrate 500 ms, pause 500 ms, vibrate 800 ms.
			mBulder.setVibrate(new long[] { 200, 500, 500, 800 });
		}
		m.notify(notifyId, mBulder.build());
	}
}
