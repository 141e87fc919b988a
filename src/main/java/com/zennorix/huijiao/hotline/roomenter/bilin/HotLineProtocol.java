/*
 * Handles a login from elsewhere. When the room has not ENDED, the current enter manager's
 * exitRoom does the full teardown. Otherwise only the stored hotline is removed and the shared
 * operation queue cleared. Either way, an HLExceptionEvent with code 300 follows.
 */
package com.zennorix.huijiao.hotline.roomenter.bilin;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.HLExceptionEvent;
import com.zennorix.huijiao.hotline.roomenter.LiveEnterGenerator;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;

/**
 * Anther Logins
 */

public enum  HotLineProtocol {
    INSTANCE;

    private static final String TAG = "HotLineProtocol";

    public void onAnotherLogin() {
        if (RoomData.getInstance().getRoomState() != RoomData.ROOM_STATE.ENDED) {
            LiveEnterGenerator.INSTANCE.getEnterManager().exitRoom();
        } else {
            RoomData.getInstance().removeCurrentHotLine();
            OperationManager.INSTANCE.getOperationQuere().clear();

        }
    	EventBusHelper.getInstance().post(new HLExceptionEvent(300));
    }
}
