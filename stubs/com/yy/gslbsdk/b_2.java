// Stand-in for the YY GSLB (HTTP DNS) service (short name as the app uses it): there is no GSLB
// server here, so a lookup gives no result and callers use the system's DNS.
package com.yy.gslbsdk;

import android.content.Context;

public class b_2 {
    private static b_2 instance;
    private GslbEvent.a eventMessager;
    private boolean logEnabled;

    public static synchronized b_2 getService(Context context, String appId, String accountId, String countryCode) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void setHttpsEnable(boolean enable) {
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setGslbEventMessager(GslbEvent.a messager) {
        eventMessager = messager;
    }

    public a_2 getIpsByHost(String host) {
        if (logEnabled && eventMessager != null) {
            eventMessager.onMessage("no GSLB service here; no IPs for " + host);
        }
        return null;
    }
}
