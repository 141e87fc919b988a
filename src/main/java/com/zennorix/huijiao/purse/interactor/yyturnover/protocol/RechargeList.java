/*
 * Defines the command-1021 request for the list of recharge options and its reply. The request
 * body fixes currency type 22. The reply body lists PayItem entries, and each entry can be turned
 * into a PurseIconAmount through toPurseIconAmount and countOffers.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;

import java.util.List;

public class RechargeList {

    public static class RechargeListReq extends TurnoverProtocolBase.ApiReq {
        static final int RECHARGE_LIST_CMD = 1021;

        public RechargeListReqData jsonMsg;

        public RechargeListReq(RechargeListReqData msg) {
            super(RECHARGE_LIST_CMD);
            jsonMsg = msg;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        public static class RechargeListReqData extends TurnoverProtocolBase.ApiReqData {
            // 币种类型
            public int currencyType;

            public RechargeListReqData(int uid, String expand) {
                super(RECHARGE_LIST_CMD, expand, uid);
                // This int field hides the inherited String currencyType, which already holds
                // "22". Code that reads currencyType through a RechargeListReqData reference sees
                // this int, while code using an ApiReqData reference sees the String.
                this.currencyType = 22;
            }

            @Override
            public String toString() {
                return JSON.toJSONString(this);
            }
        }
    }


    @SuppressWarnings({"unused"})
    public static class RechargeListResp extends TurnoverProtocolBase.ApiResp{

        static final int PAY_CMD = 2021;

        public RechargeListRespData jsonMsg;

        public String spTips;

        public int currencyType;

        public static class RechargeListRespData extends TurnoverProtocolBase.ApiRespData {

            /**
             * One PayItem per recharge option, in the order the reply lists them.
             */
            public List<PayItem> confList;
            public int currencyType;// 币种类型
        }

        public static class PayItem {
            public int    cid;              //充值配置ID
            public String    name;             //充值定义名称
            public float  srcAmount;        //源价格，原币种价格
            public int    destAmount;       //目标价格，目标币种价格
            public int    chargeRate;       //充值转换比率
            public boolean hasAct;        //是否有优惠活动
            public int    offersType;       //优惠类型，2为百分比
            public int    offersRate;       //优惠比率
            public String offersTips;       //人性化的优惠提示
            public boolean offers_currency_same;  //优惠币种是否与充值币种相同

            //与角币档次有关的
            public String productId;
            public int level;

            /**
             * Copies cid, the offer value from countOffers and destAmount into the result. It
             * casts srcAmount to an int, which truncates toward zero, so a srcAmount of 6.5 gives
             * rmb 6.
             */
            public PurseIconAmount toPurseIconAmount() {
                PurseIconAmount result = new PurseIconAmount();
                result.cid = cid;
                result.offers = countOffers();
                result.rmb = (int)srcAmount;
                result.virtualCoin = destAmount;
                return result;
            }

            /**
             * Only offersType 2 (a percentage, per the field comment) yields offersRate; types 0,
             * 1 and any other value yield 0. For example, offersType 2 with offersRate 10 gives
             * 10, while offersType 1 with the same rate gives 0.
             */
            private int countOffers() {
                switch (offersType) {
                    case 1:
                        return 0;
                    case 2:
                        return offersRate;
                    case 0:
                    default :
                        return 0;
                }
            }
        }
    }
}
