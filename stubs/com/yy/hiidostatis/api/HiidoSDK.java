// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis), an in-house service no registry
// serves: reports go nowhere (they are only logged at debug level), and the device ids come from
// the device itself.
package com.yy.hiidostatis.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

public class HiidoSDK {
    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK instance = new HiidoSDK();

    private final Options options = new Options();

    public static HiidoSDK instance() {
        return instance;
    }

    /** Launch options; the app points them at a test server outside production. */
    public static class Options {
        public int a_4 = 1;
        public String d;
    }

    public Options getOptions() {
        return options;
    }

    public void appStartLaunchWithAppKey(Context context, String appKey, String from, String channel, d uidProvider) {
        Log.d(TAG, "launch appKey=" + appKey + " channel=" + channel);
    }

    public void registerActivityLifecycleMonitor(Context context) {
    }

    /** Never null: callers put it into request headers. */
    public String getHdid(Context context) {
        return getDeviceId(context);
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getMac(Context context) {
        // What Android reports to apps for the Wi-Fi MAC since Android 6.
        return "02:00:00:00:00:00";
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        log("times", eventId + "/" + label);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        log("times", eventId + "/" + label + " " + property);
    }

    public void reportCountEvent(long uid, String eventId, long count) {
        log("count", eventId + "=" + count);
    }

    public void reportCountEvent(long uid, String eventId, long count, String label) {
        log("count", eventId + "=" + count + " " + label);
    }

    public void reportSuccess(long uid, String channel, String event, long timeSpent, Map<String, String> extra) {
        log("success", channel + "/" + event + " " + timeSpent + "ms");
    }

    public void reportFailure(long uid, String channel, String event, String reason, String msg, Map<String, String> extra) {
        log("failure", channel + "/" + event + " " + reason + " " + msg);
    }

    public void reportReturnCode(int scode, String uri, long timeSpent, String code) {
        log("returnCode", scode + " " + uri + " " + code);
    }

    public void reportLogin(long uid) {
        log("login", String.valueOf(uid));
    }

    public void reportPushToken(String token) {
        log("pushToken", token);
    }

    public void reportStatisticContent(String act, e content) {
        log(act, String.valueOf(content));
    }

    public void reportStatisticContentTemporary(String act, e content) {
        log(act, String.valueOf(content));
    }

    private static void log(String kind, String what) {
        Log.d(TAG, kind + ": " + what);
    }
}
