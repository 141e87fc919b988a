/*
 * Response wrapper for the notice live list that exposes its items as base HotLine entries.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.network.httpresponse.Response;

import java.util.ArrayList;

public class NoticeLiveListResponse extends Response {

    private ArrayList<AudioLiveItem> noticeList;
    /**
     * Builds a new HotLine-typed list from the stored items, or returns null when none were set.
     * The item objects are shared with the stored list.
     */
    public ArrayList<HotLineList.HotLine> getNoticeList() {
        ArrayList<HotLineList.HotLine>noticeLiveList =new ArrayList<>();
        if(noticeList ==null){
            return null;
        }else{
            for(AudioLiveItem item:noticeList)
                noticeLiveList.add(item);
            return  noticeLiveList;
        }
    }
    public void setNoticeList(ArrayList<AudioLiveItem> noticeList) {
        this.noticeList = noticeList;
    }
}
