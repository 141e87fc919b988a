package com.zennorix.huijiao.networkold;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the app's screens offer to helpers: progress dialog, toasts, logging, posting requests.
 * ACTIVITY_LIST holds the open screens (BaseActivity adds and removes itself); activities and E
 * are the same list under the names other callers use.
 */
public interface BaseActivity2 extends ActivityContext {
    List<Activity> ACTIVITY_LIST = new CopyOnWriteArrayList<>();
    List<Activity> activities = ACTIVITY_LIST;
    List<Activity> E = ACTIVITY_LIST;

    void showProgressDialog(String msg);

    void dismissProgressDialog();

    void showToast(Object msg);

    void d(String msg);

    void e(String msg);

    void i(String msg);

    String getTag();

    void post(String suffix, String paramJson, boolean showError, boolean loginHeader, NetCallback listener, Object... objects);
}
