/*
 * Defines the paged request for recharge history and its reply, whose entries convert into
 * PurseRechargeRecordData. toRecordInformation fills each record from the raw entry. It uses
 * channelName to turn the payChannel text into a display name and payStatus to fold the numeric
 * status into three states.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.PurseDateFormatter;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;

import java.util.ArrayList;

public class RechargeRecord {

    public static class RechargeRecordReq extends TurnoverProtocolBase.Req {
        public int page;
        public int pageSize;

        /**
         * page and pageSize are sent exactly as given. WithdrawRecordReq reuses this constructor.
         */
        public RechargeRecordReq(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class RechargeRecordResp extends TurnoverProtocolBase.Resp {
        public int code; // 接口返回码
        public String msg;

        public ArrayList<RespData> data;

        public static class RespData {

            public int amount; //充值金额
            public long id; // 充值订单号
            public int currencyType;// 币种类型
            public String payChannel; // “Zfb”，“Weixin”
            public int status; //订单状态，0:投递中 1：成功，2：失败,3: 支付中，4:退款中，5：已退款
            public String chargeTime; //完成时间


            public PurseRechargeRecordData toRecordInformation() {
                PurseRechargeRecordData reVar = new PurseRechargeRecordData();
                // Integer division drops the remainder, so an amount of 1999 gives 19 and an
                // amount of 99 gives 0.
                reVar.rmb = amount / 100;
                // chargeTime must hold a decimal long. A null or any other text makes
                // Long.parseLong throw NumberFormatException.
                reVar.time = PurseDateFormatter.formatDataFromPayRecord(Long.parseLong(chargeTime));
                reVar.channel = channelName();
                reVar.status = payStatus();
                reVar.id = id;

                return reVar;
            }

            /**
             * Checks for "Zfb" first and then "Weixin", anywhere in payChannel. Any other value,
             * such as "Unionpay", returns null, and a null payChannel throws NullPointerException.
             */
            String channelName() {
                if (payChannel.indexOf("Zfb") >= 0) {
                    return "支付宝";
                } else if (payChannel.indexOf("Weixin") >= 0) {
                    return "微信支付";
                }
                return null;
            }

            /**
             * Status 1 maps to SUCCEED, 0 and 3 map to PAYING, and every other value maps to
             * FAILED, including -1, 2, 4, 5 and unknown codes.
             */
            PurseRechargeRecordData.Status payStatus() {
                switch (status) {
                    case 1:
                        return PurseRechargeRecordData.Status.SUCCEED;
                    case 0:
                    case 3:
                        return PurseRechargeRecordData.Status.PAYING;
                    case -1:
                    case 2:
                    case 4:
                    case 5:
                        return PurseRechargeRecordData.Status.FAILED;
                    default:
                        return PurseRechargeRecordData.Status.FAILED;
                }
            }

        }
    }
}
