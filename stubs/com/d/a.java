// Stand-in for the Zhima credit certification SDK (short name as the app imports it): there is no
// certification service here, so a started certification finishes as not passed (on the main
// thread).
package com.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class a {
    private static final int ERR_NOT_AVAILABLE = -1;
    private static final a instance = new a();
    private b listener;

    public static a getInstance() {
        return instance;
    }

    public void setZMCertificationListener(b listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                b l = listener;
                if (l != null) {
                    l.onFinish(false, false, ERR_NOT_AVAILABLE);
                }
            }
        });
    }
}
