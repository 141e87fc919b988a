/*
 * Turns room-entry events from the app event bus into EnterCallback calls and RoomData state
 * changes. The constructor registers an inner EventSubscriber once, guarded by the idle flag.
 * unInit unregisters it and drops the callback, so the same manager can be registered again and
 * then needs a new setLiveEnterCallback. Subclasses use checkEnterReady before entering, along
 * with the shared setRoomState, notifyEnterSuccess and removeHotLine helpers. exitRoom marks the
 * room failed, reports leaving and clears the current room from RoomData.
 */
package com.zennorix.huijiao.hotline.roomenter;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.ErrorEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.HLExceptionEvent;
import com.zennorix.huijiao.hotline.videoroom.VideoRoomReporter;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEnterManager {
    private static final String TAG = "LiveBaseEnterManager";
    /**
     * True while the subscriber is not registered; register and unInit flip it, so neither takes
     * effect twice in a row.
     */
    protected boolean idle = true;
    protected EnterCallback enterCallback;
    protected EventSubscriber eventSubscriber = new EventSubscriber();

    public class EventSubscriber {
        /**
         * Handled on the main thread, so the callbacks and toasts run there; while no callback is
         * set, nothing happens, including the RoomData cleanup.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final ErrorEvent event) {
            AppLogUtil.i(TAG, "onHandleEvent HLEnterRoomResultEvent, event="
                    + event.code);
            if (enterCallback == null) {
                return;
            }
            // The state is set to FAILED first, and only code 1 overwrites it with LIVING and
            // reports success. Code 10007 reports a password error, code 12 reports a timeout
            // failure with the event message, and every other code reports a failure with "-1000".
            setRoomState(RoomData.ROOM_STATE.FAILED);
            switch (event.code) {
                case 10007:
                    enterCallback.onEnterRoomPasswordErr(event.isShowError());
                    break;
                case 1:
                    setRoomState(RoomData.ROOM_STATE.LIVING);
                    notifyEnterSuccess();
                    break;
                case 12:
                    enterCallback.onEnterRoomFailed(event.code, event.message);
                    ToastUtils.showToast("进入房间超时，请稍后再试");
                    break;
                case 100:
                    enterCallback.onEnterRoomFailed(event.code, "-1000");
                    break;
                default:
                    enterCallback.onEnterRoomFailed(event.code, "-1000");
            }
            // The current room record is kept for codes 1 and 6; for example, code 6 still ends in
            // FAILED state with onEnterRoomFailed(6, "-1000") but keeps the record, while code 12
            // removes it.
            if (event.code != 1 && event.code != 6) {
                removeHotLine();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final HLExceptionEvent event) {
            AppLogUtil.i(TAG, "onHandleEvent HLExceptionEvent, event=" + event.code);
            if (enterCallback == null) {
                return;
            }
            // Exception codes 100, 200 and 300 map to failure codes 103, 104 and 105; other codes
            // report nothing but still clear the current room.
            if (event.code == 100) {
                enterCallback.onEnterRoomFailed(103, "-1000");
                ToastUtils.showToast("网络异常，无法进入房间");
            } else if (event.code == 200) {
                enterCallback.onEnterRoomFailed(104, "-1000");
                ToastUtils.showToast("操作异常");
            } else if (event.code == 300) {
                enterCallback.onEnterRoomFailed(105, "-1000");
                ToastUtils.showToast("进入房间失败，请重试");
            }
            removeHotLine();
        }
    }


    public BaseEnterManager() {
        register();
    }

    public void setLiveEnterCallback(EnterCallback callback) {
        enterCallback = callback;
    }

    protected void register() {
        if (idle) {
            AppLogUtil.i(TAG, "init");
            EventBusHelper.getInstance().regist(eventSubscriber);
            idle = false;
        }
    }

    public void unInit() {
        if (!idle) {
            AppLogUtil.i(TAG, "un init");
            EventBusHelper.getInstance().unregist(eventSubscriber);
            enterCallback = null;
            idle = true;
        }
    }

    /**
     * 退出频道
     */
    public void exitRoom() {
        RoomData.getInstance().setRoomState(RoomData.ROOM_STATE.FAILED);
        VideoRoomReporter.getInstance().leaveRoom();
        removeHotLine();
    }

    /**
     * Does nothing here; a subclass that supports audio rooms must override it.
     */
    public void enterAudioRoom(@Nullable RoomIds roomIds) {

    }

    /**
     * 进入频道前的准备
     *
     * @return 是否已准备好
     */
    protected boolean checkEnterReady() {
        AppLogUtil.i(TAG, "ready begin ");
        // Without a callback the check fails silently, because the failure could not be reported;
        // an x86 CPU fails with 101 and a missing network with 102.
        if (enterCallback == null) return false;

        if (ContextUtil.isX86Cpu()) {
            enterCallback.onEnterRoomFailed(101, "-1000");
            ToastUtils.showToast("暂不支持CPU为x86的手机");
            return false;
        }

        if (!ContextUtil.checkNetworkConnection(false)) {
            enterCallback.onEnterRoomFailed(102, "-1000");
            ToastUtils.showToast("网络不可用");
            return false;
        }
        return true;
    }

    /**
     * 通知进房成功
     */
    protected void notifyEnterSuccess() {
        if (enterCallback == null) return;
        enterCallback.onEnterRoomSuccess();
    }

    /**
     * 进房过程中过程状态
     */
    protected void setRoomState(RoomData.ROOM_STATE roomState) {
        RoomData.getInstance().setRoomState(roomState);
    }

    /**
     * 重置频道状态
     */
    private void removeHotLine() {
        RoomData.getInstance().removeCurrentHotLine();
    }
}
