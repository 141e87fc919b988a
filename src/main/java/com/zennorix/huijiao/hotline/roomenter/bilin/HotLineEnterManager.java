/*
 * Enters and leaves a hotline audio room through AudioRoomManager, and forwards room-detail and
 * chat-bubble requests to a HotLineHttp client that reports back to this object. enterAudioRoom
 * registers eventSubscriber on the event bus once while idle. Then, if checkEnterReady passes, it
 * stores the room sid and enters with the current user id and the saved entry source. exitRoom
 * leaves the server room and voice SDK unless the room has ENDED, clears the shared operation
 * queue, runs unInit and the base exit, and posts LeaveChannelEvent last. GetAudioRoomDetailInfo
 * uses the roomId stored by the last enterAudioRoom.
 */
package com.zennorix.huijiao.hotline.roomenter.bilin;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.eventbus.ClosePanelEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.roomenter.BaseEnterManager;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.SharedPrefs;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.LeaveChannelEvent;

public class HotLineEnterManager extends BaseEnterManager implements HotLineHttp.AudioRoomListener{

    public static final String TAG = "com.zennorix.huijiao.hotline.roomenter.bilin.a";
    // Client
    private HotLineHttp httpClient = new HotLineHttp(this);
    private int roomId;

   @Override
    public void enterAudioRoom(RoomIds roomIds) {

        // Setting idle to false right after registering keeps repeated enter calls from
        // registering the subscriber again.
        if (idle) {
            EventBusHelper.getInstance().regist(eventSubscriber);
            idle = false;
        }

        if (checkEnterReady()) {
            if (roomIds == null) {
                AppLogUtil.error(TAG, "enterAudioRoom roomIds is null");
                ToastUtils.showToast("enterAudioRoom roomIds is null");
                return;
            }
            AppLogUtil.info(TAG, "enterAudioRoom,roomId=" + roomIds.getSid());
            roomId = roomIds.getSid();
            // -1 is passed as the fallback value for getUserFrom.
            int enterWay = SharedPrefs.UserFromPrefs.getUserFrom(BLHJApplication.instance, -1);
            AudioRoomManager.getInstance().enterRoom(roomId, UserConfig2.getMyUserIdInt(), enterWay, "");
        }
    }

    @Override
    public void exitRoom() {

       AppLogUtil.info(TAG, "exitRoom,roomId=" + RoomData.getInstance().currentHotLineId());
       // An ENDED room skips the leave calls, but the queue clearing, unInit and event steps below
       // still run.
       if (RoomData.getInstance().getRoomState() != RoomData.ROOM_STATE.ENDED) {
           AudioRoomManager.getInstance().exitBroRoom(RoomData.getInstance().currentHotLineId(), UserConfig2.getMyUserIdInt());
           AppLogUtil.debug(TAG, "HotLineEnterManager exitRoom logout");
           YYLiveSdkManager.getVoiceInstance().leaveRoom();
       }
       OperationManager.INSTANCE.getOperationQuere().clear();
       unInit();
       super.exitRoom();
       EventBusHelper.getInstance().post(new LeaveChannelEvent());
    }


    @Override
    public void onNeedToReportAudioState(boolean isOn) {}

    @Override
    public void onGetAudioRoomDetailInfo(boolean isHost) {
            EventBusHelper.getInstance().post(new ClosePanelEvent());
    }

    public void GetAudioRoomDetailInfo() {
        httpClient.getAudioRoomDetailInfo(roomId);
    }
    public void getPublicChatBubble(){
        httpClient.getPublicChatBubble();
    }
}
