/*
 * Shows toasts from any thread. Each call posts a Runnable through TaskExecutor.postToMainThread,
 * and the Runnable creates the Toast with the application instance as its context. Text that is
 * null, empty or whitespace-only is dropped before anything is posted.
 */
package com.zennorix.huijiao.utils;

import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * Toast 统一管理类
 */
public class ToastUtils {

    public static void showToast(final String text, final int duration) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // The text and duration are final so the posted Runnable can capture them and run later on
        // the main thread.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BLHJApplication.instance, text, duration);
                toast.show();
            }
        });
    }

    public static void showToast(final String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BLHJApplication.instance, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showToast(int strId) {
        // The string is resolved on the calling thread, and an unknown id makes getString throw
        // Resources.NotFoundException before anything is posted.
        showToast(BLHJApplication.instance.getResources().getString(strId));
    }

}
