/*
 * Singleton that adds up, per user, the seconds spent in hotline rooms during the festival and
 * picks a chat message background from configured start thresholds. enterHotline loads the stored
 * total and starts an uptime clock. exitHotline adds the session's seconds to the stored total,
 * and getRoommsgBackgound reads the running total. Outside the festival, enterHotline resets the
 * stored total once config is present.
 */
package com.zennorix.huijiao.hotline.festival;

import android.os.SystemClock;

import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigBean;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfigProvider;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.List;

public class ListenTimeTracker {

    /**
     * Uptime in ms at enterHotline; 0 means no session is running.
     */
    private long startTime = 0;
    private long accumulatedSeconds = 0;

    /**
     * Empty runnable used only as the object passed to both TaskExecutor.removeTask and execute,
     * so each new background timer is queued under it after the previous one is removed.
     */
    private Runnable pendingTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    private ListenTimeTracker() {

    }

    public static ListenTimeTracker getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ListenTimeTracker instance = new ListenTimeTracker();
    }

    private SpringFestivalConfigProvider getConfigProvider() {
        return SpringFestivalConfigProvider.getInstance();
    }

    private String getListenTimesKey() {
        return "audiolive_listen_times" + UserIdProvider.getMyUserIdInt();
    }

    public void enterHotline() {
        if (!getConfigProvider().isInFestival()) {
            if (getConfigProvider().hasConfig()) {
                ContextUtil.setLongConfig(getListenTimesKey(), 0);
            }
            return;
        }

        startTime = SystemClock.uptimeMillis();
        accumulatedSeconds = ContextUtil.getLongConfig(getListenTimesKey(), 0);
        // Index -1 makes updateBackground start its scan at entry 0.
        updateBackground(-1, startTime);
    }

    private void scheduleBackgroundTask(long delaySeconds, final int index) {
        TaskExecutor.removeTask(pendingTask);
        TaskExecutor.execute(pendingTask, new Runnable() {
            @Override
            public void run() {
                updateBackground(index, SystemClock.uptimeMillis());
            }
        }, delaySeconds * 1000);
    }

    private void updateBackground(int index, long nowMillis) {
        SpringFestivalConfigBean.ChatBackground background = getConfigProvider().getChatBackgroundConfig();
        if (background == null) {
            return;
        }

        List<SpringFestivalConfigBean.ChatBackgroundConfig> list = background.chatBackgroundConfig;
        if (ListUtils.size(list) == 0) {
            return;
        }
        long totalSeconds = accumulatedSeconds;
        if (0 != startTime) {
            totalSeconds = accumulatedSeconds + (nowMillis - startTime) / 1000;
        }

        // Skip the backgrounds already reached and schedule the next one
        do {
            index++;
            if (index >= list.size()) {
                return;
            }
        } while (totalSeconds >= list.get(index).start);

        // Take starts of 0, 600 and 1800 with a total of 700 seconds: entries 0 and 1 are skipped,
        // and the timer fires in 1100 s with index 2. That later run finds no further entry and
        // stops. The scan relies on entries being sorted by ascending start.
        scheduleBackgroundTask(list.get(index).start - totalSeconds, index);
    }

    public void exitHotline() {
        if (!getConfigProvider().isInFestival()) {
            accumulatedSeconds = startTime = 0;
            return;
        }

        if (0 >= startTime) {
            accumulatedSeconds = startTime = 0;
            return;
        }

        // Counts whole seconds only: 125,999 ms counts as 125, so with 300 already stored the new
        // total is 425.
        long thisTimeSeconds = (SystemClock.uptimeMillis() - startTime) / 1000;
        ContextUtil.setLongConfig(getListenTimesKey(), accumulatedSeconds + thisTimeSeconds);

        if (pendingTask != null) {
            TaskExecutor.removeTask(pendingTask);
        }
        accumulatedSeconds = startTime = 0;
    }

    public String getRoommsgBackgound() {
        if (!getConfigProvider().isInFestival()) {
            return "";
        }

        if (0 >= startTime) {
            return "";
        }

        SpringFestivalConfigBean.ChatBackground background = getConfigProvider().getChatBackgroundConfig();
        if (background == null) {
            return "";
        }

        List<SpringFestivalConfigBean.ChatBackgroundConfig> list = background.chatBackgroundConfig;
        if (ListUtils.size(list) == 0) {
            return "";
        }

        long totalSeconds = accumulatedSeconds + (SystemClock.uptimeMillis() - startTime) / 1000;

        // Scanning from the end returns the latest threshold reached; for example, 700 s with
        // starts of 0, 600 and 1800 gives the url of the 600 entry, and a total below every start
        // gives an empty string.
        for (int i = list.size() - 1; i >= 0; --i) {
            if (totalSeconds >= list.get(i).start) {
                return list.get(i).url;
            }
        }

        return "";
    }

}
