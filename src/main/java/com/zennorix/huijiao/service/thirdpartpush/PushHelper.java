/*
 * Starts the push library once and routes account bind and unbind requests to it, holding any
 * requests made before start-up in a list. init calls initPush and marks the helper as started.
 * Two seconds later, on the main thread, it hands each held request to a queue executor in the
 * order added and empties the list. After init, bindAccount and unBindAccount call the library
 * directly on the caller's thread.
 */
package com.zennorix.huijiao.service.thirdpartpush;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HiidoReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.utils.taskexecutor.TaskQueue;
import com.yy.log.Logger2;
import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;

import java.util.ArrayList;

public class PushHelper {
    private static final String TAG = "PushHelper";
    private static TaskQueue sTaskExecutor;
    /**
     * Holds deferred bind/unbind requests; every access is synchronized on this list because
     * callers and the delayed drain can run on different threads.
     */
    private static final ArrayList<Runnable> sCacheTasks = new ArrayList<Runnable>(5);
    private static boolean sInited = false;

    private static TaskQueue getTaskExecutor() {
        if (sTaskExecutor == null) {
            sTaskExecutor = TaskExecutor.createAQueueExcuter();
        }

        return sTaskExecutor ;
    }

    /**
     * Repeated calls return at once, so initPush runs at most once while sInited stays true.
     */
    public static void init() {
        if (sInited)
            return;

        initPush();

        // Set before the drain runs, so requests made during the two-second delay go straight to
        // the library instead of into the list.
        sInited = true;

        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Each held task is queued with no extra delay, and the list is cleared inside the
                // same lock, so no task is queued twice.
                synchronized (sCacheTasks) {
                    for (Runnable task : sCacheTasks) {
                        getTaskExecutor().execute(task, 0L);
                    }
                    sCacheTasks.clear();
                }
            }
        }, 2000L);

        sTaskExecutor = null;
    }

    /**
     * The uid is passed to the library as its decimal string, so 12345 becomes "12345"; the
     * returned code is only logged.
     */
    public static void bindAccount(final long uid) {
        if (sInited) {
            int ret = YYPush.getInstace().bindAccount(String.valueOf(uid));
            Logger2.info(TAG, "bindAccount code = " + ret);
        } else {
            synchronized (sCacheTasks) {
                sCacheTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        int ret = YYPush.getInstace().bindAccount(String.valueOf(uid));
                        Logger2.info(TAG, "bindAccount code = " + ret);
                    }
                });
            }
        }
    }

    public static void unBindAccount(final long uid) {
        if (sInited) {
            int ret = YYPush.getInstace().unBindAccount(String.valueOf(uid));
            Logger2.info(TAG, "unBindAccount code = " + ret);
        } else {
            synchronized (sCacheTasks) {
                sCacheTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        int ret = YYPush.getInstace().unBindAccount(String.valueOf(uid));
                        Logger2.info(TAG, "unBindAccount code = " + ret);
                    }
                });
            }
        }
    }

    private static void initPush() {
        Logger2.info(TAG, "initPush");
        YYPush.getInstace().setLogDir(PushConfig.pushLogPath);
        String appVerStr = String.valueOf(ContextUtil.getAppVersion());

        // A received token is forwarded to HiidoReporter.reportPushToken, while a failure is only
        // logged, with no retry here.
        YYPush.getInstace().init(BLHJApplication.instance, new YYPush.IYYPushTokenCallback() {
            @Override
            public void onSuccess(String pushToken) {
                Logger2.info(TAG, "push TokenCallback success:" + pushToken);
                HiidoReporter.reportPushToken(pushToken);
            }

            @Override
            public void onFailed(YYPushKitErrorCodes yyPushKitErrorCodes) {
                Logger2.info(TAG, "push TokenCallback fail:" + yyPushKitErrorCodes);
            }
        }, PushConfig.xiaoMiAppid, PushConfig.xiaomiKey, appVerStr);
        Logger2.info(TAG, "initPush END");
    }
}
