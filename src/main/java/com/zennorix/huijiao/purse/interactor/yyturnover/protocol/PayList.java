/*
 * Request and response for the top-up price list. PayListReq wraps a PayListReqData body, both
 * built with command 1021, and both print themselves as fastjson strings. PayListResp holds the
 * list of PayItem offers, and each PayItem converts itself to a PurseIconAmount for display.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;

import java.util.List;

public class PayList {
    public static class PayListReq extends ProtocolBase.ApiReq {
        static final int PROTOCOL_CMD = 1021;

        public static class PayListReqData extends ProtocolBase.ApiReqData {
            public int uid;
            /**
             * Passing PROTOCOL_CMD here keeps the body's cmd equal to the envelope's. The body
             * also takes the next seq from ProtocolBase when it is built.
             */
            public PayListReqData(int uid, String expand) {
                super(PROTOCOL_CMD, expand);
                this.uid = uid;
            }
            @Override
            public String toString() {
                return JSON.toJSONString(this);
            }
        }
        public PayListReqData jsonMsg;

        public PayListReq(PayList.PayListReq.PayListReqData jsonMsg) {
            super(PROTOCOL_CMD);
            this.jsonMsg = jsonMsg;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class PayListResp extends ProtocolBase.ApiResp {
        static final int PAY_CMD = 2021;
        public static class PayListRespData extends ProtocolBase.ApiRespData {
            public List<PayList.PayListResp.PayItem> confList;
            public int currencyType;
        }
        public static class PayItem {
            public int cid;
            public String name;
            public float srcAmount;
            public int destAmount;
            public int chargeRate;
            public int offersType;
            public int offersRate;
            public boolean offers_currency_same;
            public boolean hasAct;
            public String productId;

            public int level;
            public String offersTips;

            /**
             * The cast cuts rmb to a whole number, so a srcAmount of 6.99 gives 6; virtualCoin
             * copies destAmount unchanged.
             */
            public PurseIconAmount toPurseIconAmount(){
                PurseIconAmount dto = new PurseIconAmount();
                dto.cid = cid;
                dto.offers = countOffers();
                dto.rmb = (int)srcAmount;
                dto.virtualCoin = destAmount;

                return dto;
            }

            /**
             * Only offersType 2 yields a bonus, equal to offersRate; every other type gives 0.
             */
            private int countOffers() {
                int offers = 0;
                switch (offersType) {
                    case 2:
                        offers = offersRate;
                        break;
                    default:
                        break;
                }
                return offers;
            }
        }
        public PayList.PayListResp.PayListRespData jsonMsg;
        public String spTips;
        public int currencyType;

    }

}
