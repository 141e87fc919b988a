/*
 * Serializable, @Keep wrapper around a list of HeadItem entries; the getter returns the stored
 * list reference itself, null until it is set.
 */
package com.zennorix.huijiao.newlogin.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class RandomHeadUrl implements Serializable {
    private List<HeadItem> headUrlList;

    public List<HeadItem> getHeadUrlList() {
        return this.headUrlList;
    }

    public void setHeadUrlList(List<HeadItem> headUrlList) {
        this.headUrlList = headUrlList;
    }
}
