/*
 * Response wrapper for the audio live list that exposes its items as base HotLine entries.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.network.httpresponse.Response;

import java.util.ArrayList;

public class AudioLiveListResponse extends Response {

    private ArrayList<AudioLiveItem> hotLineList;
    /**
     * Returns a fresh list of the stored items typed as HotLine, or null when nothing was set. An
     * empty stored list yields an empty copy. The items themselves are shared, not copied.
     */
    public ArrayList<HotLineList.HotLine> getHotLineList() {
        ArrayList<HotLineList.HotLine>hotLines=new ArrayList<>();
        if(hotLineList==null){
            return null;
        }else{
            for(AudioLiveItem item:hotLineList)
                hotLines.add(item);
            return  hotLines;
        }
    }

    public void setHotLineList(ArrayList<AudioLiveItem> hotLineList) {
        this.hotLineList = hotLineList;
    }
}
