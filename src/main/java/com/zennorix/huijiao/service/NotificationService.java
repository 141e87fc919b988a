/*
 * Handles notification taps that arrive as start commands and forwards them. An audio live action
 * enters the audio room for the given sid; otherwise a friend-dynamic action opens that dynamic's
 * detail page. The work runs on the main thread through handler, and the service stops itself
 * after each command. Both paths report a tap event when the intent carries a HiidoPushBean.
 */
package com.zennorix.huijiao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.service.Push.HiidoPushBean;
import com.zennorix.huijiao.service.notification.NotificationCenter;
import com.zennorix.huijiao.ui.activity.DynamicDetailActivity;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;

public class NotificationService extends Service {
    protected String TAG = "NotificationService";

    /**
     * Live type code for audio, the only type skipToLiveRoom acts on.
     */
    private final int AUDIO = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return new NotificationServiceBinder();
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "onStartCommand");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null intent skips dispatch, but stopSelf still runs after it.
                if (intent != null) {
                    if (!liveActionProcess(intent)) {
                        dynamicActionProcess(intent);
                    }
                }
                stopSelf();
            }
        });

        // The base return value is kept; the work itself is already queued on the main looper.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理直播action
     * @param intent
     * @return
     */
    private boolean liveActionProcess(Intent intent) {
        String action = intent.getStringExtra("action");
        LogUtils.i(TAG, "handlerLiveNotify " + action);
        // Any other action, including null, returns false so the dynamic handler gets the intent.
        if ("com.zennorix.action.notify.audiolive".equals(action)) {
            skipToLiveRoom(intent,AUDIO);
            return true;
        }
        return false;
    }

    /**
     * 跳转到直播房间, 0->音频
     * @param intent
     * @param liveType
     */
    private void skipToLiveRoom(Intent intent, final int liveType) {
        HiidoPushBean bean = (HiidoPushBean) intent.getSerializableExtra("notify_hiido");
        if (bean != null) {
            StatisticsReporter.reportTimesEvent("1017-0016",new String[]{bean.getTypeId(),bean.getMsgId(),bean.getChannel(),"1"});
        }
        // -1 marks a missing extra; without both sid and host id no room is entered, though the
        // tap event above is already reported.
        int sid = intent.getIntExtra("notify_live_sid", -1);
        int hostId = intent.getIntExtra("notify_live_host_id", -1);
        if (sid == -1 || hostId == -1) {
            return;
        }
        if (liveType == AUDIO) {
            // Only the sid goes into RoomIds; hostId is only checked for presence.
            final AudioRoomEnterer enterer = new AudioRoomEnterer(false);
                final RoomIds roomIds = new RoomIds.Builder()
                        .setSid(sid)
                        .build();
                enterer.enterAudioRoom(this, roomIds);
            return ;
        }
        return ;
    }

    /**
     * 处理动态action
     * @param intent
     * @return
     */
    private boolean dynamicActionProcess(Intent intent) {

        HiidoPushBean bean = (HiidoPushBean) intent.getSerializableExtra("notify_hiido");
        if (bean != null) {
            StatisticsReporter.reportTimesEvent("1017-0016",new String[]{bean.getTypeId(),bean.getMsgId(),bean.getChannel(),"1"});
        }
        String action = intent.getStringExtra("action");
        // 直接跳入动态页面
        if ("NotificationCenter_FriendDynamicAction".equals(action)) {
            NotificationCenter.FriendDynamicMessage msg = (NotificationCenter.FriendDynamicMessage) intent
                    .getSerializableExtra("message");
            if (msg != null) {
                DynamicDetailActivity.skipToSimple(this, msg.dynamicUserId,
                        msg.dynamicId, msg.dynamicCreateOn);
            }
        }

        // Always returns false; onStartCommand ignores the result.
        return false;
    }

    /**
     * Binding returns this binder, through which a bound client gets the running service instance.
     */
    public class NotificationServiceBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }

    }
}
