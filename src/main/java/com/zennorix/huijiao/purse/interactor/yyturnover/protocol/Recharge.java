/*
 * Defines the command-1022 recharge request and its reply. A RECHARGE_CHANNEL value supplies the
 * payChannel and payMethod strings. RechargeReqData copies them, along with the user, session,
 * amount and currency config id, into the body. RechargeReq wraps that body, and the reply body
 * carries a payUrl.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;

public class Recharge {

    /**
     * Each constant fixes the pair of strings sent together. For example, WECHAT_PAY gives
     * payChannel "Weixin" and payMethod "wapApp", and UNION_PAY is the only one that uses "wap".
     */
    public static enum RECHARGE_CHANNEL {
        ALI_PAY("Zfb","wapApp"),
        WECHAT_PAY("Weixin","wapApp"),
        UNION_PAY("Unionpay","wap");


        String payChannel;
        String payMethod;

        private RECHARGE_CHANNEL(String channel,String method) {
            payChannel = channel;
            payMethod = method;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getPayMethod() {
            return payMethod;
        }
    }

    public static class RechargeReq extends TurnoverProtocolBase.ApiReq {
        static final int RECHARGE_CMD = 1022;

        public RechargeReqData jsonMsg;

        public RechargeReq(RechargeReqData msg) {
            // Passes the command to ApiReq. appId and version keep the defaults set by the field
            // initialisers.
            super(RECHARGE_CMD);
            jsonMsg = msg;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        public static class RechargeReqData extends TurnoverProtocolBase.ApiReqData {
            public long sid;
            public String amount;
            public String needUnicast = "true"; // 是否需要推送
            // Zfb代表支付宝，Weixin代表微信，Unionpay代表银联
            public String payChannel;
            // 阿里为wapApp 微信为wapApp，银联为wap
            public String payMethod;
            public String chargeCurrencyConfigId;

            /**
             * channel must not be null, because its getters are called during construction.
             */
            public RechargeReqData(int uid, RECHARGE_CHANNEL channel,String currencyId, float amount, long sid, String expand) {
                super(RECHARGE_CMD, expand, uid);
                this.sid = sid;
                // The amount is sent as text through Float.toString. For example, 6f becomes "6.0"
                // and 0.01f becomes "0.01".
                this.amount = Float.toString(amount);
                this.payChannel = channel.getPayChannel();
                this.payMethod = channel.getPayMethod();
                this.chargeCurrencyConfigId = currencyId;
            }

            @Override
            public String toString() {
                return JSON.toJSONString(this);
            }
        }
    }

    public static class RechargeResp extends TurnoverProtocolBase.ApiResp {

        public RechargeRespData jsonMsg;

        public static class RechargeRespData extends TurnoverProtocolBase.ApiRespData {

            public String payUrl;
        }
    }
}
