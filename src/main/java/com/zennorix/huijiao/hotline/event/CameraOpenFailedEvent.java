/*
 * Immutable event that reports why the camera failed to open, as the library's fail reason plus a
 * readable message, both fixed at construction.
 */
package com.zennorix.huijiao.hotline.event;

import com.zalsaza.live.video.YCCameraStatusListener;

/**
 * The camera could not be opened.
 */
public class CameraOpenFailedEvent {
    public final YCCameraStatusListener.FailReason errorCode;
    public final String errorMsg;

    public CameraOpenFailedEvent(YCCameraStatusListener.FailReason errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
