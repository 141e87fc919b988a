/*
 * Receives connectivity-change broadcasts and republishes each one as a NetworkChangeEvent on the
 * app event bus. Broadcasts with any other action are ignored.
 */
package com.zennorix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;

/**
 * Monitor need net status .
 *
 */
public class NetworkMonitor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn != null ? conn.getActiveNetworkInfo() : null;

            // A missing or unavailable network counts as disconnected. The type falls back to -1
            // when there is no network info at all.
            if (info == null || !info.isAvailable()) {
                EventBusHelper.getInstance()
                        .post(new NetworkChangeEvent(NetworkChangeEvent.STATE_DISCONNECTED
                                , info != null ? info.getType() : -1));
                return;
            }

            int type = info.getType();

            // isConnected is checked first because isConnectedOrConnecting is also true for a
            // connected network. Reversing the order would report a live link as still connecting.
            if (info.isConnected()) {
                EventBusHelper.getInstance()
                        .post(new NetworkChangeEvent(NetworkChangeEvent.STATE_CONNECTED, type));
            } else if (info.isConnectedOrConnecting()) {
                EventBusHelper.getInstance()
                        .post(new NetworkChangeEvent(NetworkChangeEvent.STATE_CONNECTING, type));
            } else {
                EventBusHelper.getInstance()
                        .post(new NetworkChangeEvent(NetworkChangeEvent.STATE_DISCONNECTED, type));
            }
        }
    }
}
