// Stand-in for the YY push SDK's ConnectionService (its long connection to the push server): it
// connects to nothing, so no notification arrives.
package com.yy.httpproxy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConnectionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
