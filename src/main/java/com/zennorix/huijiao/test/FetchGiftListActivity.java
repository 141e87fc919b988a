/*
 * A loop test in which each timer tick requests the gift list once. A single loader and callback
 * are built in initTest. Each outcome is reported to the base handler as successWhat or failWhat,
 * which updates the counts.
 */
package com.zennorix.huijiao.test;

import android.os.Bundle;

import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;

import java.util.List;

public class FetchGiftListActivity extends LoopTestActivity {

    private PropsInteractor giftListLoader;
    private PropsInteractor.PropsListCallback giftListCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTest() {
        giftListLoader = new PropsInteractor();
        giftListCallback = new PropsInteractor.PropsListCallback() {
            @Override
            public void loadSuccess(List<Props> items) {
                handler.sendEmptyMessage(successWhat);
            }

            @Override
            public void loadFail(String errorDesc) {
                handler.sendEmptyMessage(failWhat);
                showToast(errorDesc);
            }

            @Override
            public void sameResponseWithLast() {
                // A response identical to the last one still counts as a success.
                handler.sendEmptyMessage(successWhat);
            }
        };
    }

    @Override
    protected void startTest() {
        // isMe is read from the checkbox on each start click, so it applies to the whole run.
        giftListLoader.asyncGetPropsList(giftListCallback, isMe);
    }
}
