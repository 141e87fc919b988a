/*
 * Serializable pair of rptName and rptId strings, printed as JSON by toString through fastjson.
 */
package com.zennorix.huijiao.popUp.bean.cashPrize;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

@Keep
public class RptInfo implements Serializable {

    public String rptName;
    public String rptId;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
