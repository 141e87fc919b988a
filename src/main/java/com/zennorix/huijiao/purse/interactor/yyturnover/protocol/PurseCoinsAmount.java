/*
 * Declares the request and response shapes for reading purse balances. The request is empty and
 * serializes itself with fastjson. The response carries a return code, a message, today's income
 * and one AccountInfo amount per currency type.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class PurseCoinsAmount {


    public static class PurseCoinsAmountReq extends TurnoverProtocolBase.Req {

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class PurseCoinsAmountResp extends TurnoverProtocolBase.Resp {
        public int code; // 接口返回码
        public String msg;
        public PurseCoinsAmountRespData data;

        public static class PurseCoinsAmountRespData {
            public long todayIncome;
            public ArrayList<AccountInfo> accountList;
        }

        /**
         * Both currencyType and amount come from the reply, and amount is a long, like
         * todayIncome.
         */
        public static class AccountInfo {
            public int currencyType;
            public long amount;
        }
    }
}
