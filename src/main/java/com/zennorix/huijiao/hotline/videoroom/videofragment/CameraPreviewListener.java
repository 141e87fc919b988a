package com.zennorix.huijiao.hotline.videoroom.videofragment;

/**
 * The camera preview reports of PublishVideoFragment under the name PrePublishVideoActivity
 * implements: the same as HostVideoInterface, so the fragment finds its host activity.
 */
public interface CameraPreviewListener extends HostVideoInterface {
}
