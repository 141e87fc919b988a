// Stand-in for the Xiami music SDK's MusicManager, which signs and sends calls to Xiami's music API;
// that service is not to be had here, so no call gets an answer (null).
package com.selvanix.sdk;

import android.content.Context;

import com.selvanix.core.api.ApiResponse;

import java.util.Map;

public class MusicManager {

    public MusicManager(Context context, String appKey, String appSecret) {
    }

    public void setDeviceId(String deviceId) {
    }

    public void setAppVersionName(String versionName) {
    }

    public void setAppVersion(int versionCode) {
    }

    public ApiResponse queryMusic(String method, Map<String, Object> params) {
        return null;
    }
}
