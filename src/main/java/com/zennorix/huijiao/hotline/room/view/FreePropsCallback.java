/*
 * Scans the loaded props for the free prop's id, copies its count onto a new Gift and hands that
 * to the gift view with the forceRefresh flag; a failed load changes nothing.
 */
package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.huijiao.bean.Gift;
import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.hotline.room.controller.RoomController;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoRespData;

import java.util.List;

/**
 * Shows how many free gifts the user holds, from the user's props.
 */
class FreePropsCallback implements PropsInteractor.ToInfoLoadCallback {
    private final RoomActivity activity;
    private final boolean forceRefresh;

    FreePropsCallback(RoomActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void loadSuccess(List<ToInfoRespData.UserProps> list) {
        Gift gift = new Gift();
        // A null list still leads to an update, carrying the Gift's initial count.
        if (list != null) {
            for (ToInfoRespData.UserProps props : list) {
                if (props.getPropsId() == RoomController.FREE_PROPS_ID) {
                    // If several entries share the id, the last one's count wins.
                    gift.setCount(props.getCount());
                }
            }
        }
        activity.giftView.updateFreePropsInfo(forceRefresh, gift);
    }

    @Override
    public void loadFail(String reason) {
    }
}
