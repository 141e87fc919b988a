/*
 * Sends the wing prop to a user on mic and briefly shows an animated wing over a stage user's head
 * when a prop event arrives. sendWing posts prop id 1 to the giveProps endpoint and sends a chat
 * message on success. onRecvProps arrives on the main thread through EventBus and filters by room,
 * mic state and head layout before showWing runs. showWing swaps any existing wing for a new
 * animated one and schedules its removal after 2000 ms, keeping one pending task per layout id in
 * wingTasks. release unregisters from EventBus, and clearWings cancels pending tasks and removes
 * their wings at once.
 */
package com.zennorix.huijiao.hotline.room.props;

import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMainModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomModule;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropsModule extends RoomModule {
    /**
     * Pending wing-removal tasks keyed by head layout view id, so a newer wing on the same layout
     * replaces the older timer instead of adding a second one.
     */
    @NonNull
    private SparseArray<RemoveWingTask> wingTasks = new SparseArray<>();

    public PropsModule(@NonNull RoomActivity activity) {
        super(activity);
    }

    @Override
    protected void release() {
        super.release();
        EventBusHelper.getInstance().unregist(this);
        clearWings();
    }

    @Override
    public void initData() {
        super.initData();
        EventBusHelper.getInstance().regist(this);
    }

    /**
     * release unregisters and clears wings, so a reset leaves no subscription and no pending
     * removal behind.
     */
    @Override
    protected void resetData() {
        super.resetData();
        release();
    }

    /**
     * The statistics event is reported before the mic check, so it counts attempts even when the
     * target is off mic and nothing is posted.
     */
    public void sendWing(int uid, final String msg) {
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180004, new String[]{String.valueOf(uid),
                String.valueOf(RoomData.getInstance().currentHotLineId())});
        if (!getAudioRoomUserModule().isUserInMic(uid)) {
            ToastUtils.showToast("只能守护在麦上的用户哦");
            return;
        }
        AppLogUtil.debug("PropsModule", "sendWing:" + uid);
        ResultCallback callback = new ResultCallback(Void.class) {
            @Override
            protected boolean onSuccess(Object result) {
                AppLogUtil.debug("PropsModule", "sendWing onSuccess");
                // send mesage
                getAudioRoomMessageModule().sendGuardWingMsg(msg);
                return false;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                AppLogUtil.error("PropsModule", "sendWing onFail:" + errorMsg);
                showDialog(errorMsg);
                return false;
            }
        };
        // Prop id 1 with a count of 1 is the wing; handleRecvProps shows a wing only for this same
        // prop id.
        giveProps(uid, null, 1, 1, RoomData.getInstance().currentHotLineId(), callback);
    }

    private void showDialog(String errorMsg) {
        AudioRoomMainModule audioRoomMainModule = getAudioRoomMainModule();
        if (audioRoomMainModule != null) {
            audioRoomMainModule.showDialogToast(errorMsg, "确定", null);
        }
    }

    /**
     * The arguments go to the server as alternating name and value pairs; clientMsg is null when
     * called from sendWing.
     */
    private void giveProps(int targetUserId, String clientMsg, int propsId, int propsNum, int sid,
                           ResultCallback callback) {
        HttpPoster.post(callback, ContextUtil.makeUrlAfterLogin("giveProps.do"), null, false, "PropsModule",
                Request.Priority.NORMAL, "targetUserId", targetUserId, "clientMsg", clientMsg, "propsId", propsId,
                "propsNum", propsNum, "sid", sid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvProps(RecvPropsEvent event) {
        AppLogUtil.info("PropsModule", "onRecvProps: " + event.toString());
        // getSid is a long, so the int room id is widened before the comparison; events for other
        // rooms are dropped.
        if (event.getSid() != RoomData.getInstance().currentHotLineId()) {
            return;
        }
        // check whether user in mic
        if (!getAudioRoomUserModule().isUserInMic(event.getRecvUid())) {
            return;
        }
        // The first element of the returned pair is cast to the head RelativeLayout; a null pair
        // means there is no stage view for that user, so nothing is drawn.
        Pair stageUserHeadLayout = getAudioRoomUserModule().getStageUserHeadLayout(event
                .getRecvUid());
        if (stageUserHeadLayout == null) {
            return;
        }
        handleRecvProps(event, (RelativeLayout) stageUserHeadLayout.first);
    }

    private void handleRecvProps(RecvPropsEvent event, RelativeLayout targetUserHeadLayout) {
        AppLogUtil.info("PropsModule", "dealRecvProps: " + event);
        // show wing
        if (event.getPropsId() == 1) {
            showWing(targetUserHeadLayout);
        }
    }

    /**
     * Scans every child and keeps the last SimpleDraweeView index, so one call removes at most one
     * view; a null layout, or one with no such child, is left unchanged.
     */
    private void removeWingViews(final RelativeLayout userView) {
        if (userView == null) {
            return;
        }
        int childCount = userView.getChildCount();
        int index = -1;
        for (int i = 0; i < childCount; i++) {
            if (userView.getChildAt(i) instanceof SimpleDraweeView) {
                index = i;
            }
        }
        if (index > -1) {
            userView.removeViewAt(index);
        }
    }

    /**
     * Removing first keeps at most one wing per head when props arrive in quick succession.
     */
    private void showWing(final RelativeLayout targetUserHeadLayout) {
        AppLogUtil.info("PropsModule", "onRecvWing");
        removeWingViews(targetUserHeadLayout);
        addWingView(targetUserHeadLayout);
        scheduleWingRemoval(targetUserHeadLayout, 2000);
    }

    /**
     * Example: a wing at t=0 schedules removal at 2000 ms; another at t=1500 cancels that task and
     * schedules a new one, so the wing stays until 3500 ms.
     */
    private void scheduleWingRemoval(final RelativeLayout targetUserHeadLayout, int delay) {
        int id = targetUserHeadLayout.getId();
        if (wingTasks.indexOfKey(id) >= 0) {
            TaskExecutor.removeTask(wingTasks.get(targetUserHeadLayout.getId()));
            wingTasks.remove(targetUserHeadLayout.getId());
        }
        RemoveWingTask removeWingTask = new RemoveWingTask(targetUserHeadLayout);
        wingTasks.put(id, removeWingTask);
        TaskExecutor.postToMainThread(removeWingTask, delay);
    }

    private void addWingView(final RelativeLayout targetUserHeadLayout) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 20.0f));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Inserted at index 0, so RelativeLayout draws it beneath the head's other children; it
        // spans the layout width at 20 dp high.
        targetUserHeadLayout.addView(createWingView(), 0, lp);
    }

    /**
     * Keeps the layout it was created for, so when it runs later on the main thread it removes the
     * wing from that same view.
     */
    private class RemoveWingTask implements Runnable {

        private RelativeLayout layout;

        RemoveWingTask(RelativeLayout layout) {
            this.layout = layout;
        }

        void removeWing() {
            removeWingViews(layout);
        }

        @Override
        public void run() {
            removeWing();
        }
    }

    /**
     * Cancels each pending task and runs its removal at once, so no wing stays on screen after
     * release; the map is emptied afterwards.
     */
    private void clearWings() {
        for (int i = 0, size = wingTasks.size(); i < size; i++) {
            RemoveWingTask task = wingTasks.valueAt(i);
            if (task != null) {
                TaskExecutor.removeTask(task);
                task.removeWing();
            }
        }
        wingTasks.clear();
    }

    private SimpleDraweeView createWingView() {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
        // FIT_XY stretches the image to the full-width, 20 dp high bounds set in addWingView.
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        ImageRequestBuilder builder =
                ImageRequestBuilder.newBuilderWithResourceId(R.raw.props_wing);

        // anim is null when the decoded image is not animated, and then the still image just stays
        // shown; otherwise the animation starts once the final image is set.
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (anim == null) {
                    return;
                }
                AppLogUtil.debug("PropsModule", "onAnim start");
                anim.start();
            }
        };

        DraweeController mAnimatedDraweeController =
                Fresco.newDraweeControllerBuilder().setControllerListener(listener).setImageRequest(builder.build()).build();
        simpleDraweeView.setController(mAnimatedDraweeController);
        return simpleDraweeView;
    }
}
