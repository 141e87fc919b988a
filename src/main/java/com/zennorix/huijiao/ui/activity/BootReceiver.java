/*
 * Handles two broadcasts. A restart action briefly wakes the CPU, and a connectivity change keeps
 * a daily tally of connected time in shared preferences. The key "begintime" marks when the
 * current connected stretch began. "AvailableTime" adds up the elapsed seconds each time the
 * network is lost, and "havereport" allows one upload per day. A new calendar day clears all of
 * these. When a network appears, the clock restarts and, if nothing was reported today, the tally
 * is uploaded once; a failed upload clears the flag so a later change retries.
 */
package com.zennorix.huijiao.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BootReceiver extends BroadcastReceiver {
    /**
     * Active network from the latest connectivity broadcast; if the ConnectivityManager lookup
     * returns null, it keeps the value it held before.
     */
    private NetworkInfo networkInfo;
    
	@Override
	public void onReceive(Context context, Intent intent)
	{
        String action = intent.getAction();
		if("com.zennorix.action.restart".equals(action))
		{
			LogUtils.i("BooReceiver", "restart alarm " + intent.getLongExtra("time", 0));
			PowerManager.WakeLock wl = null;

			PowerManager pm = (PowerManager) BLHJApplication.instance.getSystemService(Context.POWER_SERVICE);
			if(pm != null) {
				wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKEUP_ACTION");
				// The 10-second timeout is what releases this wake lock, because release() is not
				// called here.
				wl.acquire(10000);
			}
			long begTime = System.currentTimeMillis();
			if(wl != null){
				LogUtils.i("BooReceiver", "是否在唤醒状态："+wl.isHeld()+"耗时："+(System.currentTimeMillis() - begTime));
			}
		}
     
        if("android.net.conn.CONNECTIVITY_CHANGE".equals(action)){//网络状态改变
            LogUtils.d("pushutil", "网络状态已经改变");
            ConnectivityManager cm = (ConnectivityManager) BLHJApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }
            if(ContextUtil.getSP().getLong("addUMengTime", 0) == 0){
                ContextUtil.getSPEditor().putLong("addUMengTime", 0).commit();
            }
            // Sets a baseline on first use, so the day check and the elapsed-seconds maths below
            // have a start time instead of 0.
            if(ContextUtil.getSP().getLong("begintime", 0) == 0){
                ContextUtil.getSPEditor().putLong("begintime", System.currentTimeMillis()).commit();
            }
            if(ContextUtil.getSP().getLong("AvailableTime", 0) == 0){
                ContextUtil.getSPEditor().putLong("AvailableTime", 0).commit();
            }
            if(ContextUtil.getSP().getString("havereport", "").equals("")){
                ContextUtil.getSPEditor().putString("havereport", "").commit();
            }

            //如果换成了一天则把可用时间清零
            if(!isSameDayOfMillis( System.currentTimeMillis(), ContextUtil.getSP().getLong("begintime", 0))){
                // Clearing "havereport" allows one fresh upload on the new day, and begintime
                // restarts from now, so earlier time is not carried over.
                ContextUtil.getSPEditor().putString("havereport", "").commit();
                ContextUtil.getSPEditor().putLong("begintime", System.currentTimeMillis()).commit();
                ContextUtil.getSPEditor().putLong("AvailableTime", 0).commit();
                ContextUtil.getSPEditor().putLong("addUMengTime", 0).commit();

                LogUtils.d("pushutil", "新的一天");

            }
            // With no network, the time since begintime is added to the total and nothing is
            // reported.
            if(networkInfo == null) {//没有可用网络

                // Each millisecond value is divided to whole seconds before subtracting; for
                // example, begintime 10:00:00 and now 10:05:00 gives 300, added to AvailableTime.
                long lasttime = System.currentTimeMillis()/1000 - ContextUtil.getSP().getLong("begintime", 0)/1000;
                LogUtils.d("pushutil", "lasttime:" + lasttime);
                long alltime = lasttime + ContextUtil.getSP().getLong("AvailableTime", 0);
                LogUtils.d("pushutil", "alltime:" + alltime);
                ContextUtil.getSPEditor().putLong("AvailableTime", alltime).commit();
                LogUtils.d("pushutil", "atime:" + ContextUtil.getSP().getLong("AvailableTime", 0));
                LogUtils.d("pushutil", "没有可用网络");
                return;
            }
            // Once connected, begintime moves to now, so the next loss of network measures only
            // this connected stretch.
            if (networkInfo != null && networkInfo.isAvailable()) {//网络可用
                ContextUtil.getSPEditor().putLong("begintime", System.currentTimeMillis()).commit();

                LogUtils.d("pushutil", "网络可用：" + networkInfo.getTypeName());

                if(ContextUtil.getSP().getString("havereport", "").equals("")) {//为空才上报

                    // The flag is set before the asynchronous upload, so another broadcast
                    // arriving mid-request does not send a second report; onFail clears it again.
                    ContextUtil.getSPEditor().putString("havereport", "havereport").commit();
                    long time = ContextUtil.getSP().getLong("AvailableTime", 0);
                    // An empty tally is sent as 10 seconds, so live_time is never reported as 0.
                    if (time == 0) {
                        time = 10;
                    }
                    LogUtils.d("pushutil", "进入上报：" + time);
                    // Sends the extra pairs step=connect and live_time=<seconds> with the "NETEST"
                    // event.
                    LogReporter.uploadRealTimeHaveCommHeadWithCallback("NETEST", new NetCallback() {
                        @Override
                        public boolean onSuccess(JSONObject jsonObject) {
                            LogUtils.d("pushutil", "net change report success");

                            // execAddUmengAtTime is compared as a seconds-of-day threshold; for
                            // example, 32400 passes from 09:00:00 onward, and 0 or less disables
                            // the branch.
                            if (ContextUtil.getSP().getInt("execAddUmengAtTime", 0) > 0 &&
                                    getTodaySecondTimeStamp(System.currentTimeMillis()) >= ContextUtil.getSP().getInt("execAddUmengAtTime", 0)) {

                                String umchannel = "";
                                ApplicationInfo appInfo = null;
                                try {
                                    appInfo = BLHJApplication.instance.getPackageManager()
                                            .getApplicationInfo(BLHJApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
                                    umchannel = appInfo.metaData.getString("UMENG_CHANNEL");
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                                // Values 0, 1 and 2 pass and are incremented below, so the counter
                                // stops at 3; from then on this returns early.
                                if (ContextUtil.getSP().getLong("addUMengTime", 0) <= 2){
                                    LogUtils.i("BooReceiver","需要命中惰性用户");
                                }else {
                                    return false;
                                }
                                long times = ContextUtil.getSP().getLong("addUMengTime", 0);
                                times++;
                                ContextUtil.getSPEditor().putLong("addUMengTime", times).commit();
                                LogUtils.i("BooReceiver","需要命中惰性用户上传log完成");

                            }
                            return false;
                        }

                        @Override
                        public boolean onFail(JSONObject jsonObject) {
                            LogUtils.d("pushutil", "net change report error");
                            // Re-opens the daily slot so the next connectivity change tries the
                            // upload again.
                            ContextUtil.getSPEditor().putString("havereport", "").commit();
                            return false;
                        }
                    }, "step", "connect", "live_time", time);
                }
            }else {
                // The network exists but is not available: the time is added up the same way as
                // the no-network case above.
                long lasttime = System.currentTimeMillis()/1000 - ContextUtil.getSP().getLong("begintime", 0)/1000;
                long alltime = lasttime + ContextUtil.getSP().getLong("AvailableTime", 0);
                ContextUtil.getSPEditor().putLong("AvailableTime", alltime).commit();
                LogUtils.d("pushutil", "没有可用网络");
                return;
            }
        }
	}
	
    @SuppressLint("SimpleDateFormat")
	public boolean isSameDayOfMillis(final long ms1, final long ms2) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String sd1 = sf.format(new Date(ms1));
        String sd2 = sf.format(new Date(ms2));
 
        LogUtils.d("pushutil", "sd1" + sd1);
        LogUtils.d("pushutil", "sd2" + sd2);

        if (sd1.equals(sd2)) {
            return true;
        }

        return false;
    }

    // Seconds elapsed since midnight for the given time
    @SuppressLint("SimpleDateFormat")
    public static int getTodaySecondTimeStamp(final long ms) {

        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        String sd = sf.format(new Date(ms));
        String arr[] = sd.split(":");

        List<Integer> nums = new ArrayList<Integer>(3);
        for(int i = 0; i < arr.length;i++){
            nums.add(Integer.parseInt(arr[i]));
        }
        // For example, "01:02:03" becomes 3600·1 + 60·2 + 3 = 3723.
        return 60 * 60 * nums.get(0) + 60 * nums.get(1) + nums.get(2);
    }
}
