// Stand-in for the Baidu location SDK's LocationClient (old API): there is no Baidu location
// service here, so each start() delivers one failed result (no city) to the registered listeners
// on the main thread, as the SDK does when it cannot locate.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(new BDLocation());
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
