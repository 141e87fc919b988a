/*
 * Turns friend-activity pushes for the logged-in account into notification-bar entries or, for
 * live starts while the app is in the foreground, an in-app alert with a beep and vibration. Each
 * public notify method first loads the current account through checkAccount, then checks the
 * do-not-disturb window and the sound and vibration switches. It fills a NotifyParameter and an
 * Intent that carries an action string and statistics data. notifyToService then wraps that Intent
 * for NotificationService and posts it through notify2bar. Notification ids combine the NotifyType
 * with a user id, and each posted id is remembered so cancelAll can remove it later.
 */
package com.zennorix.huijiao.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.service.MessageExcutor;
import com.zennorix.huijiao.service.NotificationService;
import com.zennorix.huijiao.service.Push.HiidoPushBean;
import com.zennorix.huijiao.service.Push.PushUtil;
import com.zennorix.huijiao.service.thirdpartpush.PushConfig;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.SystemUtils2;
import com.zennorix.huijiao.utils.SoundVibrateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 消息提醒管理类，管理各种需要通知的事件
 */
public class NotificationCenter {
    private static final String TAG = "NotificationCenter";
    private static NotificationCenter ourInstance = new NotificationCenter();

    public static NotificationCenter getInstance() {
        return ourInstance;
    }

    /**
     * Ids passed to manager.notify by notify2bar; cancelAll cancels exactly these and then empties
     * the set, and reposting under an existing id adds nothing new.
     */
    private Set<Integer> notifiedIds = new HashSet<>();

    private NotificationCenter() {
    }

    /**
     * Refreshed by every checkAccount call; setSoundAndVibrate and isFreeTime read it, so they
     * must run after checkAccount in the same call.
     */
    private Account account;


    /**
     * Throws IllegalStateException when no user is logged in, which aborts the calling notify
     * method before anything is reported or posted.
     */
    private void checkAccount() {
        account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            throw new IllegalStateException("NotificationCenter: no login user");
        }
    }

    /**
     * 从登录用户的设置中读取是否需要音效、震动
     */
    private void setSoundAndVibrate(NotifyParameter parameter) {
        parameter.sound = account.isSoundEnable();
        parameter.vibrate = account.isVibrateEnable();
    }


    /**
     * 新动态通知，如果设置了“好友动态通知”并且不在免打扰时段，会在通知栏中进行提示
     */
    public void notifyNewFriendDynamic(int myUserId, String jsonMsg, FriendDynamicMessage message) {
        // Two gates apply: the account's friend-dynamic switch and the do-not-disturb window;
        // failing either returns before the JSON is parsed or any statistics are reported.
        checkAccount();
        boolean isFreeTime = isFreeTime();
        boolean allow = account.isNotifyFriendDynamic();
        if (!allow || !isFreeTime) {
            return;
        }

        NotifyParameter parameter = new NotifyParameter();

        JSONObject object = null;
        try {
            object = JSONObject.parseObject(jsonMsg);
        } catch (Exception e) {
            AppLogUtil.e(TAG, e);
        }
        // A parse failure is only logged and leaves object null, so malformed jsonMsg produces no
        // notification.
        if (object == null) {
            return;
        }
        parameter.msg = "发布了新动态";
        parameter.title = message.nickName;
        setSoundAndVibrate(parameter);

        Intent intent = new Intent();
        NotifyType type = NotifyType.FRIEND_DYNAMIC;
        intent.putExtra("action", getNotificationServiceAction(type));
        intent.putExtra("message", message);
        final String msgId = object.getString("msgId");
        StatisticsReporter.reportTimesEvent("1017-0020", new String[]{"" + myUserId, msgId, "1"});
        if (SystemUtils2.isNotificationOpen()) {
            StatisticsReporter.reportTimesEvent("1017-0015", new String[]{"" + myUserId, msgId, "1", PushConfig.getHiidoOnlineStatus()});
        }
        intent.putExtra("notify_hiido", new HiidoPushBean("" + myUserId, msgId, "1"));
        // Keyed by the friend who posted, so a newer dynamic from the same friend replaces that
        // friend's earlier entry while other friends keep theirs.
        notifyToService(intent, getNotifyId(type, message.dynamicUserId), parameter);
    }

    /**
     * 好友开播通知：应用在后台时在通知栏中提示，在前台时播放提示音、震动并显示应用内通知
     */
    public void notifyNewFriendLive(int reportId, final int hostUserId, String jsonMsg, final String body,
                                    boolean isAudioLive, int liveSid) {
        checkAccount();
        // There is no per-type switch here; only the do-not-disturb window can suppress a live
        // notice.
        if (!isFreeTime()) {
            return;
        }
        final NotifyType type = isAudioLive ? NotifyType.FRIEND_NEW_AUDIO_LIVE : NotifyType.FRIEND_NEW_VIDEO_LIVE;
        NotifyParameter parameter = new NotifyParameter();

        JSONObject object = null;
        try {
            object = JSONObject.parseObject(jsonMsg);
        } catch (Exception e) {
            AppLogUtil.e(TAG, e);
        }
        if (object == null) {
            return;
        }
        final String title = object.getString("liveTitle");
        parameter.title = title;
        parameter.msg = body;
        setSoundAndVibrate(parameter);

        final Intent intent = new Intent();
        intent.putExtra("action", getNotificationServiceAction(type));
        intent.putExtra("notify_live_sid", liveSid);
        intent.putExtra("notify_live_host_id", hostUserId);
        final String msgId = object.getString("msgId");
        StatisticsReporter.reportTimesEvent("1017-0020", new String[]{"" + reportId, msgId, "1"});
        if (SystemUtils2.isNotificationOpen()) {
            StatisticsReporter.reportTimesEvent("1017-0015", new String[]{"" + reportId, msgId, "1", PushConfig.getHiidoOnlineStatus()});
        }
        intent.putExtra("notify_hiido", new HiidoPushBean("" + reportId, msgId, "1"));
        // In the background the entry goes to the notification bar with the account's sound and
        // vibration settings. In the foreground the beep and vibration play without consulting
        // those switches, and the in-app notification appears once the host's avatar lookup
        // returns, with an empty avatar URL if the lookup fails.
        if (!BLHJApplication.isForeground()) {
            // Keyed by the current user's own id rather than the host's, so one audio-live and one
            // video-live entry exist at most, and each new start replaces the previous one of its
            // kind.
            notifyToService(intent, getNotifyId(type, UserConfig2.getMyUserIdInt()), parameter);
        } else {
            SoundVibrateUtil.playBee(BLHJApplication.instance, null);
            SoundVibrateUtil.vibrate(BLHJApplication.instance, new long[]{200, 500, 500, 800}, false);
            PushUtil.getUserAvatar(hostUserId, new PushUtil.IResult() {
                @Override
                public void onSuccess(String avatarUrl) {
                    PushUtil.showInnerPushNotification(BLHJApplication.instance, title, body, intent,
                            getNotifyId(type, UserConfig2.getMyUserIdInt()), avatarUrl);
                }

                @Override
                public void onFail() {
                    PushUtil.showInnerPushNotification(BLHJApplication.instance, title, body, intent,
                            getNotifyId(type, UserConfig2.getMyUserIdInt()), "");
                }
            });
        }
    }


    //########################################## 通用方法 #######################################

    /**
     * 将消息加入到消息通知栏，点击后交由 NotificationService 处理
     *
     * @param intent 交给 NotificationService 的参数，其中含有字段 action
     */
    private void notifyToService(Intent intent, int notifyId, NotifyParameter parameter) {
        // The notify id doubles as the PendingIntent request code, and FLAG_CANCEL_CURRENT drops
        // any earlier PendingIntent with that code, so a tap delivers the latest Intent extras.
        intent.setClass(BLHJApplication.instance, NotificationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(BLHJApplication.instance,
                notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notify2bar(parameter.title, parameter.msg, notifyId, pendingIntent, parameter.sound, parameter.vibrate);
    }


    private void notify2bar(String title, String msg, int id, PendingIntent pendingIntent, boolean sound, boolean vibrate) {
        AudioManager audioManager = (AudioManager) BLHJApplication.instance.getSystemService(Service.AUDIO_SERVICE);
        NotificationManager manager = (NotificationManager) BLHJApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }

        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BLHJApplication.instance.getApplicationContext())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(title)
                .setWhen(when)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // The custom sound is added only when the account wants sound, no CallActivity instance
        // exists and the ringer is in normal mode; silent or vibrate mode suppresses it even with
        // the setting on.
        if (sound && CallActivity.getCallActInstance() == null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            AppLogUtil.i(TAG, "带音效");
            builder.setSound(Uri.parse("android.resource://com.zennorix.huijiao.activity/" + R.raw.notify));
        }

        if (vibrate) {
            AppLogUtil.i(TAG, "带震动");
            builder.setVibrate(new long[]{200, 500, 500, 800});
        }

        Notification nt = builder.build();
        // Assigned after build, so lights are the only system default and the explicit sound and
        // vibration pattern stay in effect.
        nt.defaults = Notification.DEFAULT_LIGHTS;
        manager.notify(id, nt);
        notifiedIds.add(id);
    }

    private void notifyWithSoundAndVibrate(boolean sound, boolean vibrate) {
        if (vibrate) {
            ((Vibrator) BLHJApplication.instance.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{50, 100, 100, 200}, -1);
        }
        if (sound) {
            MessageExcutor.getInstance().playNotifyRing();
        }
    }

    /***
     * 判断是否设置了免打扰
     * @return  true 说明在非免打扰时段
     *          false 说明在免打扰时段
     */
    private boolean isFreeTime() {
        // Hours are compared on a 24-hour ring. For a window from 22 to 7, totalHours is
        // (7-22+24)%24 = 9. At 23:xx hoursAfterStart is 1, which is below 9, so the result is
        // false (quiet); at 7:xx it is 9, so the result is true. Minutes are ignored.
        if (account.isOpenNotDisturbTime()) {
            int startHour = account.getStartHour();
            int endHour = account.getEndHour();
            if (startHour == endHour) //开始与结束时间相等，视为处在免打扰时段
                return false;

            Calendar c = Calendar.getInstance();
            int currentHour = c.get(Calendar.HOUR_OF_DAY);

            int totalHours = normalizeHour(startHour, endHour);
            int hoursAfterStart = normalizeHour(startHour, currentHour);
            return hoursAfterStart >= totalHours;
        }
        return true;
    }

    /**
     * Gives how many hours hourTarget lies after hourStart, wrapping past midnight; for hours 0 to
     * 23 the result is 0 to 23, e.g. start 20 and target 3 give (3-20+24)%24 = 7.
     */
    private int normalizeHour(int hourStart, int hourTarget) {
        return (hourTarget - hourStart + 24) % 24;
    }


    private class NotifyParameter {
        public String title;
        public String msg;
        public boolean sound;
        public boolean vibrate;
    }

    /**
     * The ordinal feeds getNotifyId, so reordering or inserting constants changes the ids used for
     * notifications.
     */
    private enum NotifyType {
        UNKNOWN,
        FRIEND_DYNAMIC,
        FRIEND_NEW_AUDIO_LIVE,
        FRIEND_NEW_VIDEO_LIVE
    }

    private int getNotifyId(NotifyType type, int userId) {
        // Puts the type ordinal at bit 24 and above and XORs in the user id. For ids below
        // 16777216 this equals addition: FRIEND_DYNAMIC (ordinal 1) with user 1000 gives 16777216
        // + 1000 = 16778216. UNKNOWN has ordinal 0, so its ids equal the user id.
        return (type.ordinal() << 24) ^ userId;
    }

    public static final String FriendDynamicAction = "NotificationCenter_FriendDynamicAction";

    /**
     * The result becomes the Intent's "action" extra for NotificationService; UNKNOWN falls
     * through to the invalid-action value.
     */
    private String getNotificationServiceAction(NotifyType type) {
        switch (type) {
            case FRIEND_DYNAMIC:
                return FriendDynamicAction;
            case FRIEND_NEW_AUDIO_LIVE:
                return "com.zennorix.action.notify.audiolive";
            case FRIEND_NEW_VIDEO_LIVE:
                return "com.zennorix.action.notify.live";
            default:
                break;
        }
        return "NotificationCenter_InvalidAction";
    }

    /**
     * Only entries posted through notify2bar are cancelled; in-app notifications shown through
     * PushUtil are not recorded in notifiedIds.
     */
    public void cancelAll() {
        NotificationManager manager = (NotificationManager) BLHJApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer i: notifiedIds) {
            manager.cancel(i);
        }
        notifiedIds.clear();
    }

    /**
     * 好友新动态消息 数据模型
     */
    public static class FriendDynamicMessage implements Serializable {
        /**
         * Serializable because the whole object is put into the Intent as the "message" extra.
         */
        public int dynamicId;
        public int dynamicUserId;
        public String nickName;
        public long dynamicCreateOn;
    }
}
