/*
 * Initializes the patch manager once per process, using the extras of the first start intent that
 * is not null; it offers no binding.
 */
package com.yy.andfix.patch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PatchService extends Service {
	private static boolean started = false;

	public PatchService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The static flag makes every later start a no-op, even one with other extras; a missing
		// APPID extra passes 0.
		if(!started && intent != null) {
			started = true;
			PatchManager.init(this,
					intent.getIntExtra("APPID",0),
					intent.getStringExtra("APP_VERSION"),
					intent.getStringExtra("APP_MARKET"),
					intent.getStringExtra("APP_UID")
			);
		}
		return START_NOT_STICKY;
	}
}
