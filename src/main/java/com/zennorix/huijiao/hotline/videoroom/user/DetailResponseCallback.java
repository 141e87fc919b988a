/*
 * Receives the reply to a user-detail query and hands its JSON to a DetailResponseParser through
 * TaskExecutor. The parser fills the three result fields below and then signals the handler, which
 * passes them to the presenter.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import android.os.Handler;

import com.zennorix.huijiao.bean.RoomVipCardInfo;
import com.zennorix.huijiao.hotline.room.bean.UserMedalInfo;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUserDetail;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

class DetailResponseCallback extends ResponseCallback {
    final RoomUserPresenter  presenter;
    /**
     * DetailResponseHandler uses the no-argument Handler constructor, so messages are delivered on
     * the looper of the thread that builds this callback.
     */
    Handler handler = new DetailResponseHandler(this);
    RoomUserDetail userDetail;
    List<UserMedalInfo> medalList;
    List<RoomVipCardInfo> vipCardList;

    DetailResponseCallback(RoomUserPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public boolean onSuccess(String json) {
        TaskExecutor.execute(new DetailResponseParser(this, json));
        return true;
    }

    @Override
    public boolean onFail(String msg) {
        return false;
    }
}
