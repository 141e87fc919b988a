package com.zennorix.huijiao.hotline.live.adapter;

import com.zennorix.huijiao.hotline.live.adapter.audio.AudioLiveListAdapter;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.VideoListResponse;

/** The video lives of a VideoListResponse, shown and entered like audio lives. */
public class VideoListAdapter extends AudioLiveListAdapter {

    public void setList(VideoListResponse response) {
        setList(response.getVodList());
    }
}
