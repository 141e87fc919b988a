/*
 * Gates each request to open an audio room behind the same checks, then starts or switches the
 * room activity. Each public entry checks the network, drops rapid repeat calls through the
 * default RateLimiter, and refuses while CallCategory.inChatCategory() is true. It also asks for
 * confirmation when the user is host of a different room whose gamePluginConfig status is 1. The
 * launch helpers then stop any media playback. Next they return to the room already running, post
 * QuitCurrentCallEvent before opening a new one, or, in launchAudioRoom only, switch rooms inside
 * an already open AudioRoomActivity.
 */
package com.zennorix.huijiao.hotline.roomenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.QuitCurrentCallEvent;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.roomenter.bilin.HotLineEnterManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.ToastUtils;

public class AudioRoomEnterer {

    /**
     * Notified only when the user confirms the leave-room dialog, just before the launch; the path
     * without a dialog never calls it.
     */
    public interface EnterConfirmListener {
        void onConfirm();
    }

    /**
     * 是否是官房频道
     */
    private boolean official;

    public AudioRoomEnterer(boolean isOfficial) {
        this.official = isOfficial;
    }


    @Deprecated
    public void enterAudioRoom(Context context, RoomIds roomIds){
        // Delegates with isHost false and no confirm listener.
        enterAudioRoom(context,roomIds,false,null);
    }


    public void enterAudioRoom(Context context, RoomIds roomIds,EnterConfirmListener listener){
        enterAudioRoom(context,roomIds,false,listener);
    }

    public void enterAudioRoomForOfficial(Context context, RoomIds roomIds){
        enterAudioRoom(context,roomIds);
    }

    /**
     * Runs the same checks as the four-argument enterAudioRoom, but launches through
     * launchAudioRoomWithType so the entrance type reaches the activity, and it takes no confirm
     * listener.
     */
    public void enterAudioRoomWithEntranceType(@Nullable Context context, RoomIds roomIds, boolean isHost,int entranceType) {
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        if (RateLimiter.getDefault().isQuick()) {
            return;
        }
        if (CallCategory.inChatCategory()) {
            ToastUtils.showToast(String.format("请先结束或退出当前%s",
                    CallCategory.getCurrentCategoryText()));
            return;
        }
        // The dialog appears only when all four conditions hold: the current user is host, the
        // requested sid differs from the current room's, a game plugin config exists, and its
        // status is 1; only the positive button continues the launch.
        if (RoomData.getInstance().isHost() && RoomData.getInstance().getRoomSid() != roomIds.getSid() && RoomData.getInstance().gamePluginConfig != null && RoomData.getInstance().gamePluginConfig.status == 1) {
            new ToastDialog(context, "确定退出频道么？", String.format(context.getString(R.string.audioroom_game_plugin_quit), RoomData.getInstance().gamePluginConfig.pluginName), "确定结束", "取消", null, new ToastDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {

                    launchAudioRoomWithType(context,roomIds,isHost,entranceType);
                }
            });
        } else {
            launchAudioRoomWithType(context,roomIds,isHost,entranceType);
        }

    }

    private void launchAudioRoom(final Context context, final RoomIds roomIds, boolean isHost) {
        // Stops playback so it does not keep running once the room opens.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        if (context instanceof AudioRoomActivity){
            // 已在房间页内：退出当前房间后直接进入新房间
            HotLineEnterManager enterManager = (HotLineEnterManager) LiveEnterGenerator.INSTANCE.getEnterManager();
            // The cast holds because LiveEnterGenerator only ever creates a HotLineEnterManager.
            // The old room is exited and the modules are reset before RoomData gets the new host
            // flag and ids, and module data is initialised only after enterAudioRoom, so nothing
            // is rebuilt from the previous room's values.
            enterManager.exitRoom();

            RoomModule.resetAllRoomModules();
            RoomData.getInstance().setIsHost(isHost);
            RoomData.getInstance().setRoomIds(roomIds);
            enterManager.enterAudioRoom(roomIds);
            RoomModule.initAllRoomModulesData();
        }
        else {
            // While any call category is active, the same sid reopens the running room, and a
            // different sid first posts QuitCurrentCallEvent and then opens the new room.
            if (BLHJApplication.app.getCallCategory() != CallCategory.NONE) {
                RoomIds currentRoomIds = RoomData.getInstance().getRoomIds();
                if (currentRoomIds != null && currentRoomIds.getSid() == roomIds.getSid()) {
                    // 如果多人房在后台则跳回多人房
                    Activity foregroundActivity = BLHJApplication.app.getForegroundActivity();
                    if (foregroundActivity != null) {
                        // Uses the foreground activity when there is one, and otherwise falls back
                        // to the caller's context with the requested ids.
                        AudioRoomActivity.skipAudioRoom(foregroundActivity, null, false);
                    } else {
                        AudioRoomActivity.skipAudioRoom(context, roomIds, isHost);
                    }
                    return;
                }
                EventBusHelper.getInstance().post(new QuitCurrentCallEvent());
            }
            AudioRoomActivity.skipAudioRoom(context, roomIds,isHost);
        }

    }

    private void launchAudioRoomWithType(final Context context, final RoomIds roomIds, boolean isHost,int entranceType) {
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().stop();
        }
        if (BLHJApplication.app.getCallCategory() != CallCategory.NONE) {

            RoomIds currentRoomIds = RoomData.getInstance().getRoomIds();
            if (currentRoomIds != null && currentRoomIds.getSid() == roomIds.getSid()) {
                // 如果多人房在后台则跳回多人房
                Activity foregroundActivity = BLHJApplication.app.getForegroundActivity();
                // Unlike launchAudioRoom, a missing foreground activity makes this a no-op instead
                // of falling back to the caller's context; otherwise channelName is cleared before
                // reopening.
                if (foregroundActivity == null) {
                    return;
                }
                BLHJApplication.channelName = null;
                AudioRoomActivity.skipAudioRoomWithEntranceType(foregroundActivity, null, false,entranceType);
                return;
            }

            EventBusHelper.getInstance().post(new QuitCurrentCallEvent());
        }

        AudioRoomActivity.skipAudioRoomWithEntranceType(context, roomIds, isHost,entranceType);
    }

    public void enterAudioRoom(final Context context, final RoomIds roomIds, final boolean isHost) {
        enterAudioRoom(context, roomIds, isHost, null);
    }

    public void enterAudioRoom(final Context context, final RoomIds roomIds, final boolean isHost, final EnterConfirmListener listener) {
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        if (RateLimiter.getDefault().isQuick()) {
            // 快速点击进房间则失败
            return;
        }
        if (CallCategory.inChatCategory()) {
            ToastUtils.showToast(String.format("请先结束或退出当前%s",
                    CallCategory.getCurrentCategoryText()));
            return;
        }
        if (RoomData.getInstance().isHost() && RoomData.getInstance().getRoomSid() != roomIds.getSid() && RoomData.getInstance().gamePluginConfig != null && RoomData.getInstance().gamePluginConfig.status == 1) {
            new ToastDialog(context, "确定退出频道么？", String.format(context.getString(R.string.audioroom_game_plugin_quit), RoomData.getInstance().gamePluginConfig.pluginName), "确定结束", "取消", null, new ToastDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // The listener runs before launchAudioRoom, while the old room is still
                    // active.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    launchAudioRoom(context, roomIds, isHost);
                }
            });
        } else {

            launchAudioRoom(context, roomIds, isHost);
        }

    }


}
