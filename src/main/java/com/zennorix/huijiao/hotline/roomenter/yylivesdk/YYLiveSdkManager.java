/*
 * Lazily creates one process-wide holder owning a single VoiceEngine, loads it with an app id
 * chosen by environment and a new YYLiveSdkCallback, and releases it on demand.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.content.Context;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.config.Env;

// 云房间引擎入口处
public class YYLiveSdkManager {
    private VoiceEngine voiceEngine;
    private static volatile YYLiveSdkManager instance;

    /**
     * Double-checked locking on the volatile field yields one instance even under concurrent first
     * calls.
     */
    public static YYLiveSdkManager getInstance() {
        if (instance == null) {
            synchronized (YYLiveSdkManager.class) {
                if (instance == null) {
                    instance = new YYLiveSdkManager();
                }
            }
        }
        return instance;
    }

    private YYLiveSdkManager() {
        voiceEngine = new VoiceEngineImpl();
    }

    private VoiceEngine getEngine() {
        return voiceEngine;
    }

    public static VoiceEngine getVoiceInstance() {
        return getInstance().getEngine();
    }


    public void loadSDK(Context context, String token) {
        int appId;
        if (Env.UriSetting.PRODUCT == Env.instance().getUriSetting()) {
            // Production reads the app id from one manifest meta-data key, and every other URI
            // setting reads the test key. Integer.valueOf throws NumberFormatException when the
            // value is not a decimal integer.
            appId = Integer.valueOf(ContextUtil.getMetaValue("BILIN_ZALSAZA_APPID"));
        } else {
            appId = Integer.valueOf(ContextUtil.getMetaValue("BILIN_ZALSAZA_TEST_APPID"));
        }
        AppLogUtil.d("YYLiveSdk","appId = "+appId);
        voiceEngine.init(appId, context.getApplicationContext(), token, null, new YYLiveSdkCallback());
    }

    public void unloadSDK() {
        voiceEngine.release();
    }
}
