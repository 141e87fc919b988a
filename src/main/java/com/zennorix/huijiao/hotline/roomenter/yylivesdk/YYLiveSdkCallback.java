/*
 * Turns voice-SDK notifications into app events. Play status changes post ErrorEvent and may leave
 * the room, capture and playback volumes post TwoIntEvent(userId, volume), and mic state changes
 * consume the head of OperationManager's queue. The class holds no fields and reads room state
 * from RoomData on each call.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.eventbus.ErrorEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.TwoIntEvent;
import com.zennorix.huijiao.hotline.roomenter.LiveEnterGenerator;
import com.zennorix.huijiao.hotline.roomenter.bilin.OperationManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.yy.yylivesdk4cloud.YYLiveNotification;

public class YYLiveSdkCallback implements LiveMessageListener {

    @Override
    public void onPublishStatus(final YYLiveNotification.PublishStatusInfo publishStatusInfo) {
    }

    @Override
    public void onPublishRunTimeInfo(YYLiveNotification.PublishRunTimeInfo publishRunTimeInfo) {

    }

    @Override
    public void onPlayStatus(YYLiveNotification.PlayStatusInfo playStatusInfo) {
        // Notifications that arrive while not in a room are dropped before the status is examined.
        if (!RoomData.isInRoom()) return;

        // Status 0 only posts ErrorEvent(1), and only when the room is not yet LIVING; a LIVING
        // room ignores it.
        if (playStatusInfo.getStatus() == 0) {
            if (RoomData.getInstance().getRoomState() != RoomData.ROOM_STATE.LIVING) {
                EventBusHelper.getInstance().post(new ErrorEvent(1));
            }
        } else if (playStatusInfo.getStatus() == 1) {
            // The room state is read once, before exitRoom runs, so any state change made during
            // the exit cannot alter which branch posts.
            final boolean notLiving = RoomData.getInstance().getRoomState() != RoomData.ROOM_STATE.LIVING;
            if (notLiving) {
                EventBusHelper.getInstance().post(new ErrorEvent(1000));
            }
            // Status 1 always leaves the room, whatever the room state, and posts
            // ErrorEvent(1000) once.
            LiveEnterGenerator.INSTANCE.getEnterManager().exitRoom();
            if (!notLiving) {
                EventBusHelper.getInstance().post(new ErrorEvent(1000));
            }
        }
    }


    @Override
    public void onPlayRunTimeInfo(YYLiveNotification.PlayRunTimeInfo playRunTimeInfo) {

    }

    @Override
    public void onMicStateChanged(int micState) {
        handleMicState(micState);
    }

    @Override
    public void onAudioCaptureVolume(YYLiveNotification.AudioVolumeInfo audioVolumeInfo) {
        // Local microphone volume is tagged with the signed-in user's id.
        EventBusHelper.getInstance().post(new TwoIntEvent(UserConfig2.getMyUserIdInt(),
                audioVolumeInfo.getVolume()));
    }

    @Override
    public void onAudioPlayVolume(YYLiveNotification.AudioVolumeInfo audioVolumeInfo) {
        // Playback volume of a remote stream is tagged with the uid the SDK reports for that
        // stream.
        int streUserId = audioVolumeInfo.getUid();
        EventBusHelper.getInstance().post(new TwoIntEvent(streUserId, audioVolumeInfo.getVolume()));
    }

    private void handleMicState(int micState) {
        AppLogUtil.i("YYLiveSdkHandler", "onMicStateChanged " + micState);

        // Each mic state change pops at most one queued operation, oldest first, and micState
        // itself is only logged. A mike operation is only consumed, while a mute operation reports
        // its result for the current hotline and the signed-in user.
        if (OperationManager.INSTANCE.getOperationQuere().size() > 0) {
            OperationManager.QueuedOperation queuedOperation = OperationManager.INSTANCE.getOperationQuere().remove(0);
            if (queuedOperation == null) return;
            if (queuedOperation.operationType == OperationManager.OPERATION_SOURCE_MIKE) {
            } else if (queuedOperation.operationType == OperationManager.OPERATION_SOURCE_MUTE) {
                AudioRoomManager.getInstance().muteResult(
                        RoomData.getInstance().currentHotLineId(),
                        UserConfig2.getMyUserIdInt(), queuedOperation.operation.operation);
            }
        }

    }

}
