/*
 * Receives a room join's result code, and any later auth failure as 400.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.support.annotation.UiThread;

public interface RoomJoinCallback {
    @UiThread
    void onResult(int resCode);
}
