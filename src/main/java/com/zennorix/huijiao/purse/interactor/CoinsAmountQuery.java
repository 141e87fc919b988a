/*
 * Fetches the account balance through TurnoverRequester and reports it through a
 * CoinsAmountCallback. query and asyncQuery post the same request and differ only in the runOnUi
 * flag passed down. The shared listener hands the body to parseResponse, which picks the balance
 * out of the account list and reports it together with todayIncome. setCallback should come first,
 * since with a null callback the result is simply dropped.
 */
package com.zennorix.huijiao.purse.interactor;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.PurseCoinsAmount;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.network.loopj.callback.StringCallback;

public class CoinsAmountQuery {

    /**
     * Persists between queries and starts at 0; if no account matches the currency type, the
     * previous value is reported again.
     */
    private long coinsAmount = 0;
    private long todayIncome = 0;

    public void setCallback(CoinsAmountCallback callback) {

        this.callback = callback;
    }

    private CoinsAmountCallback callback;

    public void query() {
        PurseCoinsAmount.PurseCoinsAmountReq req = new PurseCoinsAmount.PurseCoinsAmountReq();
        TurnoverRequester.post("bilin/account_info", req, listener);
    }

    public void asyncQuery() {
        PurseCoinsAmount.PurseCoinsAmountReq req = new PurseCoinsAmount.PurseCoinsAmountReq();
        // Passes runOnUi false, whereas query goes through the overload that passes true.
        TurnoverRequester.post("bilin/account_info", req, listener, 0, false);
    }


    private boolean parseResponse(String result) {
        AppLogUtil.i("GetCoinsAmount", "queryPurseCoinsAmount resp:" + result);

        PurseCoinsAmount.PurseCoinsAmountResp response = null;
        try {
            response = JSON.parseObject(result, PurseCoinsAmount.PurseCoinsAmountResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.e("GetCoinsAmount", e.toString());
        }

        // The parse exception is caught above, so a bad body arrives here as a null response and
        // is reported as a failure, with false returned to the listener.
        if (response == null || response.data == null || response.data.accountList == null) {
            notifyFailure("parse json failed");
            return false;
        }

        // Takes the first account whose currencyType equals 22 and stops; todayIncome below is
        // overwritten on every successful parse regardless of a match.
        if (response.data.accountList.size() > 0) {
            for (PurseCoinsAmount.PurseCoinsAmountResp.AccountInfo accountInfo : response.data.accountList) {
                if (accountInfo.currencyType == Integer.parseInt("22")) {
                    coinsAmount = accountInfo.amount;
                    break;
                }
            }
        }

        todayIncome = response.data.todayIncome;

        if (callback != null) {
            callback.onSuccess(coinsAmount, todayIncome);
        }
        return true;
    }

    private void notifyFailure(String message) {
        if (callback != null) {
            callback.onFail(message);
        }
    }

    public interface CoinsAmountCallback {

        void onSuccess(long coinsAmount, long todayIncome);

        void onFail(String message);
    }

    private StringCallback listener = new StringCallback() {
        @Override
        public boolean onSuccess(String result) {
            return parseResponse(result);
        }

        @Override
        public boolean onFail(String msg) {
            notifyFailure(msg);
            return false;
        }
    };


}
