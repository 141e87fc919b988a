package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import com.zennorix.huijiao.hotline.bean.HotLineList;

public class VideoLiveItem extends HotLineList.HotLine {
    /*response returns 'videoLiveId' instead of 'liveId'. We convert it here so that other pieces of
    code can use the same exact naming.*/
    private int videoLiveId;

    public int getVideoLiveId() {
        return videoLiveId;
    }

    /**
     * Only this setter keeps liveId in step. getVideoLiveId reads the separate field alone.
     */
    public void setVideoLiveId(int videoLiveId) {
        super.setLiveId(videoLiveId);
        this.videoLiveId = videoLiveId;
    }
}
