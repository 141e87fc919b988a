/*
 * Tracks which of the app's activities are started, to tell when the whole app moves between
 * foreground and background. It also keeps the currently resumed activity for BLHJApplication to
 * read. The started and stopped callbacks add and remove entries in aliveActivities. After each
 * change, updateForegroundState compares the stored flag with the list and, only on a real change,
 * posts an immediate true ToggleEvent or schedules a delayed false one. The first start and the
 * last stop also record the transition for crash statistics and RecordAgent, and the last stop
 * posts a TabType event.
 */
package com.zennorix.huijiao;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.init.InitManager;
import com.zennorix.huijiao.model.ToggleEvent;
import com.zennorix.huijiao.ui.maintabs.TabType;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.CrashStatRecorder;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.scheduler.DelayScheduler;

import java.util.LinkedList;
import java.util.List;

/**
 * 1.维护前台Activity引用（关键用途）
 * 2.onAppEnterForeground和onAppEnterBackground只能在Activity生命周期中触发
 * 3.请勿嵌套大量处理，应单独执行任务，保证回调配对
 * 3.1(禁止onAppEnterForeground -> onAppEnterBackground -> onAppEnterForeground)
 * 3.2(禁止onAppEnterBackground -> onAppEnterForeground -> onAppEnterBackground)
 * 3.3(禁止onAppEnterForeground -> onAppEnterForeground)
 * 3.4(禁止onAppEnterBackground -> onAppEnterBackground)
 */

public class BLActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * 当前前台Activity的引用
     */
    @Nullable
    private Activity foregroundActivity = null;
    /**
     * 存活的Activity集合
     */
    @NonNull
    private final List<Activity> aliveActivities = new LinkedList<>();
    /**
     * 是否处于前台
     */
    private boolean foreground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivityCreated:" + activity);
        // Runs activity-side initialisation lazily, only while InitManager reports it is not done,
        // so the first created activity triggers it and later ones skip it.
        if (!InitManager.initialized) {
            InitManager.initInActivity();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivityStarted:" + activity);
        // The list counts activities that are started but not yet stopped; remove in
        // onActivityStopped drops one matching entry, so the size equals the number of visible
        // activities.
        aliveActivities.add(activity);
        updateForegroundState();
        // Size 1 right after adding means this is the first visible activity, e.g. a launch takes
        // the size from 0 to 1; moving between two screens normally starts the new one before
        // stopping the old, so the size stays above 0 and nothing fires.
        if (aliveActivities.size() == 1) {
            AppLogUtil.info("BLActivityLifecycleCallbacks", "onAppEnterForeground");
            CrashStatRecorder.getInstance().recordForeGround(1);
            RecordAgent.onAppEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivityResumed:" + activity);
        // Set on resume and cleared on any pause, so it is null between one activity pausing and
        // the next one resuming.
        foregroundActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivityPaused:" + activity);
        foregroundActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivityStopped:" + activity);
        aliveActivities.remove(activity);
        updateForegroundState();
        // Reaching 0 means no activity of the app is visible; the call status is passed so
        // RecordAgent can tell a background move during a call.
        if (aliveActivities.size() == 0) {
            AppLogUtil.info("BLActivityLifecycleCallbacks", "onAppEnterBackground");
            CrashStatRecorder.getInstance().recordForeGround(0);
            RecordAgent.onAppEnterBackground(CallStatusManager.isCalling());
            EventBusHelper.getInstance().post(new TabType(8));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivitySaveInstanceState:" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "onActivityDestroyed:" + activity);
    }

    private void updateForegroundState() {
        // Returning early keeps ToggleEvent dispatch to once per actual transition, not once per
        // start or stop.
        if (foreground == hasAliveActivities()) {
            AppLogUtil.info("BLActivityLifecycleCallbacks", "isForeground is not changed.");
            return;
        }
        foreground = hasAliveActivities();
        dispatchForegroundChanged(foreground);
        AppLogUtil.info("BLActivityLifecycleCallbacks", "onForegroundChanged is foreground: " + foreground);
        logAliveActivities();
    }

    @Nullable
    Activity getResumedActivity() {
        return foregroundActivity;
    }

    boolean hasAliveActivities() {
        return aliveActivities.size() > 0;
    }

    void finishAllActivities() {
        if (CollectionUtil.empty(aliveActivities)) {
            return;
        }
        for (Activity activity : aliveActivities) {
            activity.finish();
        }
        // Each finished activity is removed by its own onActivityStopped, so the last stop is the
        // one background transition.
    }

    private void logAliveActivities() {
        if (CollectionUtil.empty(aliveActivities)) {
            return;
        }
        AppLogUtil.debug("BLActivityLifecycleCallbacks", "aliveActivities size:" + aliveActivities.size());
    }

    /**
     * Going to the foreground removes any still-pending background task before posting true, so a
     * return within the delay never posts a false event; going to the background posts false only
     * after the 600 delay on DelayScheduler.
     */
    private void dispatchForegroundChanged(boolean foreground) {
        if (foreground) {
            DelayScheduler.getInstance().removeCallbacks(foregroundCheckTask);
            EventBusHelper.getInstance().post(new ToggleEvent(true));
        } else {
            DelayScheduler.getInstance().scheduledDelayed(foregroundCheckTask, 600);
        }
    }

    /**
     * Kept as a single field so the same Runnable instance can be both scheduled and removed.
     */
    private Runnable foregroundCheckTask = new Runnable() {
        @Override
        public void run() {
            EventBusHelper.getInstance().post(new ToggleEvent(false));
        }
    };
}
