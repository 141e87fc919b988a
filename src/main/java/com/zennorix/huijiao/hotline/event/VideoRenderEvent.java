package com.zennorix.huijiao.hotline.event;

/**
 * Whether the watched video is being rendered.
 */
public class VideoRenderEvent {
    private final boolean rendering;

    public VideoRenderEvent(boolean rendering) {
        this.rendering = rendering;
    }

    public boolean isRendering() {
        return rendering;
    }
}
