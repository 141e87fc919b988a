package com.zennorix.huijiao.hotline.event;

import com.zalsaza.live.video.YCVideoPreview;

/**
 * The camera preview view is ready to be shown.
 */
public class CameraPreviewReadyEvent {
    public final YCVideoPreview preview;

    public CameraPreviewReadyEvent(YCVideoPreview preview) {
        this.preview = preview;
    }
}
