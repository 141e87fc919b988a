/*
 * Broadcast receiver that, on the "bl.notifiy.manage.delete" action, removes the notification id
 * carried in the intent from NoticeCount's shared container map; any other action is only logged.
 */
package com.zennorix.huijiao.relation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.utils.AppLogUtil;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        AppLogUtil.d("NotificationReceiver", "onReceive action is " + action);
        if (intent.getAction().equals("bl.notifiy.manage.delete")) {
            final int id = intent.getIntExtra("notificationmanage_id", 0);
            // 0 is the default when the extra is missing, so it counts as no id.
            if (id != 0) {
                NoticeCount.getContainerMap().remove(id);
            }
        }
    }
}
