/*
 * Handles "popViewPage" by finishing the activity it was built with, or the activity of the
 * fragment it was built with. Both are held weakly, so once that screen has been collected the
 * call does nothing.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class PopViewPageHandler extends AbstractJsApiHandler<JSONObject> {

    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    public PopViewPageHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public PopViewPageHandler(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected void handelInBackground(HandlerParams<JSONObject> request) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        // The fragment is used only when no activity is held; a detached fragment gives a null
        // activity, and then nothing is finished.
        if (activity == null && fragment != null) {
            activity = fragment.getActivity();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String name() {
        return "popViewPage";
    }
}
