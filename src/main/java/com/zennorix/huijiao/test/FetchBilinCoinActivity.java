/*
 * A loop test in which each timer tick starts one asynchronous coin balance query. The query
 * object and its callback are built once in initTest, during the base onCreate. Its callbacks post
 * successWhat or failWhat to the base handler, which updates the counts.
 */
package com.zennorix.huijiao.test;

import android.os.Bundle;

import com.zennorix.huijiao.purse.interactor.CoinsAmountQuery;

public class FetchBilinCoinActivity extends LoopTestActivity {

    private CoinsAmountQuery coinQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTest() {
        coinQuery = new CoinsAmountQuery();
        coinQuery.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long bilinCoin, long invisibleBilinCoin) {
                handler.sendEmptyMessage(successWhat);
            }

            @Override
            public void onFail(String errorDesc) {
                handler.sendEmptyMessage(failWhat);
                // A failure is both counted and shown as a toast with the error text.
                showToast(errorDesc);
            }
        });
    }

    @Override
    protected void startTest() {
        coinQuery.asyncQuery();
    }
}
