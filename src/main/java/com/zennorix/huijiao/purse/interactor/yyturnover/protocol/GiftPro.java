/*
 * Request and response shapes for the gift-usage history query, serialized as JSON. The request
 * repeats command 1023 in both its envelope and its jsonMsg body, and it pages with lastId. The
 * response carries a message and a list of PropsUsedInfo rows, one per gift sent.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import java.util.ArrayList;
import java.util.List;

public class GiftPro {
    static final int GiftRecord_CMD_REQ = 1023;

    public static class GiftRecordRespData extends ProtocolBase.ApiResp{
        public static class JsonMsg extends ProtocolBase.ApiRespData{
            public static class PropsUsedInfo{
                public int id;
                public int propsId;// 道具ID
                public int sid;
                public int ssid;
                public int count;// 数量
                public int senderuid;// 赠送者ID
                public int recveruid;// 接受者ID
                public String usedTime;// 赠送时间
                public int pricingId;
                public int currencyAmount;// 赠送的币数
                public int usedChannel;
            }
            public String message;
            /**
             * Starts as an empty list rather than null, so a freshly built response object already
             * has a usable list.
             */
            public List<PropsUsedInfo> propsUsedInfoList = new ArrayList<>() ;
        }
        public GiftRecordRespData.JsonMsg jsonMsg = new GiftRecordRespData.JsonMsg();

    }

    public static class GiftRecordReqData extends ProtocolBase.ApiReq {
        public static class JsonMsg extends ProtocolBase.ApiReqData {
            public int uid;// 用户id
            public int sid;
            public int ssid;
            public String ip;
            public int lastId;// 上一页的最后一个id
            public int cmd = GiftRecord_CMD_REQ;
        }
        /**
         * The envelope and the body both default to the same command, so neither has to be set by
         * hand.
         */
        public int cmd = GiftRecord_CMD_REQ;
        public JsonMsg jsonMsg = new JsonMsg();
    }

}
