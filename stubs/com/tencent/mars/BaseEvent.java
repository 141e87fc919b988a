// Stand-in for Tencent Mars's BaseEvent: foreground and connectivity changes are taken and dropped,
// since no Mars stack runs here.
package com.tencent.mars;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseEvent {

    public static void onForeground(boolean foreground) {
    }

    public static class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
