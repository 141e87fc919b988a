package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.hotline.live.interactor.liveresponse.VideoLiveItem;

/** One video of a VideoListResponse: a video live as the server describes it. */
public class VideoDetail extends VideoLiveItem {
}
