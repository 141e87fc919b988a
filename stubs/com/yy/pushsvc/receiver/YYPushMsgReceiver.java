// Stand-in for the YY push service SDK's message receiver: the app subclasses it; with no push
// service here, no broadcast carries a push, so the callbacks are only reached from subclasses.
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YYPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onTokenReceived(String appKey, byte[] pushToken, boolean bAutoSync, Context context) {
    }

    public void onPushMessageReceived(long serviceProvider, byte[] content, String messageId, Context context) {
    }

    public void onAppBindRes(int result, String pushAccount, Context context) {
    }

    public void onAppUnbindRes(int result, String pushAccount, Context context) {
    }

    public void onNotificationArrived(long serviceProvider, byte[] pushMessage, String messageId, Context context) {
    }

    public void onNotificationClicked(long serviceProvider, byte[] pushMessage, String messageId, Context context) {
    }
}
