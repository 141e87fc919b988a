/*
 * Holds the category list of a server response and serves as the target type given to
 * ResultCallback; @Keep stops Android's code shrinker from renaming or removing it.
 */
package com.zennorix.huijiao.hotline.creation;

import android.support.annotation.Keep;

import com.zennorix.huijiao.hotline.bean.HotlineDirectType;

import java.io.Serializable;
import java.util.List;

/**
 *
 *<p>公开房直播分类列表信息</p>
 *
 */
@Keep
public class HotLineDirectTypeListInfo implements Serializable {

    private List<HotlineDirectType> hotlineDirectTypeList;

    public List<HotlineDirectType> getHotlineDirectTypeList() {
        return hotlineDirectTypeList;
    }

    public void setHotlineDirectTypeList(List<HotlineDirectType> hotlineDirectTypeList) {
        this.hotlineDirectTypeList = hotlineDirectTypeList;
    }
}
