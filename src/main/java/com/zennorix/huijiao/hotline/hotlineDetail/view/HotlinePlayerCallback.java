/*
 * Decodes player messages: a progress message carries the url in obj and the percent in arg1. An
 * error resets the button and shows a toast.
 */
package com.zennorix.huijiao.hotline.hotlineDetail.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennorix.huijiao.hotline.list.audio.AudioPlayHelper;

import java.lang.ref.WeakReference;

/** Brings the player's progress and errors onto the UI thread, to the detail's audio button. */
class HotlinePlayerCallback extends Handler {

    private final WeakReference<HotlineDetailActivity> activityRef;

    HotlinePlayerCallback(HotlineDetailActivity activity) {
        // Uses the main looper so handleMessage may touch views whatever thread posts.
        super(Looper.getMainLooper());
        // Held weakly so that queued messages do not keep a closed activity alive.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        HotlineDetailActivity activity = activityRef.get();
        // Messages that arrive after the activity is gone are dropped.
        if (activity == null) {
            return;
        }
        if (msg.what == AudioPlayHelper.MSG_PROGRESS) {
            activity.audioButton.postUIProgress((String) msg.obj, msg.arg1);
        } else if (msg.what == AudioPlayHelper.MSG_ERROR) {
            activity.audioButton.resetAudioButtonUI();
            activity.showToastMessage("播放失败");
        }
    }
}
