/*
 * Response wrapper holding two independent video live lists, the main list and a recommended one.
 * Both are exposed as base HotLine entries through fresh list copies.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.network.httpresponse.Response;

import java.util.ArrayList;

public class VideoLiveListResponse extends Response {

    private ArrayList<VideoLiveItem> videoLiveList;
    /**
     * Returns null when unset; otherwise returns a new list holding the same item objects, typed
     * as HotLine.
     */
    public ArrayList<HotLineList.HotLine> getVideoLiveList() {
        ArrayList<HotLineList.HotLine>videoLiveLists =new ArrayList<>();
        if(videoLiveList ==null){
            return null;
        }else{
            for(VideoLiveItem item: videoLiveList)
                videoLiveLists.add(item);
            return  videoLiveLists;
        }
    }
    public void setVideoLiveList(ArrayList<VideoLiveItem> hotLineList) {
        this.videoLiveList = hotLineList;
    }

    private ArrayList<VideoLiveItem> recoVideoLiveList;
    /**
     * Same conversion for the recommended list; it is null or empty independently of the main
     * list.
     */
    public ArrayList<HotLineList.HotLine> getRecoVideoLiveList() {
        ArrayList<HotLineList.HotLine>videoLiveLists =new ArrayList<>();
        if(recoVideoLiveList ==null){
            return null;
        }else{
            for(VideoLiveItem item: recoVideoLiveList)
                videoLiveLists.add(item);
            return  videoLiveLists;
        }
    }
    public void setRecoVideoLiveList(ArrayList<VideoLiveItem> recoVideoLiveList) {
        this.recoVideoLiveList = recoVideoLiveList;
    }

}
