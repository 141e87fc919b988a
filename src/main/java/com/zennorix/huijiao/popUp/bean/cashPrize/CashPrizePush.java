/*
 * Serializable push payload for a cash prize, with sender and receiver ids, a type, and data and
 * rptInfo kept as raw strings.
 */
package com.zennorix.huijiao.popUp.bean.cashPrize;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

@Keep
public class CashPrizePush implements Serializable {

    public long fromUserId;
    public long toUserId;
    public int type;

    public String data;

    public String rptInfo;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
