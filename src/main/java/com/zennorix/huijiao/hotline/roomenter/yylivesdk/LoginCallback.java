/*
 * Reports the outcome of fetching an SDK token for a user id.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.support.annotation.UiThread;

public interface LoginCallback {
    @UiThread
    void onSuccess(int uid, byte[] token);

    @UiThread
    void onError(int code, int uid, String msg);
}
