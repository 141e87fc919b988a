package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.hotline.room.controller.RoomController;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendRespData;

/**
 * After a paid gift: plays the gift animation and reads the balance again; a balance too low
 * for the gift offers a recharge.
 */
class SendPayPropsCallback implements PropsInteractor.PropsSendCallback {
    private final RoomActivity activity;

    SendPayPropsCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendSuccess(PropsSendRespData bean) {
        activity.showGiftAnimation(bean.getPropsId());
        activity.roomController.updateProfit();
    }

    @Override
    public void sendFail(int type) {
        if (type == RoomController.SEND_FAIL_NO_COIN) {
            activity.showInsufficientCoinDialog();
        } else {
            activity.setErrorContent("送礼失败");
        }
    }
}
