/*
 * Serializable bean pairing a numeric image id with a head image URL; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.zennorix.huijiao.newlogin.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class HeadItem implements Serializable {
    private long imgId;
    private String headUrl;

    public long getImgId() {
        return imgId;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String url) {
        this.headUrl = url;
    }
}
