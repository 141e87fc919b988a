/*
 * Keeps a per-channel presence log for the statistics SDK. It sends an event when the user joins a
 * channel, switches sub-channel or leaves, when the app changes visibility while in a room, and
 * after each three minutes in one state. These moments arrive as EventBus events on the main
 * thread, subscribed when the single instance is built. Shared fields hold the channel, the start
 * times of the visibility state and of the join, and a session id for each. reportStatistic
 * derives durations from them, so handlers report before resetting them. Handlers cancel both
 * three-minute tasks before scheduling one, so at most one is pending.
 */
package com.zennorix.huijiao.utils.taskexecutor;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.model.ToggleEvent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.e;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartbeatHiidoReportUtil {
    /**
     * Last known visibility; stays false until the first in-room visibility event sets it.
     */
    private boolean isForeground;
    /**
     * Seconds, from nowSeconds, when the current foreground or background stretch began; the
     * reported dr counts from here.
     */
    private long lastStateTime;
    /**
     * Seconds when the current channel or sub-channel was joined; the reported tdr counts from
     * here.
     */
    private long joinTime;
    /**
     * Regenerated whenever lastStateTime is reset, so each visibility stretch gets its own sessid.
     */
    private String stateSessionId;
    private String joinSessionId;
    /**
     * Cached device id and mac, fetched from HiidoSDK until a non-empty value comes back.
     */
    private String deviceId;
    private String mac;
    /**
     * Zero means no channel: reportStatistic refuses to send, and leaving resets it to zero.
     */
    private long channelId;
    private long subChannelId;
    /**
     * True until the first in-room visibility event, which only records the state and sends
     * nothing.
     */
    private boolean firstEvent = true;
    /**
     * Built eagerly at class load, so the constructor's EventBus registration happens when the
     * class is first used.
     */
    private static HeartbeatHiidoReportUtil instance = new HeartbeatHiidoReportUtil();

    /**
     * Only forces the instance to exist, which registers the subscriptions.
     */
    public static void init() {
        getInstance();
    }

    public static HeartbeatHiidoReportUtil getInstance() {
        synchronized (HeartbeatHiidoReportUtil.class) {
            if (instance == null) {
                instance = new HeartbeatHiidoReportUtil();
            }
        }
        return instance;
    }

    /**
     * Unregisters and cancels both pending timeouts but leaves the static instance in place.
     */
    public void release() {
        synchronized (HeartbeatHiidoReportUtil.class) {
            EventBusHelper.getInstance().unregist(this);
            TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
            TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
        }
    }
    private HeartbeatHiidoReportUtil() {
        EventBusHelper.getInstance().regist(this);
        // channelId is still 0 here, so both initial session ids mix in a zero channel.
        joinTime = lastStateTime = nowSeconds();
        stateSessionId = generateSessionId(lastStateTime);
        joinSessionId = generateSessionId(joinTime);
    }

    /**
     * Runs after three minutes in the foreground and chains the next three-minute report.
     */
    private Runnable foregroundTimeoutTask = new Runnable() {
        @Override
        public void run() {
            sendForegroundLastTask();  // 前台活跃3分钟后继续上报
        }
    };
    private Runnable backgroundTimeoutTask = new Runnable() {
        @Override
        public void run() {
            sendBackgroundLastTask();  // 后台活跃3分钟后继续上报
        }
    };

    /**
     * elapsedRealtime counts since boot, including deep sleep, and ignores wall-clock changes, so
     * durations never go backwards.
     */
    private long nowSeconds() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppVisibleChange(ToggleEvent event) {
        // Visibility changes outside a room are ignored entirely, without touching isForeground or
        // firstEvent.
        if (!isInRoom()) {
            return;
        }
        AppLogUtil.debug("HearbeatHiidoReportUtil_debug",
                "on app visible change.");
        if (firstEvent) {
            // 第一次监听可见性变化，无需上报
            firstEvent = false;
            isForeground = event.enabled;
            return;
        } else {
            // Only a real transition reports; a repeated foreground event just cancels the
            // background task and leaves any pending foreground task alone.
            if (event.enabled) {
                TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
                if (!isForeground) {
                    // Sent before lastStateTime is reset below, so dr covers the background
                    // stretch that just ended.
                    reportMoveToForeground();
                    TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
                    TaskScheduler.getInstance().scheduledDelayed(foregroundTimeoutTask,
                            180000);
                }
            } else {
                TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
                if (isForeground) {
                    reportMoveToBackground();
                    TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
                    TaskScheduler.getInstance().scheduledDelayed(backgroundTimeoutTask,
                            180000);
                }
            }
            // Every later in-room event restarts the state clock and session, even when visibility
            // did not change.
            lastStateTime = nowSeconds();
            stateSessionId = generateSessionId(lastStateTime);
            isForeground = event.enabled;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveChannel(LeaveChannelEvent event) {
        AppLogUtil.debug("HearbeatHiidoReportUtil_debug",
                "on leave.");
        if (isForeground) {
            AppLogUtil.info("HearbeatHiidoReportUtil", "leave channel foreground report");
        } else {
            AppLogUtil.info("HearbeatHiidoReportUtil", "leave channel background report");
        }
        // Timeouts are cancelled first so no periodic report fires after the exit.
        TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
        TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
        // Sent while channelId still holds the old channel; zeroing it afterwards makes later
        // reports bail out until the next join.
        reportExit(isForeground);// 离开时上报当前状态
        subChannelId = 0;
        channelId = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinChannel(JoinChannelEvent event) {
        AppLogUtil.debug("HearbeatHiidoReportUtil_debug",
                "on join.");
        // A join with channel id 0 is ignored.
        if (event.channelId != 0) {
            if (channelId == event.channelId) {
                // Same channel means a sub-channel switch: the exit goes out with the old
                // sub-channel and old times before they are overwritten below.
                reportExitSubChannel();// 在同一频道中，切换子频道需要上报离开上一子频道
            }
            channelId = event.channelId;
            // A zero sub-channel id falls back to the channel id, e.g. a join of (500, 0) reports
            // subsid 500.
            subChannelId = event.subChannelId != 0 ? event.subChannelId : event.channelId;
            joinTime = lastStateTime = nowSeconds();
            // Session ids are generated after channelId is updated, so they mix in the new
            // channel.
            stateSessionId = generateSessionId(lastStateTime);
            joinSessionId = generateSessionId(joinTime);
            TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
            TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
            if (isForeground) {
                TaskScheduler.getInstance().scheduledDelayed(foregroundTimeoutTask, 180000);
            } else {
                TaskScheduler.getInstance().scheduledDelayed(backgroundTimeoutTask, 180000);
            }
            // Sent after the times are reset, so the join report carries dr and tdr near 0 and
            // btype 0 whatever the visibility.
            reportByJoined();// 加入频道上报初始状态
        }
    }

    private void reportMoveToForeground() {
        if (isInRoom()) {
            AppLogUtil.info("HearbeatHiidoReportUtil", "in channel, move foreground");
            reportStatistic(5, false);// 从后台切回到前台时上报上一后台状态
        }
    }

    private void reportMoveToBackground() {
        if (isInRoom()) {
            AppLogUtil.info("HearbeatHiidoReportUtil", "in channel, move background");
            // Type 4 with btype 0 describes the foreground stretch that is ending; type 5 above
            // reports the ended background stretch with btype 1.
            reportStatistic(4, true);// 从前台切换到后台时上报上一前台状态
        }
    }

    private void sendForegroundLastTask() {
        AppLogUtil.info("HearbeatHiidoReportUtil", "sendFgLastTask after foreground last 3 min");
        // Type 1 is the periodic beat; state times are not reset, so dr keeps growing, about 180,
        // 360, 540 seconds over an unchanged foreground stay.
        reportStatistic(1, true);// 前台上报后，每3分钟上报一次心跳
        TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
        TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
        TaskScheduler.getInstance().scheduledDelayed(foregroundTimeoutTask, 180000);
    }

    private void sendBackgroundLastTask() {
        AppLogUtil.info("HearbeatHiidoReportUtil", "sendBgLastTask after background last 3 min");
        reportStatistic(1, false);// 后台上报后，每3分钟上报一次心跳
        TaskScheduler.getInstance().removeCallbacks(foregroundTimeoutTask);
        TaskScheduler.getInstance().removeCallbacks(backgroundTimeoutTask);
        TaskScheduler.getInstance().scheduledDelayed(backgroundTimeoutTask, 180000);
    }

    private void reportExit(boolean isForeground) {
        reportStatistic(3, isForeground);// 上报当前瞬间状态（前后台状态）
    }

    private void reportExitSubChannel() {
        AppLogUtil.info("HearbeatHiidoReportUtil", "reportExitSubChannel"
        );
        reportExit(isForeground);// 在同一频道中，切换子频道需要上报离开上一子频道
    }

    private void reportByJoined() {
        AppLogUtil.info("HearbeatHiidoReportUtil", "reportByJoined");
        reportStatistic(2, true);// 加入频道上报初始状态
    }

    /**
     * Synchronized with generateSessionId on this instance. Example: joined at 100 s, moved to
     * background at 250 s, report at 430 s gives dr 180 and tdr 330.
     */
    private synchronized void reportStatistic(int type, boolean isForeground) {
        if (channelId == 0) {
            AppLogUtil.info("HearbeatHiidoReportUtil", "上报参数为频道号为0，终止上报");
            return;
        }
        e event = new e();
        long nowSeconds = nowSeconds();
        long duration = nowSeconds - lastStateTime;
        long duration2 = nowSeconds - joinTime;
        event.put("type", String.valueOf(type));
        // btype is 0 for foreground and 1 for background; type and dr go in as strings while tdr
        // stays a long.
        event.put("btype", isForeground ? "0" : "1");
        event.put("appkey", getAppKey());
        event.put("ver", getAppVersion());
        event.put("uid", getUserId());
        event.put("imei", getDeviceId2());
        event.put("mac", getMac2());
        event.put("hdid", getHdid2());
        event.put("sid", channelId);
        event.put("subsid", subChannelId);
        event.put("net", getNetworkType());
        event.put("source", getUmengChannel());
        event.put("sessid", stateSessionId);
        event.put("dr", String.valueOf(duration));
        event.put("tsed", joinSessionId);
        event.put("tdr", duration2);
        Map<String,String> map = new HashMap<>();
        map.put("categoryid",getCategoryId());
        // Only the periodic type-1 beat adds the room's entry source to info; every report carries
        // the category id.
        if (type == 1) {
            map.put("from",String.valueOf(getEnterSource()));
        }
        event.put("info", JSON.toJSONString(map));
        AppLogUtil.info("HearbeatHiidoReportUtil", "statistic content:" + event.toString());
        sendReport(event);
    }

    private void sendReport(e event) {
        try {
            AppLogUtil.debug("HearbeatHiidoReportUtil_debug",
                    "sendChannelDo");
            // Any Throwable from the SDK is caught and logged, so a failed send never reaches the
            // caller.
            HiidoSDK.instance().reportStatisticContentTemporary("sjyychndo", event);
        } catch (Throwable tr) {
            AppLogUtil.error("HiidoSDK sendChannelDo ", tr.getMessage());
        }
    }

    private boolean isInRoom() {
        if (RoomData.isInRoom()) {
            return true;
        }
        return false;
    }

    /**
     * 获取房间进房来源
     */
    private String getEnterSource() {
        if (RoomData.isInRoom()) {
            return RoomData.getInstance().getLiveEnterSrc();
        }
        return "";
    }

    private String getCategoryId() {
        if (RoomData.isInRoom()) {
            return RoomData.getInstance().getHotlineDirectTypeId()+"";
        }
        return "0";
    }

    /**
     * The suffix nextInt(8999)+1000 ranges from 1000 to 9998, which makes ids built in the same
     * second unlikely to match.
     */
    private synchronized String generateSessionId(long id) {
        String sessionId = String.valueOf(id) + getDeviceId2() + channelId
                + String.valueOf(new Random().nextInt(8999) + 1000);
        return shortMd5(sessionId);
    }

    private String getAppKey() {
        return ContextUtil.getMetaValue("HIIDO_APPKEY");
    }

    private String getAppVersion() {
        return ContextUtil.getAppVersion();
    }

    private int getUserId() {
        return UserConfig2.getMyUserIdInt();
    }

    /**
     * A result longer than 25 chars, such as a 32-char digest, is cut to the 16 chars at indexes 8
     * to 23; shorter or empty results pass through.
     */
    private String shortMd5(String sessionId) {
        String md5 = ContextUtil.MD5(sessionId);
        if (StringUtils.isNotEmpty(md5) && md5.length() > 25) {
            return md5.substring(8, 24);
        }
        return md5;
    }

    /**
     * Retried on each call until HiidoSDK returns a non-empty id, then cached; the hdid below is
     * fetched every time.
     */
    private String getDeviceId2() {
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = HiidoSDK.instance().getDeviceId(BLHJApplication.instance);
        }
        return deviceId;
    }

    private String getMac2() {
        if (StringUtils.isEmpty(mac)) {
            mac = HiidoSDK.instance().getMac(BLHJApplication.instance);
        }
        return mac;
    }

    private String getHdid2() {
        return HiidoSDK.instance().getHdid(BLHJApplication.instance);
    }

    private String getNetworkType() {
        return String.valueOf(NetworkUtil.getNetworkType(BLHJApplication.instance));
    }

    private String getUmengChannel() {
        return ContextUtil.getMetaValue("UMENG_CHANNEL");
    }

}
