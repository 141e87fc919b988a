/*
 * Tracks network state and a one-minute heartbeat and pushes both to native code through the
 * native notify methods. init stores the Context, registers a connectivity receiver that maps the
 * active network to a code, and schedules a repeating "Heartbeat" broadcast whose receiver calls
 * notifyAlarm. The polling methods getNetTypeJNI, updateAppStatus and getISPType read the same
 * stored Context, so init must run before they return real data. Network codes are 0 for Wi-Fi, 1
 * for mobile, 2 for no usable network and 127 for any other network type.
 */
package com.privonix.platform;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class SysStatusManager {

	private static final String TAG = SysStatusManager.class.getName();
	/**
	 * Set only by init and shared by both receivers and the getters; before init, getNetTypeJNI
	 * returns 127, updateAppStatus does nothing, and getISPType hits an exception and returns 0.
	 */
	private static Context context = null;
	private static BroadcastReceiver connectivityReceiver = null;
	private static BroadcastReceiver heartbeatReceiver = null;
	
	public static native void initSystemInfo(byte[] model);
	public static native void notifyAppState(int appState, long timestamp);
	public static native void notifyAlarm(int interVal, long timestamp);
	public static native void setConfigInfo(byte[] configInfoBytes);
	public static native void notifyNetState(int netState, long timestamp);

	
	public static void init(Context appContext) {
		context = appContext;

		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					Log.i(TAG, "connectivity action");

					// This uses the stored static Context rather than the receiver's own
					// parameter.
					ConnectivityManager connectMgr = (ConnectivityManager) SysStatusManager.context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mNetworkInfo = connectMgr
							.getActiveNetworkInfo();

					// 127 survives only for an available network that is neither mobile nor Wi-Fi;
					// that case sends no notification, whereas getNetType returns 127 for it.
					int netState = 127;
					if(mNetworkInfo != null && mNetworkInfo.isAvailable())  {
						int tp = mNetworkInfo.getType();
						if(tp == ConnectivityManager.TYPE_MOBILE)
						{
							netState = 1;
							notifyNetState(netState, System.currentTimeMillis());
							Log.i(TAG, "netState: TYPE_MOBILE");

						}
						else if(tp == ConnectivityManager.TYPE_WIFI)
						{
							Log.i(TAG, "netState: TYPE_WIFI");
							netState = 0;
							notifyNetState(netState, System.currentTimeMillis());
						}
					}
					else
					{
						Log.i(TAG, "netState: TYPE_NOUSEABLE");
						netState = 2;
						notifyNetState(netState, System.currentTimeMillis());
					}
				}
			}
		};

		heartbeatReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context cxt, Intent intent) {
				if (intent.getAction().equals("Heartbeat")) {
					// The 60000 ms passed here matches the alarm period set in init, but the two
					// values are kept in step by hand.
					notifyAlarm(1000 * 60, System.currentTimeMillis());
					 Log.i(TAG, "alarm Manager onRecive tid name "
					 + Thread.currentThread().getName() + ", tid "
					 + Thread.currentThread().getId());
				}
			}
		};

		IntentFilter connectivityfilter = new IntentFilter();
		connectivityfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, connectivityfilter);

		Intent mintent = new Intent("Heartbeat");
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so a
		// repeated init replaces the alarm instead of adding a second one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
				mintent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The first trigger is the current time, so a heartbeat fires straight away; RTC_WAKEUP
		// wakes the device, and later Android releases may deliver repeating alarms inexactly.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				60 * 1000, alarmIntent);
		// The heartbeat arrives only through this runtime registration, matched on the same action
		// string as the PendingIntent.
		IntentFilter alarmfilter = new IntentFilter("Heartbeat");
		context.registerReceiver(heartbeatReceiver, alarmfilter);
	}

	/**
	 * Answers from the first running process whose name equals the package name; returns false for
	 * a null Context or when no process matches.
	 */
	public static Boolean isForeGround(Context context) {
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> runningProcesses = activityManager
					.getRunningAppProcesses();
			for (RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.processName.equals(context.getPackageName())) {
					return processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same mapping as the connectivity receiver, used for polling instead of broadcasts.
	 */
	static public int getNetType(Context context){
		
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr
				.getActiveNetworkInfo();

		int netState = 127;
		if(mNetworkInfo != null && mNetworkInfo.isAvailable())  {
			int tp = mNetworkInfo.getType();
			if(tp == ConnectivityManager.TYPE_MOBILE)
			{
				netState = 1;

			}
			else if(tp == ConnectivityManager.TYPE_WIFI)
			{
				netState = 0;
			}
		}
		else
		{
			netState = 2;
		}
		return netState;
	}
	
	public  static int getNetTypeJNI(){
		if(context != null){
			return getNetType(context);
		}
		else
		{
			return 127;
		}
	}
	
	/**
	 * Pushes the current network code on demand, so native code can learn the state without
	 * waiting for a connectivity broadcast.
	 */
	public  static void updateAppStatus()
	{
		if(context == null){
			return;
		}
		
		int netType = getNetType(context);
		notifyNetState(netType,System.currentTimeMillis());
		Log.i(TAG, "updateAppStatus: netType:" + netType);
		
	}
	
	/*
	 * Returns 0 when Wi-Fi is enabled or the SIM operator is unknown,
	 * otherwise an ISP flag derived from the SIM operator code.
	 */
	public static int getISPType()
	{
		try {
			// An enabled Wi-Fi radio returns 0 even when Wi-Fi is not connected, and the SIM is
			// then never checked.
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiMgr != null)
			{
				int wifiState = wifiMgr.getWifiState();
				if(wifiState == WifiManager.WIFI_STATE_ENABLED)
				{
					Log.i("YCSDK", "SysStatusManager::getISPType: wifiState:" + wifiState);
					return 0;
				}
			}
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator= telManager.getSimOperator();
			int state = telManager.getSimState();
	        int isp = 0;
	        // Each group of operator codes maps to its own bit, 0x20, 0x02 or 0x01; e.g. a ready
	        // SIM reporting "46001" gives 0x02, while an unlisted code or a SIM not ready gives 0.
	        if (state == TelephonyManager.SIM_STATE_READY)
	        {
	        	if( operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("46020") )
	        	{
	        		isp = 0x20;
	        	}
	        	else if (operator.equals("46001") || operator.equals("46006") )
	        	{
	        		isp = 0x02;
	        	}
	        	else if(operator.equals("46003") || operator.equals("46005"))
	        	{
	        		isp = 0x01;
	        	}
	        }
        	Log.i("YCSDK", "SysStatusManager::getISPType: state:" + state + ", op:" + operator + ", isp:" + isp);
	        return isp;
		}
		catch (Exception e)
		{
			// Any exception, including the null Context before init, results in 0, the same value
			// as the Wi-Fi case.
			Log.i("YCSDK", "SysStatusManager::getISPType: Exception:" + e.getMessage());
			return 0;
		}
	}
}
