/*
 * Defines the paged withdraw history request, which reuses the recharge record request, and the
 * reply whose entries convert into WithdrawRecordData. The reply type does not extend the protocol
 * Resp base, so it has no fastjson toString.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.PurseDateFormatter;

import java.util.ArrayList;

public class WithdrawRecord {

    public static class WithdrawRecordReq extends RechargeRecord.RechargeRecordReq{
        public WithdrawRecordReq(int page, int pageSize) {
            super(page, pageSize);
        }
    }


    public static class WithdrawRecordRes {

        public int code; // 接口返回码
        public String msg;

        public ArrayList<WithdrawRecordResData> data;

        public static class WithdrawRecordResData {
            public long id;
            public String applyTime; //提现申请时间
            public int amount; //提现金额
            public int withdrawAccountType;
            public String withdrawAccount;
            public int status;

            public WithdrawRecordData toRecordData() {
                WithdrawRecordData reVar = new WithdrawRecordData();
                // Float division keeps the cents, so an amount of 1999 gives about 19.99.
                reVar.rmb = amount / 100f;
                reVar.id = id;
                // applyTime must parse as a decimal long, otherwise Long.parseLong throws
                // NumberFormatException.
                reVar.time = PurseDateFormatter.formatDataFromPayRecord(Long.parseLong(applyTime));
                reVar.withdrawAccount = withdrawAccount;
                reVar.status = getStatus();
                return reVar;

            }

            /**
             * Status 1 maps to SUCCEED, 2 maps to FAILED, and every other value maps to
             * WITHDRAWING.
             */
            private WithdrawRecordData.Status getStatus() {
                switch (status) {
                    case 1:
                        return WithdrawRecordData.Status.SUCCEED;
                    case 2:
                        return WithdrawRecordData.Status.FAILED;
                    default:
                        return WithdrawRecordData.Status.WITHDRAWING;
                }
            }

        }
    }
}
