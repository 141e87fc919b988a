package com.zennorix.huijiao.profit.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

import java.util.List;

/**
 * The repurchase (profit to coins) package list from turnover's "query", in the form of
 * RechargeList: the command goes in the envelope and the body, the reply's jsonMsg holds configs.
 */
public class RePurchaseList {

    public static class RePurchaseListReq extends TurnoverProtocolBase.ApiReq {
        /** The list command, next to the charge-list (1021), recharge (1022) and gift-record (1023) ones. */
        static final int REPURCHASE_LIST_CMD = 1024;

        public RePurchaseListReqData jsonMsg;

        public RePurchaseListReq(RePurchaseListReqData msg) {
            super(REPURCHASE_LIST_CMD);
            jsonMsg = msg;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        public static class RePurchaseListReqData extends TurnoverProtocolBase.ApiReqData {

            public RePurchaseListReqData(int uid) {
                super(REPURCHASE_LIST_CMD, "", uid);
            }

            @Override
            public String toString() {
                return JSON.toJSONString(this);
            }
        }
    }

    public static class RePurchaseListResp extends TurnoverProtocolBase.ApiResp {

        public RePurchaseListRespData jsonMsg;

        public static class RePurchaseListRespData extends TurnoverProtocolBase.ApiRespData {
            public List<RePurchaseItem> configs;
        }

        /** One package: srcAmount of profit (yuan) buys destAmount coins. */
        public static class RePurchaseItem {
            public int cid;
            public float srcAmount;
            public int destAmount;

            /** rmb truncates srcAmount, as in the charge list; a package has no offer. */
            public PurseIconAmount toPurseIconAmount() {
                PurseIconAmount result = new PurseIconAmount();
                result.cid = cid;
                result.rmb = (int) srcAmount;
                result.virtualCoin = destAmount;
                return result;
            }
        }
    }
}
