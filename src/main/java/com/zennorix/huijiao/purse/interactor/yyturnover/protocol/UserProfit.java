/*
 * Request and reply types for one user's total profit, with a callback interface: onSuccess takes
 * the profit and onFailure takes nothing.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

/**
 * bilin/account_profit: the total profit of one user.
 */
public class UserProfit {

    public interface UserProfitCallback {
        void onSuccess(long profit);

        void onFailure();
    }

    public static class UserProfitReq extends TurnoverProtocolBase.Req {
        public int uid;

        public UserProfitReq(int uid) {
            this.uid = uid;
        }
    }

    public static class UserProfitResp extends TurnoverProtocolBase.Resp {
        public int code;
        public String msg;
        public UserProfitData data;

        /**
         * Returns null when the reply had no data, so check it before calling getProfit.
         */
        public UserProfitData getData() { return data; }
    }

    public static class UserProfitData {
        private long profit;

        public long getProfit() { return profit; }
        public void setProfit(long profit) { this.profit = profit; }
    }
}
