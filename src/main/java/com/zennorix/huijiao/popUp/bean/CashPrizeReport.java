package com.zennorix.huijiao.popUp.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.popUp.bean.cashPrize.RptInfo;

/**
 * Plain bean. toString emits JSON of all public fields, including the nested rptInfo object.
 */
public class CashPrizeReport {
    public String title;
    public String subtitle;
    public String buttonText;
    public int width;
    public int height;
    public int showSeconds;
    public String iconUrl;
    /** The picture a cash prize pop-up shows, fetched before it is shown. */
    public String imageUrl;
    public String jumpUrl;
    public int priority;
    public RptInfo rptInfo;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
