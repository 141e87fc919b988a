/*
 * Posts an ongoing, high-priority notification for a live call when the app stops, and sends an
 * activity to the right call screen when its intent carries a skip-call flag.
 * makeCallNotifyOnAppStop reads the call category from the application and finds the activity that
 * owns the call. It then picks title, ticker and text for that category and replaces notification
 * id 10 with a new one whose tap opens DummyActivity. handleSkipCallIntent works on its own: for
 * an intent with the SKIP_CALL extra, it calls the CallActivity or AudioRoomActivity entry point
 * for the current category.
 */
package com.zennorix.huijiao.call;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.ui.activity.DummyActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.AppLogUtil;

public class CallNotifyManager {

    /**
     * Returns without posting when there is no call, when the owning activity is missing or
     * finishing, or when a CallActivity has set keepCallOnStop. HOTLINE calls are owned by the
     * AudioRoomActivity instance; every other category uses the CallActivity instance.
     */
    public static void makeCallNotifyOnAppStop() {
        CallCategory category = BLHJApplication.instance.getCallCategory();
        if (category == CallCategory.NONE) {
            return;
        }

        Activity targetAct;
        if (category == CallCategory.HOTLINE) {
            targetAct = AudioRoomActivity.getInstance();
        } else {
            targetAct = CallActivity.getCallActInstance();
            // The cast to CallActivity holds because HOTLINE is excluded from this branch;
            // keepCallOnStop lets the call screen stop the notification from being posted.
            if (targetAct != null && ((CallActivity) targetAct).keepCallOnStop) {
                return;
            }
        }
        // 根据通话类型获取通知信息
        if (targetAct == null || targetAct.isFinishing() ) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) targetAct.getSystemService(Context.NOTIFICATION_SERVICE);

        String ticker, content, title;

        // Default title, used by every branch except HOTLINE and the DISCUSS case that has a user
        // detail.
        String notificationtitle = "比邻";
        long when = System.currentTimeMillis();
        if (category == CallCategory.RANDOM) {
            title = notificationtitle;
            ticker = "比邻正在使用电话匹配";
            content = "正在使用电话匹配";
        } else if (category == CallCategory.DISCUSS) {
            // DISCUSS case: the inviting user is named only when a call target exists (id not -1)
            // and the call service status is neither listed code. Otherwise the generic in-call
            // text is used; for example, status 50200 gives 比邻正在通话中 even when a user detail is
            // present.
            if (CallState.currentCallTargetUserId() != -1) {
                if (targetAct != null && !targetAct.isFinishing()) {
                    int callServicesStatus = CallStatusManager.getStatus();
                    if (callServicesStatus == 50200 || callServicesStatus == 55300) {
                        ticker = "比邻正在通话中";
                        title = notificationtitle;
                        content = "比邻正在通话中";
                    } else {
                        // Only HOTLINE is owned by an AudioRoomActivity, so in the DISCUSS branch
                        // targetAct is the CallActivity; a missing detail or user falls back to
                        // the generic incoming-call text.
                        UserDetail detail = ((CallActivity) targetAct).getUserDetail();
                        if (detail != null && detail.user != null) {
                            title = detail.user.getNickname();
                            ticker = detail.user.getNickname() + "来电话了";
                            content = "召唤你来讨论组一起聊天";
                        } else {
                            title = notificationtitle;
                            ticker = "比邻来电话了";
                            content = "比邻来电话了";
                        }
                    }
                } else {
                    title = notificationtitle;
                    ticker = "比邻正在通话中";
                    content = "比邻正在通话中";
                }
            } else {
                title = notificationtitle;
                ticker = "比邻正在通话中";
                content = "比邻正在通话中";
            }
        } else if (category == CallCategory.DIRECT) {
            title = notificationtitle;
            ticker = "比邻正在通话中";
            content = "比邻正在通话中";
        } else if (category == CallCategory.ROOM) {
            title = notificationtitle;
            ticker = "比邻正在通话中";
            content = "比邻正在通话中";
        } else if (category == CallCategory.HOTLINE) {
            // Hotline text comes from string resources, unlike the literal strings in the other
            // branches.
            title = BLHJApplication.instance.getString(R.string.bilin);
            ticker = BLHJApplication.instance.getString(R.string.callnotify_hotline);
            content = BLHJApplication.instance.getString(R.string.callnotify_hotline);
        } else {
            title = notificationtitle;
            ticker = "比邻正在通话中";
            content = "比邻正在通话中";
        }

        // Cancelling id 10 first clears any earlier call notification before the new one is posted
        // under the same id.
        if (notificationManager != null) {
            notificationManager.cancel(10);
        }

        // 生成通知
        Intent resultIntent = new Intent();

        // The foreground activity is used only for the log line. A collapsed AudioRoomActivity
        // counts as absent, so the log then names MainActivity.
        Activity currentAct = BLHJApplication.instance.getForegroundActivity();
        if (currentAct != null && currentAct instanceof AudioRoomActivity && ((AudioRoomActivity) currentAct).collapsed()) {
            currentAct = null;
        }
        AppLogUtil.i("CallNotifyManager", "设置通知启动activity："
                + (currentAct != null ? currentAct.getClass() : MainActivity.class).getName());

        // Whatever the category, a tap on the notification launches DummyActivity with
        // ACTION_MAIN.
        resultIntent.setClass(BLHJApplication.instance.getApplicationContext(), DummyActivity.class);

        resultIntent.setAction(Intent.ACTION_MAIN);

        // Request code 10 with FLAG_UPDATE_CURRENT keeps a single PendingIntent slot, whose extras
        // are replaced on each post.
        PendingIntent pi = PendingIntent.getActivity(targetAct.getApplicationContext(), 10, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new android.support.v4.app.NotificationCompat.Builder(BLHJApplication.instance.getApplicationContext()).setAutoCancel(true).setContentIntent(pi).setTicker(ticker).setWhen(when).setSmallIcon(R.drawable.notify_icon)
                .setLargeIcon(BitmapFactory.decodeResource(BLHJApplication.instance.getResources(), R.drawable.notify_icon)).setContentTitle(title).setDefaults(Notification.DEFAULT_ALL)
                .setContentText(content).setPriority(NotificationCompat.PRIORITY_HIGH).build();

        // FLAG_ONGOING_EVENT is added after build() so the user cannot swipe the notification
        // away, while setAutoCancel still removes it when tapped.
        n.flags |= Notification.FLAG_ONGOING_EVENT;

        if (notificationManager != null) {
            notificationManager.notify(10, n);
        }
    }

    /**
     * 处理带有跳转回通话界面标记的 intent
     */
    public static void handleSkipCallIntent(Activity activity, Intent intent) {
        // A null intent is logged and ignored.
        if (intent == null) {
            AppLogUtil.i("CallNotifyManager", "handleSkipCallIntent but intent is null");
            return;
        }

        // A CallActivity is already the call screen, so it is never redirected.
        if (activity instanceof CallActivity) {
            AppLogUtil.i("CallNotifyManager", "handleSkipCallIntent activity instanceof CallActivity");
            return;
        }

        // Only a true SKIP_CALL extra redirects. Categories without a branch here, such as NONE
        // and DISCUSS, cause no navigation.
        if (intent.getBooleanExtra("SKIP_CALL", false)) {
            CallCategory category = BLHJApplication.instance.getCallCategory();

            AppLogUtil.i("CallNotifyManager", "handleSkipCallIntent category=" + category);

            if (category == CallCategory.DIRECT) {
                CallActivity.skipDirectCall(activity, 0, 0);
            } else if (category == CallCategory.RANDOM) {
                CallActivity.skipRancomCall(activity);
            } else if (category == CallCategory.ROOM) {
                CallActivity.skipRoomCall(activity, -1);
            } else if (category == CallCategory.HOTLINE) {
                AudioRoomActivity.skipAudioRoom(activity, null, false);
            }
        }
    }

}
