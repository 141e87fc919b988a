package com.zennorix.huijiao.utils;

import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks in the background whether Google can be reached (a sign of a network abroad) and keeps
 * the answer in the settings as "CAN_REACH_GOOGLE".
 */
public class GoogleLoginHelper {

    public static void request_google(final boolean force) {
        if (!force && ContextUtil.getBooleanConfig("CAN_REACH_GOOGLE", false)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean reached = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://www.google.com").openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("HEAD");
                    reached = connection.getResponseCode() > 0;
                    connection.disconnect();
                } catch (Exception e) {
                    AppLogUtil.i("GoogleLoginHelper", "google not reached: " + e.getMessage());
                }
                ContextUtil.setBooleanConfig("CAN_REACH_GOOGLE", reached);
            }
        });
    }
}
