/*
 * Serializable holder for one cash prize entry, with text, background image, link and size fields;
 * toString renders all public fields as JSON through fastjson.
 */
package com.zennorix.huijiao.popUp.bean.cashPrize;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

@Keep
public class CashPrizeData implements Serializable {

    public String name;
    public String bgUrl;
    public String id;
    public String ext;
    public int height;
    public String jumpUrl;
    public String desc;
    public int width;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
