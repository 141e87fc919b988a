/*
 * Response wrapper for a video-on-demand list; unlike the live-list responses, it returns the
 * stored list directly.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import com.zennorix.huijiao.hotline.bean.VideoDetail;
import com.zennorix.network.httpresponse.Response;

import java.util.ArrayList;

public class VideoListResponse extends Response {

    private ArrayList<VideoDetail> vodList;
    public ArrayList<VideoDetail> getVodList() {return vodList;}
    public void setVodList(ArrayList<VideoDetail> vodList) {this.vodList = vodList;}
}
