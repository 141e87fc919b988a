/*
 * Base activity for room screens. In onCreate it registers a bus listener that toasts on network
 * loss and finishes the screen on ExitRoomEvent. If room modules from an earlier screen are still
 * alive, it shows a toast and skips room setup; otherwise it calls the subclass's initRoomData.
 * onDestroy unregisters the listener and clears the room ids only when this screen set the room
 * up.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.app.Activity;
import android.os.Bundle;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.network.NetworkChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间的BaseActivity
 */

public abstract class RoomActivity extends BaseRefactorActivity {

    private static final String TAG = "RoomActivity";
    private BusEventListener mBusEventListener;
    private ToastDialog mDialogToast;
    private ToastDialog.ConfirmListener onClickDialogToastListener;
    // 若finishDirectly为true，则不初始化房间数据
    protected boolean finishDirectly = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBusEventListener = new BusEventListener();
        // The listener is registered before the early return, so onDestroy can unregister it on
        // either path.
        EventBusHelper.getInstance().regist(mBusEventListener);

        if (!finishDirectly) {
            // 检查房间模块是否还存在
            finishDirectly = RoomModule.isAlive();
            if (finishDirectly) {
                LogUtils.info(TAG ,"room modules existed, finish directly!!");
                ToastUtils.showToast("操作太快，请稍候");
                return;
            }
            initRoomData();
        }
    }

    protected abstract void initRoomData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregist(mBusEventListener);

        // Clearing the ids makes RoomData.isInRoom() and currentHotLineId() report no room once
        // a screen that initialised the room is destroyed.
        if (!finishDirectly) {
            RoomData.getInstance().setRoomIds(null);
        }
    }

    /**
     * Inner class, so its handlers can reach the enclosing activity; this object, not the
     * activity, is what gets registered on the bus.
     */
    public class BusEventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnNetworkChangeEvent(NetworkChangeEvent e) {
            if (e.getNetState() == NetworkChangeEvent.STATE_DISCONNECTED) {
                ToastUtils.showToast("网络不给力");
            }
        }

        /**
         * getContext() here is the enclosing activity, so an exit-room event finishes this screen.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ExitRoomEvent event ) {
            LogUtils.info(TAG, "onHandleEvent ExitRoomEvent, exit room");
            ((Activity)getContext()).finish();
        }
    }
}
