/*
 * Provides a PayHistoryCallback whose methods do nothing. getInstance creates one shared instance
 * on first use and returns that same instance afterwards.
 */
package com.zennorix.huijiao.purse.presenter;

import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;

public class NoOpPayHistoryCallback implements PayHistoryCallback {
    static PayHistoryCallback sInstance;
    public static PayHistoryCallback getInstance(){
        if(sInstance == null){
            sInstance = new NoOpPayHistoryCallback();
        }
        return sInstance;
    }

    @Override
    public void onSuccess(IntegerLargerOrderMap<PurseRechargeRecordData> history) {}

    @Override
    public void onFail(String msg) {}
}
