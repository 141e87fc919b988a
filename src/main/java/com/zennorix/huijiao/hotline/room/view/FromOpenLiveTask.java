package com.zennorix.huijiao.hotline.room.view;

/**
 * Runs the 3-2-1 countdown when the room was just opened by its host.
 */
class FromOpenLiveTask implements Runnable {
    private final RoomActivity activity;

    FromOpenLiveTask(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerAnimView.startTimerAnim();
    }
}
