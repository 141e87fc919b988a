// Stand-in for the old QZone SDK's TencentOpenAPI: there is no QZone server here, so the open-id
// request fails (on the main thread).
package com.tencent.zone.tauth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.zone.tauth.http.Callback;

public class TencentOpenAPI {
    private static final int STATUS_NOT_AVAILABLE = -1;

    public static void openid(String accessToken, final Callback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(STATUS_NOT_AVAILABLE, "QZone is not available");
            }
        });
    }
}
