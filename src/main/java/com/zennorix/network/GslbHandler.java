/*
 * Holds one process-wide resolver client that maps host names to IP address arrays. init must run
 * before getIP, since it creates the client that getIP calls. init also registers the hosts that
 * inWhiteList accepts.
 */
package com.zennorix.network;

import android.app.Application;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.yy.gslbsdk.GslbEvent;

import java.util.LinkedList;
import java.util.List;

public class GslbHandler {
    private final String TAG = "GslbHandler";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static GslbHandler sInstance = null;
    private com.yy.gslbsdk.b_2 gslbClient = null;
    private List<String> whiteList = new LinkedList<>();

    public GslbHandler() {
    }

    public static GslbHandler getInstance() {
        if (sInstance == null) {
            synchronized (GslbHandler.class) {
                if (sInstance == null) {
                    sInstance = new GslbHandler();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        // Creates the client with HTTPS turned off and logging turned on, and routes its event
        // messages to the debug log.
        gslbClient = com.yy.gslbsdk.b_2.getService(application, "YOUR_GSLB_APP_ID", null, null);
        gslbClient.setHttpsEnable(false);
        gslbClient.setLogEnabled(true);
        gslbClient.setGslbEventMessager(new GslbEvent.a() {

            @Override
            public void onMessage(String s) {
                AppLogUtil.debug(TAG, s);
            }
        });
        whiteList.add("api.example");
    }

    public boolean inWhiteList(String host) {
        return whiteList.contains(host);
    }

    /**
     * Returns null when the client yields no entry for the host.
     */
    public String[] getIP(String host) {
        com.yy.gslbsdk.a_2 entity = gslbClient.getIpsByHost(host);
        if (entity != null) {
            return entity.c;
        }
        return null;
    }
}
