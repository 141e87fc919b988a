/*
 * A single enum instance keeps the video room's camera, publish, mic and filter flags, the
 * registered video views and the subscribed stream ids in plain fields with no locking.
 * startVideoLiveCamera checks the hardware through CameraHelper, marks the camera started, creates
 * one YCVideoPreview on first use and then calls its own listener methods, which post the preview
 * events. Publishing is allowed only while the camera is started, and switchCamera restarts a
 * running camera on the other side. toBackground and toForground pause or resume every registered
 * view together.
 */
package com.zennorix.huijiao.hotline.media.video;

import android.app.Activity;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.hotline.event.CameraOpenFailedEvent;
import com.zennorix.huijiao.hotline.event.CameraPreviewCreateEvent;
import com.zennorix.huijiao.hotline.event.CameraPreviewReadyEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.prePublishVideo.CameraHelper;
import com.zennorix.huijiao.utils.LogUtil;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoPreview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives the live video SDK for a video room: the host's camera, preview and publishing, the
 * guest's video views and subscriptions, and the mic. Camera results reach the screens as events
 * on EventBusHelper.
 */
public enum VideoLiveController implements YCCameraStatusListener {
    INSTANCE;

    private static final String TAG = "VideoLiveController";

    /**
     * Any value other than 1 is checked as the back camera, and switchCamera turns any value other
     * than 1 into 1.
     */
    private int cameraType = 1; // 1 front, 0 back
    /**
     * Guards against a second start; stopCamera, switchCamera and onPreviewStartFailed clear it.
     */
    private boolean cameraStarted;
    private boolean publishing;
    private boolean micOpen = true;
    private boolean filterOn;
    /**
     * Created once and reused by every later start; nothing here clears it.
     */
    private YCVideoPreview preview;
    private final List<YCSpVideoView> videoViews = new ArrayList<>();
    private final Set<Long> subscribedStreams = new HashSet<>();

    /**
     * Only changes which camera the next start checks; a running camera is not restarted here.
     */
    public void setCameraType(int type) {
        cameraType = type;
    }

    public void startVideoLiveCamera() {
        LogUtil.i(TAG, "startVideoLiveCamera, cameraType=" + cameraType + ",started=" + cameraStarted);
        if (cameraStarted) {
            return;
        }
        // A missing front camera reports NO_FRONT_CAMERA and a missing back camera UNKNOWN;
        // cameraStarted stays false, so a later call can retry.
        boolean hasCamera = cameraType == 1 ? CameraHelper.hasFrontFacingCamera() : CameraHelper.hasBackFacingCamera();
        if (!hasCamera) {
            onOpenCameraFailed(cameraType == 1 ? FailReason.NO_FRONT_CAMERA : FailReason.UNKNOWN, "no camera");
            return;
        }
        cameraStarted = true;
        if (preview == null) {
            preview = new YCVideoPreview(BLHJApplication.getContextObject());
        }
        // The listener methods run synchronously here, so both preview events are posted before
        // this method returns.
        onPreviewCreated(preview);
        onPreviewStartSuccess();
    }

    public void stopCamera() {
        if (cameraStarted) {
            cameraStarted = false;
            onPreviewStopped();
        }
    }

    public void switchCamera() {
        // Example: with the front camera running (type 1) the type becomes 0, and clearing the
        // flag lets startVideoLiveCamera pass its early return and reopen against the back camera;
        // onPreviewStopped is not called on this path.
        setCameraType(cameraType == 1 ? 0 : 1);
        if (cameraStarted) {
            cameraStarted = false;
            startVideoLiveCamera();
        }
    }

    public void startPublishVideo() {
        // A publish request before the camera starts is ignored, not queued.
        if (cameraStarted && !publishing) {
            publishing = true;
            onVideoRecordStarted();
        }
    }

    public void stopPublishVideo() {
        if (publishing) {
            publishing = false;
            onVideoRecordStopped();
        }
    }

    public void openMic() {
        micOpen = true;
    }

    public void closeMic() {
        micOpen = false;
    }

    public void setFilter(Activity activity) {
        filterOn = true;
    }

    public void emptyFilter() {
        filterOn = false;
    }

    public void addVideoView(YCSpVideoView view) {
        // Nulls and repeats are skipped, so each view is paused or resumed once per call.
        if (view != null && !videoViews.contains(view)) {
            videoViews.add(view);
        }
    }

    public void removeVideoView(YCSpVideoView view) {
        videoViews.remove(view);
    }

    public void startSubscribeVideo(YCMessage.VideoStreamInfo streamInfo) {
        // A set, so subscribing the same stream twice keeps one entry; streamInfo must not be
        // null.
        subscribedStreams.add(streamInfo.streamId);
    }

    public void stopSubscribeVideo(YCMessage.VideoStreamInfo streamInfo) {
        subscribedStreams.remove(streamInfo.streamId);
    }

    /**
     * The watched views stop drawing while the app is in the background.
     */
    public void toBackground() {
        for (YCSpVideoView view : videoViews) {
            view.onPause();
        }
    }

    public void toForground() {
        for (YCSpVideoView view : videoViews) {
            view.onResume();
        }
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        // Screens get the created flag first, then the preview object itself.
        EventBusHelper.getInstance().post(new CameraPreviewCreateEvent(true));
        EventBusHelper.getInstance().post(new CameraPreviewReadyEvent(preview));
    }

    @Override
    public void onPreviewStartSuccess() {
        LogUtil.i(TAG, "onPreviewStartSuccess");
    }

    @Override
    public void onPreviewStartFailed() {
        // Clearing the flag lets the next startVideoLiveCamera try again.
        cameraStarted = false;
        EventBusHelper.getInstance().post(new CameraPreviewCreateEvent(false));
    }

    @Override
    public void onPreviewStopped() {
        LogUtil.i(TAG, "onPreviewStopped");
    }

    @Override
    public void onOpenCameraFailed(FailReason reason, String message) {
        LogUtil.i(TAG, "onOpenCameraFailed, " + reason + "," + message);
        EventBusHelper.getInstance().post(new CameraOpenFailedEvent(reason, message));
    }

    @Override
    public void onVideoRecordStarted() {
        LogUtil.i(TAG, "onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
        LogUtil.i(TAG, "onVideoRecordStopped");
    }
}
