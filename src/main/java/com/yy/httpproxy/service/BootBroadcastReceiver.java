/*
 * Starts ConnectionService whenever this receiver gets a broadcast, whatever the intent's action.
 */
package com.yy.httpproxy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.httpproxy.util.LogUtil;

public class BootBroadcastReceiver extends BroadcastReceiver {

	private static String logTag = "MyBootBroadcastReceiver";


	@Override

	public void onReceive(Context context, Intent intent) {

		LogUtil.i(logTag, "BOOT_COMPLETED start ConnectService");

		// The explicit intent carries no extras, so the service receives a bare start.
		context.startService(new Intent(context,ConnectionService.class));

	}

}
