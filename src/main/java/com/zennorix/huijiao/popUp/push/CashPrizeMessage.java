/*
 * Mutable wrapper around a CashPrizePush whose toString serializes the wrapper, including the
 * nested push, to JSON with fastjson.
 */
package com.zennorix.huijiao.popUp.push;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizePush;

public class CashPrizeMessage {
    public CashPrizePush cashPrize;

    public CashPrizeMessage(CashPrizePush cashPrize) {
        this.cashPrize = cashPrize;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
