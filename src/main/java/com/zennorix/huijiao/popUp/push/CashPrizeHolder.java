/*
 * Immutable wrapper that carries one CashPrizePush; the reference is fixed at construction.
 */
package com.zennorix.huijiao.popUp.push;

import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizePush;

public class CashPrizeHolder {
    public final CashPrizePush cashPrize;

    public CashPrizeHolder(CashPrizePush cashPrize) {
        this.cashPrize = cashPrize;
    }

}
