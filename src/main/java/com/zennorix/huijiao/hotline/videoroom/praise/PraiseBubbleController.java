/*
 * Animates likes in a queue and sends the user's own likes to the server in batches. Likes that
 * arrive from the event bus and bubble grants add to two counters. Each animation step uses up one
 * bubble first, or else one like, and then posts itself again on the main thread. The delay
 * between steps gets shorter as the backlog grows, and the listener is told once for each change
 * of speed level. start registers for events; release or reset unregisters, sets the counters to
 * zero and removes both pending runnables.
 */
package com.zennorix.huijiao.hotline.videoroom.praise;

import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PraiseBubbleController {
    /**
     * Received likes still waiting to be animated; bubbleCount holds dynamic bubbles, which are
     * drained before any likes.
     */
    private int praiseCount = 0;
    private int bubbleCount;

    /**
     * A batching window is open while this is true, and pendingPraiseCount counts the local likes
     * made inside it.
     */
    private boolean isPraiseSendScheduled = false;
    private int pendingPraiseCount = 0;
    private PraiseCallback listener;
    /**
     * True while autoAnimateRunnable keeps posting itself, so a second chain is never started.
     */
    private boolean isAnimating = false;

    /**
     * speedLevel is the backlog divided by 10, and each step's delay is 300 minus 10 per level,
     * but never below 100. A backlog of 45 gives level 4 and 260 ms; any backlog of 200 or more
     * gives 100 ms.
     */
    private int speedLevel = 0;
    private final int speedStepCount = 10;
    private final int baseDelayMs = 300;
    private final int minDelayMs = 100;

    private Runnable autoAnimateRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain stops once both counters are empty; clearing isAnimating lets the next
            // like or bubble grant start it again.
            if (bubbleCount <= 0 && praiseCount <= 0) {
                isAnimating = false;
                return;
            }
            playAnimationStep(true);
        }
    };

    private Runnable sendPraiseRunnable = new Runnable() {
        @Override
        public void run() {
            sendPraiseToServer();
        }
    };

    // 回调接口
    public interface PraiseCallback {
        void showPraiseAnimation();
        void stopPraiseAnimation();
        void showDynamicBubbleAnimation(); // 动态气泡到时显示动态气泡
        void modifySpeed(boolean increase);
        boolean dynamicBubbleEnabled();
    }

    public PraiseBubbleController(PraiseCallback listener) {
        this.listener = listener;
    }

    public void start() {
        EventBusHelper.getInstance().regist(this);
    }

    public void release() {
        unregisterAndCancel();
    }

    public void reset() {
        unregisterAndCancel();
        if (listener != null) {
            listener.stopPraiseAnimation();
        }
    }

    private void unregisterAndCancel() {
        EventBusHelper.getInstance().unregist(this);
        praiseCount = 0;
        bubbleCount = 0;
        // With both counters at zero this drops speedLevel to 0, so the listener gets one
        // modifySpeed(false) for each level it loses.
        updateSpeedLevel();
        TaskExecutor.removeRunnableFromMainThread(autoAnimateRunnable);
        TaskExecutor.removeRunnableFromMainThread(sendPraiseRunnable);
        // Local likes that were still pending are dropped, not reported.
        isPraiseSendScheduled = false;
        pendingPraiseCount = 0;
        isAnimating = false;
    }

    // 发送一次点赞，1秒内的点赞合并上报
    public void sendPraise() {

        // A local tap plays one step without posting the chain, but it still uses up a queued
        // bubble or like if one is waiting.
        playAnimationStep(false);

        pendingPraiseCount++;

        // Only the first tap in a window posts the send, 1000 ms later; three taps within half a
        // second become one report with count 3.
        if (!isPraiseSendScheduled) {
            isPraiseSendScheduled = true;
            TaskExecutor.postToMainThread(sendPraiseRunnable, 1000);
        }
    }

    // 点赞数增加
    public void incrementPraiseCount(int count) {

        praiseCount += count;
        updateSpeedLevel();

        if (praiseCount > 0) {
            if (!isAnimating) {
                // 立即播放一段
                playAnimationStep(true);
            }
        }
    }

    private void sendPraiseToServer() {
        AudioRoomManager.getInstance().broRoomPraise(
                RoomData.getInstance().currentHotLineId(),
                UserIdProvider.getMyUserIdInt(),
                pendingPraiseCount);

        // Clearing these after the report lets the next tap open a new window.
        pendingPraiseCount = 0;
        isPraiseSendScheduled = false;
    }

    private void playAnimationStep(boolean schedule) {

        if (listener == null) return;

        // A like animation still plays when praiseCount is already zero, for example on a local
        // tap; the guard only keeps the counter from going negative.
        if (bubbleCount > 0) {
            listener.showDynamicBubbleAnimation();
            bubbleCount--;
        } else {
            listener.showPraiseAnimation();
            if (praiseCount > 0) {
                praiseCount--;
            }
        }

        updateSpeedLevel();

        if (schedule) {
            isAnimating = true;
            int delay = baseDelayMs - (speedLevel * 10);
            if (delay < minDelayMs) delay = minDelayMs;
            TaskExecutor.postToMainThread(autoAnimateRunnable, delay);
        }
    }

    private void updateSpeedLevel() {
        int lastSpeedLevel = speedLevel;
        // Integer division, so a backlog of 0 to 9 is level 0 and 10 to 19 is level 1.
        speedLevel = (bubbleCount + praiseCount) / speedStepCount;
        int step = speedLevel - lastSpeedLevel;
        if (step == 0) {
            return;
        }
        boolean up = step > 0;
        if (!up) {
            step = -step;
        }
        // One call per level crossed: going from level 1 to level 3 makes two modifySpeed(true)
        // calls.
        for (int i = 0; i < step; i++) {
            listener.modifySpeed(up);
        }
    }

    public void displayDynamicBubble() {
        // Bubble grants are ignored when there is no listener or when the listener has bubbles
        // turned off.
        if (listener == null || !listener.dynamicBubbleEnabled()) {
            return;
        }
        bubbleCount += DynamicBubbleConfigProvider.getInstance().dynamicBubbleCount();

        updateSpeedLevel();

        if (!isAnimating) {
            playAnimationStep(true);
        }
    }

    // event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLPraiseEvent(PraiseLevel praiseLevel) {
        applyPraiseCount(praiseLevel.level);
    }

    private void applyPraiseCount(int level) {
        // Levels of zero or below are ignored, so events only ever add to the backlog.
        if (level > 0) {
            incrementPraiseCount(level);
        }
    }
}
