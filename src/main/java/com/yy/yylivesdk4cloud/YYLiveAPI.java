/*
 * Every engine call forwards to the static YYLiveNative bridge. The instance itself holds only the
 * player, the publisher and the handler list. initWithAppId reads the device facts from Build and
 * Settings and passes this instance as the dispatcher, through which the bridge registers, removes
 * and collects the handlers.
 */
package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.ArrayList;

/**
 * The live voice SDK's entry point: one instance per process that starts the engine, joins and
 * leaves the media session, and hands out the player and publisher. The engine's notifications
 * are sent to every registered Handler, with msg.what the YYLiveNotification type.
 */
public class YYLiveAPI implements YYLiveNative.NotificationDispatcher {

    /**
     * Created eagerly at class load; the private constructor leaves this as the only instance.
     */
    private static final YYLiveAPI INSTANCE = new YYLiveAPI();

    /**
     * Made once with the singleton, so every call to getPlayer and getPublisher returns the same
     * objects across init and deInit.
     */
    private final YYLivePlayer player = new YYLivePlayer();
    private final YYLivePublisher publisher = new YYLivePublisher();
    /**
     * Every access is synchronized on the list itself, since the dispatcher methods may be called
     * from other threads.
     */
    private final ArrayList<Handler> handlers = new ArrayList<>();

    private YYLiveAPI() {
    }

    public static YYLiveAPI sharedInstance() {
        return INSTANCE;
    }

    public static void enableLog(boolean enable, int level, String logPath, IYYLogCallback callback) {
        // The bridge takes the callback before the level, so the arguments are reordered here.
        YYLiveNative.enableLog(enable, callback, level, logPath);
    }

    public int initWithAppId(long appId, long sceneId, Context context) {
        YYDeviceInfo info = new YYDeviceInfo();
        info.osVersion = Build.VERSION.RELEASE;
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        // The device id is ANDROID_ID. imsi is never set and goes to the engine as 0.
        info.deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.appInfo = context.getPackageName();
        // Returns the engine's int result unchanged.
        return YYLiveNative.init(appId, sceneId, context, info, this);
    }

    public void deInit() {
        YYLiveNative.fini();
    }

    public String getVersion() {
        return YYLiveNative.getVersion();
    }

    public YYLivePlayer getPlayer() {
        return player;
    }

    public YYLivePublisher getPublisher() {
        return publisher;
    }

    public void joinMedia(long uid) {
        // The uid-only form joins with 0 for both sid and subSid.
        YYLiveNative.joinMedia(uid, 0, 0);
    }

    public void joinMedia(long uid, long sid, long subSid) {
        YYLiveNative.joinMedia(uid, sid, subSid);
    }

    public void joinMedia(String uid, long sid, long subSid) {
        YYLiveNative.joinMedia(uid, sid, subSid);
    }

    public void leaveMedia() {
        YYLiveNative.leaveMedia();
    }

    public void updateToken(byte[] token) {
        // Forwards only the token bytes; the second argument is always null.
        YYLiveNative.updateToken(token, null);
    }

    public void setUserRole(int role) {
        YYLiveNative.setUserRole(role);
    }

    public void enableLowLatency(boolean enable) {
        YYLiveNative.enableLowLatency(enable);
    }

    public void setAreaType(int areaType) {
        YYLiveNative.setAreaType(areaType);
    }

    @Override
    public void registerNotificationHandler(Handler handler) {
        synchronized (handlers) {
            // Null handlers and duplicates are ignored, so a handler appears at most once, and a
            // single unregister removes it.
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    @Override
    public void unregisterNotificationHandler(Handler handler) {
        synchronized (handlers) {
            // Removing a handler that is absent, or null, leaves the list unchanged.
            handlers.remove(handler);
        }
    }

    @Override
    public Object[] collectNotificationHandlers() {
        synchronized (handlers) {
            // Returns a new array, so the caller can iterate it without the lock while handlers
            // register or unregister.
            return handlers.toArray();
        }
    }
}
