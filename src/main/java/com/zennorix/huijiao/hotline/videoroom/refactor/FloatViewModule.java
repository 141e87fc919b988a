/*
 * Room module for the floating mini-window of a room. It builds the click listener that closes the
 * room or reopens the audio room, and doMin minimises the room by bringing the main screen to the
 * front. The audioRoom flag decides whether a close is reported to statistics and whether a tap
 * reopens the audio room.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.eventbus.EnterRoomEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.ViewClickListener;
import com.zennorix.huijiao.service.view.PopupViewController;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;

/**
 * 悬浮窗模块
 */

public class FloatViewModule extends RoomModule {

    private ViewClickListener floatListener;

    /**
     * Only when this is true does a close click send a statistics report, and only then does a tap
     * on the view reopen the audio room.
     */
    private boolean audioRoom = false;

    public FloatViewModule(RoomActivity activity) {
        // The single-argument constructor treats the room as not an audio room.
        this(activity, false);
    }

    public FloatViewModule(RoomActivity activity, boolean audioRoom) {
        super(activity);
        this.audioRoom = audioRoom;
    }

    @Override
    protected void release() {
        super.release();

    }

    @Override
    public void initView() {
        floatListener = new ViewClickListener() {
            @Override
            public void closeButtonClick(View view) {
                LogUtils.info("FloatViewModule", "on click close button");
                if (audioRoom) {
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170001,
                            new String[] {"4", String.valueOf(RoomData.getInstance().currentHotLineId())} );
                }
                // The popup is removed first. ExitRoomEvent is then picked up by RoomActivity's
                // bus listener, which finishes the room screen, and after that
                // EnterRoomEvent(false) is posted.
                PopupViewController.getInstance().removeView();
                EventBusHelper.getInstance().post(new ExitRoomEvent());
                EventBusHelper.getInstance().post(new EnterRoomEvent(false));
            }

            @Override
            public void viewClick(View view) {
                LogUtils.info("FloatViewModule", "on click float view");
                Activity topActivity = BLHJApplication.instance.getForegroundActivity();
                // Reopening the room needs an activity to start from, so a tap is ignored when no
                // activity is in the foreground.
                if (topActivity == null) return;

                if (audioRoom) {
                    AudioRoomActivity.skipAudioRoom(topActivity, null, false);
                }
            }
        };
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void finish() {
        // The isFinishing check keeps an activity that is already closing from being finished a
        // second time.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public void doMin() {
        LogUtils.info("FloatViewModule","点击收起。。 "+activity);
        // When not in a room there is nothing to minimise, so the screen simply closes.
        if (!RoomData.isInRoom()) {
            finish();
            return;
        }

        // Without host data the screen stays open and nothing is done.
        if (RoomData.getInstance().getHost() == null) {
            return;
        }

        // 跳转到首页
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of creating a new one.
        // Every other activity except the main one and this one is then finished, so the room
        // screen stays alive behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        BLHJApplication.instance.finishActivityButMainAndThis(activity);
    }
}
