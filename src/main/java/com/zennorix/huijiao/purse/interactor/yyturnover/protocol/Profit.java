/*
 * Request and reply types for the profit query; the reply's data holds amounts in fen, and
 * toProfitInformation converts them to the yuan that ProfitInformation holds.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.zennorix.huijiao.profit.bean.ProfitInformation;

/**
 * bilin/account_revenue_info: the user's profit; the amounts come in fen.
 */
public class Profit {

    public static class ProfitReq extends TurnoverProtocolBase.Req {
    }

    public static class ProfitResp extends TurnoverProtocolBase.Resp {
        public int code;
        public String msg;
        public ProfitRespData data;
    }

    public static class ProfitRespData {
        public long canCheckoutProfit;
        public long todayProfit;
        public long monthProfit;
        public long totalProfit;

        /**
         * Each amount is divided by 100f, so nothing is truncated: for example, 12345 fen becomes
         * 123.45 yuan and 7 fen becomes 0.07.
         */
        public ProfitInformation toProfitInformation() {
            ProfitInformation info = new ProfitInformation();
            info.canCheckoutProfit = canCheckoutProfit / 100f;
            info.todayProfit = todayProfit / 100f;
            info.monthProfit = monthProfit / 100f;
            info.totalProfit = totalProfit / 100f;
            return info;
        }
    }
}
