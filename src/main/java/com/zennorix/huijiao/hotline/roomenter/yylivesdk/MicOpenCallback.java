/*
 * Receives the result code when VoiceEngineImpl tries to open the mic.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.support.annotation.UiThread;

public interface MicOpenCallback {
    @UiThread
    void onResult(int resultCode);
}
