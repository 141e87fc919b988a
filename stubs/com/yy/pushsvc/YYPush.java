// Stand-in for the YY push service SDK's YYPush (com.yy.pushsvc), an in-house service no registry
// serves: there is no push server here, so init reports a failed token and binding fails.
package com.yy.pushsvc;

import android.content.Context;

import com.yy.pushsvc.receiver.YYPushKitErrorCodes;

public class YYPush {
    /** Result of bindAccount/unBindAccount: the push service is not there. */
    private static final int RES_NO_SERVICE = -1;
    private static final YYPush instance = new YYPush();

    public static YYPush getInstace() {
        return instance;
    }

    public void setLogDir(String dir) {
    }

    public void init(Context context, IYYPushTokenCallback callback, String xiaomiAppId, String xiaomiAppKey,
            String appVersion) {
        if (callback != null) {
            callback.onFailed(YYPushKitErrorCodes.SERVICE_UNAVAILABLE);
        }
    }

    public int bindAccount(String account) {
        return RES_NO_SERVICE;
    }

    public int unBindAccount(String account) {
        return RES_NO_SERVICE;
    }

    public interface IYYPushTokenCallback {
        void onSuccess(String pushToken);

        void onFailed(YYPushKitErrorCodes errorCode);
    }
}
