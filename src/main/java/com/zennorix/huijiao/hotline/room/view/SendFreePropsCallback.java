package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendRespData;

/**
 * After a free gift: plays the gift animation and reloads the free gift count.
 */
class SendFreePropsCallback implements PropsInteractor.PropsSendCallback {
    private final RoomActivity activity;

    SendFreePropsCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendSuccess(PropsSendRespData bean) {
        activity.showGiftAnimation(bean.getPropsId());
        activity.onRefreshFinished();
    }

    @Override
    public void sendFail(int type) {
        activity.setErrorContent("送礼失败");
    }
}
