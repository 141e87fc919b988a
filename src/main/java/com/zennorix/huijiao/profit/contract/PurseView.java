/*
 * What a purse screen must show: the repurchase package list, a query error, the coin count and
 * the withdrawable amount.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.purse.bean.PurseIconAmount;

import java.util.ArrayList;

public interface PurseView {

    void onSuccessQueryPurchaseList(ArrayList<PurseIconAmount> list);

    void onFailedQuery(String error);

    void setPurseCoinsCount(long amount);

    void setCanCheckoutProfit(float amount);
}
