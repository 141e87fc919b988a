package com.zennorix.huijiao.hotline.event;

/**
 * Whether the camera preview could be created.
 */
public class CameraPreviewCreateEvent {
    public final boolean success;

    public CameraPreviewCreateEvent(boolean success) {
        this.success = success;
    }
}
