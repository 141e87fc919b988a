/*
 * Provides a PurseQueryCallback whose every method ignores its result. instance lazily creates one
 * shared object on the first call. The private constructor keeps other code from making more
 * instances.
 */
package com.zennorix.huijiao.purse.presenter;

import com.zennorix.huijiao.purse.bean.PurseIconAmount;

import java.util.ArrayList;

public class NoOpPurseCallback implements PurseQueryCallback {
    private static PurseQueryCallback sInstance;
    public static PurseQueryCallback instance(){
        if(sInstance == null){
            sInstance = new NoOpPurseCallback();
        }
        return sInstance;
    }
    private NoOpPurseCallback() {
    }

    @Override
    public void onSuccessQueryPayList(ArrayList<PurseIconAmount> payList) {}

    @Override
    public void onFailQueryPayList(String msg) {}

    @Override
    public void onSuccessQueryAliPayUrl(String url) {}

    @Override
    public void onFailQueryAliPayUrl(String msg) {}

    @Override
    public void onSuccessQueryWeChatPayUrl(String url) {}

    @Override
    public void onFailQueryWeChatPayUrl(String msg) {}

    @Override
    public void onSuccessQueryUserWalletInfo(long score, boolean bind) {}

    @Override
    public void onSuccessQueryPurseCoinsAmount(long amount, long frozen) {}

    @Override
    public void onFailedQueryPurseCoinsAmount(String msg) {}
}
