/*
 * One page of a paged audio list: the tracks plus nextSortId, the key for requesting the next
 * page.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class LiveMusicListInfo implements Serializable {
    // 分页加载数据时的默认参数
    public static final String DEFAULT_LOAD_DATA_PARAM = "0";
    // 表示没有更多数据
    public static final String DEFAULT_NO_MORE_DATA_PARAM = "-1";

    /**
     * A String, so compare it to the constants above with equals, not ==; equals("-1") marks the
     * last page.
     */
    private String nextSortId;

    private List<LocalMusicInfo> audioList;


    public String getNextSortId() {
        return nextSortId;
    }

    public void setNextSortId(String nextSortId) {
        this.nextSortId = nextSortId;
    }

    public List<LocalMusicInfo> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<LocalMusicInfo> audioList) {
        this.audioList = audioList;
    }
}
