/*
 * Sends in-room analytics events through HiidoReporter, tagging each with the current room's
 * hot-line id as sid and a statistics id from the room's hot line. Every send reads RoomData's
 * current hot-line id and drops the event when it is zero or negative. The heartbeat pair shares
 * two static fields. startReportHeartBeatTimed reports once and starts a 60-second RepeatTimer
 * whose ticks stamp lastHeartBeatMillis. stopReportHeartBeatTimed stops the timer and reports the
 * seconds since that stamp, so the final partial minute is also sent. A stop without a running
 * timer does nothing.
 */
package com.zennorix.huijiao.utils.report;

import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserPresenter;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RepeatTimer;

/**
 * 用于上报房间内的信息的工具类
 */
public class InLiveRoomActionReporter {

    /**
     * Non-null only while a heartbeat loop runs; it also keeps start from creating a second timer.
     */
    private static RepeatTimer heartBeatTimer;
    /**
     * Wall-clock time of the latest heartbeat, written by start and by every tick, and read by
     * stop to size the trailing interval.
     */
    private static long lastHeartBeatMillis;

    /**
     * 上报带目标用户的事件
     *
     * @param firstMicUser 一麦用户
     * @param actUid       目标用户的uid
     * @param actUserType  目标用户的userType
     */
    public static void reportActionWithTargetUser(String eventId, int firstMicUser,
                                                  int actUid, int actUserType) {
        int sid = RoomData.getInstance().currentHotLineId();
        if (sid > 0) {
            // Judge events always send value 1, with the target user's uid and type carried in
            // moreinfo beside the first-mic user.
            HiidoReporter.reportJudge(eventId, sid, new MoreInfoGenerator()
                    .put("first_mic_user", firstMicUser)
                    .put("act_uid", actUid)
                    .put("act_user_type", actUserType)
                    .put("statistic_id", getStatisticsId())
                    .get());
        }
    }

    /**
     * 用户自己触发的事件
     *
     * @param firstMicUser 一麦用户
     */
    public static void reportAction(String eventId, int firstMicUser) {
        int sid = RoomData.getInstance().currentHotLineId();
        if (sid > 0) {
            HiidoReporter.reportJudge(eventId, sid, new MoreInfoGenerator()
                    .put("first_mic_user", firstMicUser)
                    .put("statistic_id", getStatisticsId())
                    .get());
        }
    }

    /**
     * @param firstMicUser 一麦用户
     * @param amount       消息的条数
     */
    public static void reportMessageCount(int firstMicUser, int amount) {
        int sid = RoomData.getInstance().currentHotLineId();
        if (sid > 0) {
            // The message count goes in as the event value under type amount, not in moreinfo.
            HiidoReporter.report("20013475", sid,
                    "amount", amount, new MoreInfoGenerator()
                            .put("first_mic_user", firstMicUser)
                            .put("statistic_id", getStatisticsId())
                            .get());
        }
    }

    /**
     * 上报进房的事件
     */
    public static void reportEnterLive() {
        int sid = RoomData.getInstance().currentHotLineId();
        if (sid > 0) {
            HiidoReporter.reportJudge("20013463", sid, new MoreInfoGenerator()
                    .put("ent_id", 0)
                    .put("statistic_id", getStatisticsId())
                    .get());
        }
    }

    /**
     * 主动关闭语音直播
     */
    public static void reportCloseLive() {
        int sid = RoomData.getInstance().currentHotLineId();
        if (sid > 0) {
            HiidoReporter.reportJudge("20013465", sid, new MoreInfoGenerator()
                    .put("ent_id", 0)
                    .put("statistic_id", getStatisticsId())
                    .get());
        }
    }

    /**
     * 心跳上报
     *
     * @param secondInterval  一分钟固定上报一次，其它情况时，时间跨度不固定，根据实际情况传送
     * @param entId           ent id
     * @param firstMicUser    一麦用户
     * @param userType        用户类型
     */
    private static void reportHeartBeatOnce(int secondInterval, int entId,
                                            int firstMicUser, int userType) {
        AppLogUtil.debug("InLiveRoomActionReporter", "reportHeartBeatOnce, secondInterval = " +
                secondInterval + ", entId = " + entId + ", hostId=" + firstMicUser + ", myRole=" + userType);
        // The sid check comes after the debug log, so a heartbeat with no current room is logged
        // but not sent.
        int sid = RoomData.getInstance().currentHotLineId();
        if (sid > 0) {
            HiidoReporter.report("20013467", sid, "heart", secondInterval, new MoreInfoGenerator()
                    .put("ent_id", entId)
                    .put("first_mic_user", firstMicUser)
                    .put("user_type", userType)
                    .put("statistic_id", getStatisticsId())
                    .get());
        }
    }

    /**
     * 开始心跳上报定时器
     */
    public static void startReportHeartBeatTimed(final int entId, final AudioRoomUserPresenter
            presenter) {
        if (presenter == null) {
            return;
        }
        if (heartBeatTimer == null) {
            // The host id is captured once and reused by every tick, while the role is re-read
            // from the presenter on each tick.
            final int hostId = presenter.getHostId();
            AppLogUtil.debug("InLiveRoomActionReporter", "startReportHeartBeatTimed, entId = " +
                    entId + ", hostId=" + hostId + ", myRole=" + presenter.getMyRole());
            // 先上报一次初始状态，然后开始循环上报
            reportHeartBeatOnce(0, entId, presenter.getHostId(), presenter.getMyRole());
            // Stamped right after the initial zero-interval beat, so the first tick or an early
            // stop measures from it.
            lastHeartBeatMillis = System.currentTimeMillis();
            // Ticks every 60 000 ms, and each tick reports a fixed 60 seconds rather than measured
            // time.
            heartBeatTimer = new RepeatTimer(60 * 1000L, -1, new RepeatTimer.TimerCallback() {
                @Override
                public boolean run() {
                    reportHeartBeatOnce(60, entId, hostId, presenter.getMyRole());
                    lastHeartBeatMillis = System.currentTimeMillis();
                    return true;
                }
            }).runInUIThread(false);
            heartBeatTimer.start();
        }
    }


    /**
     * 停止心跳定时器，并在最后补齐心跳（如果补上时间超过1s）
     */
    public static void stopReportHeartBeatTimed(final int entId, final AudioRoomUserPresenter
            presenter) {
        if (heartBeatTimer != null) {
            heartBeatTimer.stop();
            // Cleared before the final report so a later start builds a fresh timer; with a null
            // presenter the timer still stops but no trailing beat is sent.
            heartBeatTimer = null;
            if (presenter != null) {
                final int hostId = presenter.getHostId();
                final int myRole = presenter.getMyRole();
                AppLogUtil.debug("InLiveRoomActionReporter", "stopReportHeartBeatTimed, entId = " +
                        entId + ", hostId=" + hostId + ", myRole=" + myRole);
                // Whole seconds, truncated: 45 900 ms gives 45 and is reported, while 1 999 ms
                // gives 1 and is dropped because the check needs at least 2.
                int secondInterval = (int) ((System.currentTimeMillis() - lastHeartBeatMillis) / 1000);
                if (secondInterval > 1) {
                    reportHeartBeatOnce(secondInterval, entId, hostId, myRole);
                }
            }
        }
    }

    /**
     * Returns the hot line's report id when one is present, else 0, so events from a room without
     * one carry statistic_id 0.
     */
    public static int getStatisticsId() {
        HotLineList.HotLine hotLineInfo = RoomData.getInstance().getHotLine();
        if (hotLineInfo != null && hotLineInfo.hasReportId()) {
            return hotLineInfo.getReportId();
        }
        return 0;
    }
}
