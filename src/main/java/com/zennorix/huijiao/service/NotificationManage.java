/*
 * Builds and posts a chat-message notification whose tap returns to the activity now in front, or
 * to MainActivity when there is none or when a collapsed audio room is in front. notify picks that
 * target class and __notify builds the notification. The notification gets a delete intent sent to
 * NotificationReceiver with the id, a content intent that carries a HiidoPushBean for statistics,
 * and optional sound and vibration set on the built Notification.
 */
package com.zennorix.huijiao.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.relation.NotificationReceiver;
import com.zennorix.huijiao.service.Push.HiidoPushBean;
import com.zennorix.huijiao.service.thirdpartpush.PushConfig;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.SystemUtils2;

public class NotificationManage {
    private static NotificationManage manager;
    private static final String TAG = "NotificationManage";
    public static final String	NOTIFICATIONMANAGE_ACTION ="bl.notifiy.manage.delete";
    public static final String	NOTIFICATIONMANAGE_ID = "notificationmanage_id";
    private NotificationManage() {

    }

    public static NotificationManage getManager() {
        // Created lazily on the first call and reused after that.
        if (manager == null) {
            manager = new NotificationManage();
        }
        return manager;
    }

    @SuppressWarnings("deprecation")
    private void __notify(NoticeCount notiCount, int id, String ticker,
                          String title, String content, int iconId, Class<? extends Activity> cls, boolean playSound, boolean vibrate, long msgid) {
        // Dismissing the notice broadcasts NOTIFICATIONMANAGE_ACTION with the id, using the id as
        // request code so each notice has its own delete intent.
        Intent intent = new Intent(BLHJApplication.instance, NotificationReceiver.class);
        intent.setAction(NOTIFICATIONMANAGE_ACTION);
        intent.putExtra(NOTIFICATIONMANAGE_ID, id);
        PendingIntent deletePIntent = PendingIntent.getBroadcast(BLHJApplication.instance, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                BLHJApplication.instance).setSmallIcon(iconId)
                .setLargeIcon(
                        BitmapFactory.decodeResource(BLHJApplication.instance.getResources(), iconId))
                .setContentTitle(title).setTicker(ticker).setDeleteIntent(deletePIntent)
                .setContentText(content).setPriority(NotificationCompat.PRIORITY_HIGH);

        // 用户操作意图 点击打开私聊，进入聊天列表
        Intent mIntent = new Intent(BLHJApplication.instance, cls);
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing instance of the target activity
        // forward instead of stacking a new copy on top.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mIntent.putExtra("KEY_DISPATCH_PAGE", "renviren://chat/message");

        // A display event is reported for every notice; the second event, which adds the online
        // status, only when SystemUtils2.isNotificationOpen returns true.
        StatisticsReporter.reportTimesEvent("1017-0020", new String[]{"" + id, "" + msgid, "1"});
        if(SystemUtils2.isNotificationOpen()){
            StatisticsReporter.reportTimesEvent("1017-0015", new String[]{"" + id, "" + msgid, "1",PushConfig.getHiidoOnlineStatus()});
        }
        mIntent.putExtra("notify_hiido",new HiidoPushBean(""+id,""+msgid,"1"));

        // The notification id is the request code, so each notice keeps its own notify_hiido
        // extra. Reposting an id refreshes that intent's extras.
        PendingIntent pIntent = PendingIntent.getActivity(BLHJApplication.instance, id,
                mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pIntent);

        // 发送通知
        NotificationManager manager2 = (NotificationManager) BLHJApplication.instance
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notify2 = mBuilder.build();
        // Sound and vibration are set on the fields of the built Notification, not on the builder;
        // sound is skipped during a call or unless ringer mode is 2 (RINGER_MODE_NORMAL).
        if (playSound && CallActivity.getCallActInstance() == null && notiCount.getAudioManager().getRingerMode() == 2) {
            //判断当前是不是响铃模式
            LogUtils.i(TAG, "带音效");
            notify2.sound = Uri.parse("android.resource://com.zennorix.huijiao.activity/2131623953");
        }
        if (vibrate) {
            LogUtils.i(TAG, "带震动");
            notify2.vibrate = new long[]{200, 500, 500, 800};
        }

        // 点击之后自动消失
        notify2.flags |= Notification.FLAG_AUTO_CANCEL;
        // If the notification service can't be obtained, the notice is dropped without error.
        if (manager2 != null) {
            manager2.notify(id, notify2);
        }
    }

    @SuppressWarnings("deprecation")
    public void notify(NoticeCount notiCount, int id, String ticker,
                       String title, String content, boolean playSound, boolean vibrate, long msgid) {
        //当前页面是收起的语音房页面时，点击后进入Main
        boolean isAudioLive = false;
        Activity activity = BLHJApplication.instance.getForegroundActivity();
        // A collapsed audio room counts as no foreground page, so the tap goes to MainActivity
        // instead of reopening the room.
        if (null != activity && activity instanceof AudioRoomActivity) {
            if (((AudioRoomActivity) activity).collapsed()) {
                isAudioLive = true;
            }
        }
        // Every notice uses R.drawable.notify_icon as both its small and its large icon.
        __notify(notiCount, id, ticker, title, content, R.drawable.notify_icon,
                activity==null|| isAudioLive ? MainActivity.class : activity.getClass(), playSound, vibrate, msgid);
    }
}
