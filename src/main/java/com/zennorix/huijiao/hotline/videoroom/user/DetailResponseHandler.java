/*
 * Runs on the handler's looper and passes the fields that DetailResponseParser set on the callback
 * to the presenter; the message contents are ignored.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import android.os.Handler;
import android.os.Message;

class DetailResponseHandler extends Handler {
    final DetailResponseCallback callback;

    DetailResponseHandler(DetailResponseCallback callback){
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.presenter.onQueryUserDetailResponse(callback.userDetail, callback.medalList, callback.vipCardList);
    }
}
