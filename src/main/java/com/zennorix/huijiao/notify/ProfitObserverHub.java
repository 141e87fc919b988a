/*
 * Broadcasts withdraw, profit and mobile-binding results to every registered ProfitView. Unlike
 * the other notifiers, each broadcast calls the views directly rather than posting. The views
 * therefore run on whichever thread calls the hub.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.profit.bean.ProfitInformation;
import com.zennorix.huijiao.profit.contract.ProfitView;

import java.util.ArrayList;

public class ProfitObserverHub {

    private static final ArrayList<ProfitView> observers = new ArrayList<>();

    public static void addObserver(ProfitView profitView) {

        // Adding off the main thread throws. Removal has no such check and removes only the first
        // matching entry, since the list accepts duplicates.
        if(Looper.myLooper() != BLHJApplication.instance.getMainLooper()){
            throw new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(profitView);
    }

    public static void removeObserver(ProfitView profitView) {
        observers.remove(profitView);
    }

    public static void onSuccessGetWithdrawInfo(JSONObject jsonObject) {
        // Views are called in registration order. A view that registers or unregisters during this
        // loop makes the iterator throw ConcurrentModificationException.
        for (ProfitView access : observers) {
            access.onSuccessGetWithdrawInfo(jsonObject);
        }
    }

    public static void onGetWithdrawInfoEmpty() {
        for (ProfitView access : observers) {
            access.onGetWithdrawInfoEmpty();
        }
    }

    public static void onFailShowToast(String reason) {
        for (ProfitView access : observers) {
            access.onFailShowToast(reason);
        }
    }

    public static void onSuccessQueryProfitInfo(ProfitInformation info) {
        for (ProfitView access : observers) {
            access.onSuccessQueryProfitInfo(info);
        }
    }

    public static void onFailQueryProfitInfo(String reason) {
        for (ProfitView access : observers) {
            access.onFailQueryProfitInfo(reason);
        }
    }

    public static void onGetUserBindMobileRequest(JSONObject jsonObject) {
        for (ProfitView access : observers) {
            access.onGetUserBindMobileRequest(jsonObject);
        }
    }

}
