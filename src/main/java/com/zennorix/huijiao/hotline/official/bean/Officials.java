/*
 * A serializable wrapper around the official channel list that OfficialPresenterImpl parses from
 * the response JSON.
 */
package com.zennorix.huijiao.hotline.official.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class Officials implements Serializable {
    /**
     * Stays null unless it is set, so callers should not assume a list is present.
     */
    private List<OfficialBean> officialChannelList;

    public List<OfficialBean> getOfficialChannelList() {
        return officialChannelList;
    }

    public void setOfficialChannelList(List<OfficialBean> officialChannelList) {
        this.officialChannelList = officialChannelList;
    }
}
