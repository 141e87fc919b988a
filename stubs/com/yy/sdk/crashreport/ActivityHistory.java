// Stand-in for the YY crash-report SDK's ActivityHistory: no crash server here; reports are written to files/crashreport/.
package com.yy.sdk.crashreport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * The last activities the user moved through, attached to every report.
 */
public class ActivityHistory implements Application.ActivityLifecycleCallbacks {

    public static final ActivityHistory INSTANCE = new ActivityHistory();

    private static final int MAX = 20;

    private final LinkedList<String> history = new LinkedList<>();

    private synchronized void record(Activity activity, String event) {
        history.add(activity.getClass().getSimpleName() + " " + event);
        if (history.size() > MAX) {
            history.removeFirst();
        }
    }

    public synchronized String getHistory() {
        StringBuilder sb = new StringBuilder();
        for (String item : history) {
            sb.append(item).append('\n');
        }
        return sb.toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "destroyed");
    }
}
