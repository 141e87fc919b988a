/*
 * Callbacks through which a purse presenter sends pay options, coin balance, score, pay URLs and
 * messages to its screen.
 */
package com.zennorix.huijiao.purse.view;

import com.zennorix.huijiao.purse.bean.PurseIconAmount;

import java.util.ArrayList;

public interface PurseView {
    void setPayList(ArrayList<PurseIconAmount> list);
    void setPurseCoinsAmount(long amount);
    void setAliPayUrl(String url);
    void setWeChatPayUrl(String url);
    void showMessage(String message);
    void setScore(long score, boolean visible);
}
