// Stand-in for the live video SDK's camera status callbacks.
package com.zalsaza.live.video;

public interface YCCameraStatusListener {

    enum FailReason {
        UNKNOWN,
        NO_FRONT_CAMERA
    }

    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed(FailReason reason, String message);

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
