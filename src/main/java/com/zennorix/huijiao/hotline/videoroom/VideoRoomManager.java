package com.zennorix.huijiao.hotline.videoroom;

import com.zennorix.huijiao.hotline.media.video.VideoLiveController;

/**
 * Leaves the video room's media: stops the camera and publishing and closes the mic.
 */
public class VideoRoomManager {
    private static VideoRoomManager instance;

    public static synchronized VideoRoomManager getInstance() {
        if (instance == null) {
            instance = new VideoRoomManager();
        }
        return instance;
    }

    public void leaveRoom() {
        VideoLiveController.INSTANCE.stopPublishVideo();
        VideoLiveController.INSTANCE.stopCamera();
        VideoLiveController.INSTANCE.closeMic();
    }

    /**
     * Back to the defaults for the next room: front camera, no filter, mic open.
     */
    public void reset() {
        VideoLiveController.INSTANCE.setCameraType(1);
        VideoLiveController.INSTANCE.emptyFilter();
        VideoLiveController.INSTANCE.openMic();
    }
}
