package com.zennorix.huijiao.hotline.videoroom.videofragment;

import com.zalsaza.live.video.YCCameraStatusListener;

/**
 * What PublishVideoFragment (the host's camera) reports to its screen. The screen hosting it
 * before going live, PrePublishVideoActivity, takes it as a CameraPreviewListener.
 */
public interface HostVideoInterface {
    void onCameraFilterChanged(boolean on);

    void onCameraPreviewCreateResult(boolean success);

    void onCameraOpenFailed(YCCameraStatusListener.FailReason failReason, String failedMsg);
}
