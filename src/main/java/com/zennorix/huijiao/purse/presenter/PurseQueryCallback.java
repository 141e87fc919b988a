/*
 * Receives results of purse queries: pay list, Alipay and WeChat pay URLs, wallet info and coin
 * balance. Each has a success and a failure method, except wallet info, which reports success
 * only.
 */
package com.zennorix.huijiao.purse.presenter;

import com.zennorix.huijiao.purse.bean.PurseIconAmount;

import java.util.ArrayList;

public interface PurseQueryCallback {
    void onSuccessQueryPayList(ArrayList<PurseIconAmount> payList);
    void onFailQueryPayList(String msg);
    void onSuccessQueryAliPayUrl(String url);
    void onFailQueryAliPayUrl(String msg);
    void onSuccessQueryWeChatPayUrl(String url);
    void onFailQueryWeChatPayUrl(String msg);
    void onSuccessQueryUserWalletInfo(long score, boolean isBind);
    void onSuccessQueryPurseCoinsAmount(long asyncCount, long frozenCount);
    void onFailedQueryPurseCoinsAmount(String msg);
}
