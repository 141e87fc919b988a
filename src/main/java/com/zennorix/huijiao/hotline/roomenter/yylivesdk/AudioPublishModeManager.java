/*
 * Keeps the process-wide audio publish mode that VoiceEngineImpl.realStartPublishAudio reads. It
 * starts at 6, and checkAudioPublishMode replaces it asynchronously with the server's value for
 * the key AUDIO_PUBLISH_MODE_ANDROID.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class AudioPublishModeManager {

    private static final AudioPublishModeManager instance = new AudioPublishModeManager();

    private int audioPublishMode = 6;

    public static AudioPublishModeManager getInstance() {
        return instance;
    }

    public int getAudioPublishMode() {
        return audioPublishMode;
    }


    /**
     * A read before the response arrives, or after a failed request, still gets the previous
     * value.
     */
    public void checkAudioPublishMode() {

        String url = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");

        HttpPoster.post(new ResultCallback<AudioPublishModeConfig>(AudioPublishModeConfig.class) {
            @Override
            protected boolean onSuccess(AudioPublishModeConfig result) {
                return onConfigResult(result);
            }

            protected boolean onConfigResult(AudioPublishModeConfig result) {
                if (result != null) {
                    int resultMode = result.getMode();
                    // Only 0 to 9 inclusive is accepted. A reply of 12 or -1 leaves the mode
                    // unchanged, and so does a null result.
                    if (resultMode >= 0 && resultMode <= 9) {
                        audioPublishMode = resultMode;
                    }
                }
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                return false;
            }
        }, url, null, false, "getConfigByKey", Request.Priority.NORMAL,
                "key", "AUDIO_PUBLISH_MODE_ANDROID");

    }
}
