/*
 * Runs the live video room screen that the host and guest variants share. initRoomData copies
 * HostVideoRoomParams from the intent into RoomData, or sets finishDirectly if they are missing,
 * and onCreate then either finishes at once or builds a full-screen, keep-screen-on layout.
 * Modules are built in initModule and set up as a group through RoomModule's static calls, and
 * back presses go to the subclass's roomModule. A static currentInstance tracks the live room
 * until onDestroy tears everything down.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.CallPageManager;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.videoroom.VideoRoomManager;
import com.zennorix.huijiao.utils.LogUtil;

/**
 * 获取房间信息请走{@link RoomData}
 * 请勿start这个activity,应该用如下两个intent
 * {@link HostVideoRoomActivity}
 * {@link GuestVideoRoomActivity}
 */
public abstract class BaseVideoRoomActivity extends RoomActivity {

    protected RoomModule roomModule;
    protected RoomIds roomInfo;

    /**
     * 当前的房间实例,销毁时置为null
     */
    protected static BaseVideoRoomActivity currentInstance;

    public static BaseVideoRoomActivity getInstance() {
        return currentInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRoomData sets finishDirectly when the params are missing; such an instance finishes
        // without a layout and never becomes currentInstance.
        if (finishDirectly) {
            finish();
        } else {
            currentInstance = this;
            setContentView(R.layout.activity_video_live_room);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setNoTitleBar();
        }
    }

    @Override
    protected void initRoomData() {
        HostVideoRoomParams params = null;
        try {
            // A failed read or cast is swallowed, which leaves params null so it is handled like a
            // missing extra.
            params = (HostVideoRoomParams) getIntent().getSerializableExtra(HostVideoRoomParams.EXTRA_PARAMS);
        } catch (Exception e) {
        }
        if (params == null) {
            BLHJApplication.showToast("房间id异常");
            LogUtil.e("BaseVideoRoomActivity", "null video extra");
            finishDirectly = true;
        } else {
            roomInfo = params.roomInfo;
            LogUtil.i("BaseVideoRoomActivity", roomInfo.toString());
            // Room ids and start time go to RoomData, which is where room data should be
            // read from.
            RoomData.getInstance().setRoomIds(roomInfo);
            RoomData.getInstance().setStartTime(params.startTime);
        }
    }

    @Override
    public void onBackPressed() {
        // roomModule is assigned in the subclasses' initModule, so back handling goes to the host
        // or guest room module.
        roomModule.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video room is left on every pause, not only on destroy.
        VideoRoomManager.getInstance().leaveRoom();
    }

    @Override
    protected void onDestroy() {
        // It is cleared only if it still points here, so destroying an older instance does not
        // drop a newer room.
        if (currentInstance == this) {
            currentInstance = null;
        }
        // Module teardown and the manager reset are skipped for an instance that finished early
        // because its params were missing.
        if (!finishDirectly) {
            RoomModule.clearAllRoomModules();
        }
        CallPageManager.getInstance().onDestroyCallPage();
        BLHJApplication.app.removeActivity(this);
        super.onDestroy();
        if (!finishDirectly) {
            VideoRoomManager.getInstance().reset();
        }
        BLHJApplication.app.setCallCategory(CallCategory.NONE);
    }

    @Override
    protected void initModule() {
        // The instances are not kept here; these modules serve both roles, and subclasses add
        // their own after calling super.
        new ChatModule(this);
        new GiftModule(this, false);
        new SeatModule(this);
        new PlayerModule(this);
    }

    @Override
    protected void initView() {
        RoomModule.initAllRoomModulesView();
    }

    @Override
    protected void initData() {
        RoomModule.initAllRoomModulesData();
    }

    //provide for inherited class
    protected static void launchRoom(boolean host, Context context, HostVideoRoomParams info) {
        //log when launching without params while not in a room
        if (!RoomData.isInRoom() && info == null) {
            LogUtil.e("VideoRoomActivity", "null video extra\n" + Log.getStackTraceString(new Throwable()));
        }
        Intent it = new Intent();
        it.setClass(context, host ? HostVideoRoomActivity.class : GuestVideoRoomActivity.class);
        // setFlags replaces the earlier value, so a guest launch with params carries only
        // FLAG_ACTIVITY_NEW_TASK, while host launches and launches without params keep
        // FLAG_ACTIVITY_REORDER_TO_FRONT.
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (info != null) {
            it.putExtra(HostVideoRoomParams.EXTRA_PARAMS, info);
            if (!host) {
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(it);
    }
}
