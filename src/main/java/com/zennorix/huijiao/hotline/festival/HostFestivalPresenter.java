/*
 * Drives the host side of the spring festival activity in a hotline room. The constructor
 * registers with the event bus and reads the report duration from SpringFestivalConfigProvider.
 * startTask then runs a main-looper timer that sends a duration report once per local day. Each
 * Host1314Event raises a level-0 host to level 1, reports it when the local user is the host, and
 * rebroadcasts the change as HostLevelEvent. release must be called to unregister from the bus and
 * cancel the posted runnables.
 */
package com.zennorix.huijiao.hotline.festival;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigBean;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigProvider;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HostFestivalPresenter {

    private static final String TAG = "HostFestivalPresenter";
    private static final long MINUTE = 60 * 1000;
    /**
     * Margin added to reportDuration when startTask checks whether enough of the local day
     * remains.
     */
    private static final long NO_COVER_REPORT_WINDOW = 1 * MINUTE;

    private Handler handler;
    private Runnable stripeTask;
    private Runnable scheduleTask;

    /**
     * Raw UTC offset in ms, captured once at construction; getRawOffset excludes daylight saving.
     */
    private long timezoneOffset;
    /**
     * Delay in ms before each duration report, counted from startTask or from local midnight; it
     * is also sent as the duration of type 1 reports.
     */
    private long reportDuration;

    public HostFestivalPresenter() {
        EventBusHelper.getInstance().regist(this);
        timezoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        SpringFestivalConfigBean.HotLineLiveDurations durations = SpringFestivalConfigProvider.getInstance().getReportDurationConfig();
        // The first configured duration is in seconds, so for example 2400 becomes 2,400,000 ms;
        // an absent config or an empty list uses the 1800-second fallback.
        if (durations == null || ListUtils.size(durations.durations) <= 0) {
            reportDuration = 1800L * 1000L; // Default is 30 minutes
        } else {
            reportDuration = durations.durations.get(0) * 1000L;
        }
    }

    public void release() {
        EventBusHelper.getInstance().unregist(this);

        if (handler != null) {
            handler.removeCallbacks(stripeTask);
            handler.removeCallbacks(scheduleTask);
        }
    }

    private class ReportRequest {
        public int reportType; // 1是播主直播时长，2是播主达到1314
        public int userId;
        public long duration;
        public int targetUserId;

        public ReportRequest(int type) {
            this(type, 0);
        }

        public ReportRequest(int type, int targetUserId) {
            userId = UserIdProvider.getMyUserIdInt();
            reportType = type;
            // Any type other than 1 or 2 leaves duration and targetUserId at 0.
            switch (type) {
                case 1:
                    duration = reportDuration;
                    this.targetUserId = targetUserId;
                    break;
                case 2:
                    duration = 0;
                    this.targetUserId = targetUserId;
                    break;
            }
        }
    }

    public void startTask() {
        if (!duringFestival()) {
            return;
        }

        // Both runnables run on the main thread; handler is only created here, so release cancels
        // nothing if startTask returned early.
        handler = new Handler(Looper.getMainLooper());
        scheduleTask = new Runnable() {
            @Override
            public void run() {
                scheduleStripeTask();
            }
        };

        // Each run reports, then waits until the next local midnight, where scheduleTask waits
        // reportDuration again; this gives one report per day, reportDuration after midnight.
        stripeTask = new Runnable() {
            @Override
            public void run() {
                AppLogUtil.i(TAG, "host retain stripe");
                fetchCoverReport();

                // 设置下次0点触发
                handler.postDelayed(scheduleTask, getMillisUntilNextDay());
            }
        };

        // 距离0点的剩余时间足够完成上报时长时，才安排上报
        if (getMillisUntilNextDay() >= reportDuration + NO_COVER_REPORT_WINDOW) {
            // With a 30-minute duration at 23:20 local time, 40 minutes remain, which is at least
            // 31, so the report fires at 23:50. At 23:40 no timer starts at all, including the
            // daily cycle.
            scheduleStripeTask();
        }
    }

    /**
     * 上报听众送1314
     */
    private void reportLevelUp(int targetUserId) {
        // onHandleEvent calls this before it sets level 1; if the order were reversed, this guard
        // would always return.
        if (getHostFestivalLevel() != 0) {
            // 不是刚刚升级，不需要再上报同步接口
            return ;
        }

        StringCallback callback = new StringCallback() {
            @Override
            protected boolean onSuccess(String response) {
                return onSuccessResponse(response);
            }

            protected boolean onSuccessResponse(String response) {
                AppLogUtil.i(TAG, "上报赠送1314成功");
                ToastUtils.showToast(getPendantTips());
                return false;
            }

            @Override
            protected boolean onFail(String response) {
                AppLogUtil.e(TAG, "上报赠送1314失败");
                return false;
            }
        };

        sendReport(new ReportRequest(2, targetUserId), callback);
    }

    private void fetchCoverReport() {
        StringCallback callback = new StringCallback() {
            @Override
            protected boolean onSuccess(String response) {
                return onSuccessResponse(response);
            }

            protected boolean onSuccessResponse(String s) {
                JSONObject obj = JsonUtil.toObject(s);
                if (obj == null) {
                    AppLogUtil.e(TAG, "wrong http response");
                    return false;
                }

                Boolean redundant = obj.getBoolean("redundant");
                // Only an explicit false shows the tips toast; a missing redundant field takes the
                // else branch, the same as true.
                if (redundant != null && !redundant) {
                    SpringFestivalConfigBean.HotLineLiveDurations durations = SpringFestivalConfigProvider.getInstance().getReportDurationConfig();
                    if (durations != null) {
                        ToastUtils.showToast(durations.tips);
                    }

                    AppLogUtil.i(TAG, "获得春节专属直播封面");
                } else {
                    AppLogUtil.i(TAG, "重复上报的直播封面请求 " + redundant);
                }
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                AppLogUtil.e(TAG, "上报获得直播封面失败 " + s);
                return false;
            }
        };

        sendReport(new ReportRequest(1), callback);
    }

    private void scheduleStripeTask() {
        handler.postDelayed(stripeTask, reportDuration);
    }

    public boolean duringFestival() {
        return SpringFestivalConfigProvider.getInstance().isInFestival();
    }

    private long getLocalTime() {
        return System.currentTimeMillis() + timezoneOffset;
    }

    private long getTimeOfDay() {
        // Milliseconds since local midnight. For example, with a +8h offset, 16:00 UTC adds up to
        // a whole day, so the result is 0.
        return getLocalTime() % (24 * 3600 * 1000);
    }

    private long getMillisUntilNextDay() {
        // Ranges from 1 up to 86,400,000; exactly at local midnight it returns a full day.
        return 24 * 3600 * 1000 - getTimeOfDay();
    }

    public int getHostFestivalLevel() {
        int level = 0;
        // A missing hot line counts as level 0.
        HotLineList.HotLine line = RoomData.getInstance().getHotLine();
        if (line != null) {
            level = line.getLevel();
        }

        return level;
    }

    public String getHostPortraitPendantUrl(int level) {
        if (!duringFestival() || level <= 0) {
            return null;
        }

        SpringFestivalConfigBean.EmceePendant emceePendant = SpringFestivalConfigProvider.getInstance().getPendantUrlConfig();
        String retUrl = null;
        // Keeps the bigUrl of the last entry with a matching level. If nothing matches, it falls
        // back to the final entry, so levels 1, 2, 3 looked up with level 5 give level 3's bigUrl.
        if (emceePendant != null && ListUtils.size(emceePendant.emceePendantLevel) > 0) {
            List<SpringFestivalConfigBean.EmceePendantLevel> emceePendantLevelList = emceePendant.emceePendantLevel;
            for (SpringFestivalConfigBean.EmceePendantLevel pendantLevel : emceePendantLevelList) {
                if (pendantLevel.level == level) {
                    retUrl = pendantLevel.bigUrl;
                }
            }

            if (retUrl == null) {
                retUrl = emceePendantLevelList.get(emceePendantLevelList.size() - 1).bigUrl;
            }
        }

        return retUrl;
    }

    private String getPendantTips() {
        String retStr = null;
        SpringFestivalConfigBean.EmceePendant emceePendant = SpringFestivalConfigProvider.getInstance().getPendantUrlConfig();
        if (emceePendant != null) {
            retStr = emceePendant.tips;
        }

        return retStr;
    }

    private void postLevelEvent(int level) {
        HostLevelEvent event = new HostLevelEvent();
        event.level = level;
        EventBusHelper.getInstance().post(event);
    }

    private void sendReport(ReportRequest reportRequest, StringCallback callback) {
        new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("report/activityReport.html"))
                .runOnUiThread(false)
                .addParam("reportType", reportRequest.reportType)
                .addParam("duration", reportRequest.duration)
                .addParam("targetUserId", reportRequest.targetUserId)
                .setCallback(callback)
                .build()
                .execute();
    }

    /**
     * 听众送1314，播主等级设置为1
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(Host1314Event event) {
        AppLogUtil.i(TAG, "host recv 1314");
        // Only the first 1314 event seen at level 0 has any effect; once the level is 1, later
        // events are ignored.
        if (getHostFestivalLevel() == 0) {
            RoomUser roomUser = RoomData.getInstance().getHost();
            int targetUid = 0;
            if (roomUser != null) {
                targetUid = roomUser.getUserId();
            }
            // A missing host leaves targetUid at 0, and the report is sent only when the local
            // user is the host.
            if (targetUid == UserIdProvider.getMyUserIdInt()) {
                reportLevelUp(targetUid);
            }

            // The level is set and HostLevelEvent is posted for every viewer, after reportLevelUp
            // has already seen level 0.
            HotLineList.HotLine line = RoomData.getInstance().getHotLine();
            if (line != null) {
                line.setLevel(1);
            }

            postLevelEvent(1);
        }
    }
}
