// Stand-in for the Tingyun APM agent's log factory (short name as the app imports it): a logger
// writing to android.util.Log.
package com.networkbench.agent.impl.d;

import android.util.Log;

public class d {
    private static final String TAG = "NBSAgent";
    private static final c_2 log = new c_2() {
        @Override
        public void a(String debugMessage) {
            Log.d(TAG, String.valueOf(debugMessage));
        }

        @Override
        public void d(String errorMessage) {
            Log.e(TAG, String.valueOf(errorMessage));
        }
    };

    public static c_2 a() {
        return log;
    }
}
