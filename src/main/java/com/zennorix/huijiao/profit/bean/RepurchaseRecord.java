/*
 * Defines the request and response shapes for a paged repurchase history query. The request turns
 * itself into JSON with fastjson. Each response item can be converted into the recharge record
 * type used by the purse screens.
 */
package com.zennorix.huijiao.profit.bean;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.PurseDateFormatter;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.utils.TimeUtil;

import java.util.List;

public class RepurchaseRecord {

    public static class RepurchaseRecordReq extends TurnoverProtocolBase.Req {
        public int pagesize;

        public long lastId;

        /**
         * Both values are stored as given. Because fastjson serializes public fields by name, the
         * JSON keys are pagesize and lastId.
         */
        public RepurchaseRecordReq(int pageSize, long lastId) {
            this.pagesize = pageSize;
            this.lastId = lastId;
        }

        @Override
        public String toString(){
            return JSON.toJSONString(this);
        }
    }

    public static class RepurchaseRecordResp extends TurnoverProtocolBase.Resp {
        public int code;
        public String msg;
        public RespData data;

        public static class RespData {
            public List<RespItem> history;
        }

        public static class RespItem {
            public long id;
            public int uid;
            public int amount;
            public String optTime;
            public int currencyType;

            /**
             * The amount is divided with integer division, so 1234 becomes 12 and the remainder is
             * dropped. optTime is turned into a timestamp and then formatted. The status is always
             * SUCCEED and the channel is fixed text. uid and currencyType are not copied.
             */
            public PurseRechargeRecordData toRecordInformation() {
                PurseRechargeRecordData recordData = new PurseRechargeRecordData();
                recordData.id = id;
                recordData.rmb = amount / 100;
                recordData.time = PurseDateFormatter.formatDataFromPayRecord(TimeUtil.getTimeStamp(optTime));
                recordData.status = PurseRechargeRecordData.Status.SUCCEED;
                recordData.channel = "可提现余额支付";
                return recordData;
            }
        }
    }
}
