/*
 * Paged request for the top-up history and its response rows. PayRecordReq carries page and
 * pageSize. Each RespData row turns itself into a PursePayRecordData, mapping the channel string
 * to a display name and the numeric status to one of three states.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.purse.PurseDateFormatter;
import com.zennorix.huijiao.purse.bean.PursePayRecordData;

import java.util.ArrayList;

public class PayRecord {
    public static class PayRecordReq extends ProtocolBase.Req {

        public int page;
        public int pageSize;

        public PayRecordReq(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class PayRecordResp extends ProtocolBase.Resp {
        public static class RespData {
            public int id;
            public int amount;
            public String payChannel;
            public int currencyType;
            public String chargeTime;
            public int status;

            /**
             * Matches substrings, with Zfb checked first; a channel that contains neither marker
             * yields null.
             */
            String channelName() {
                int i = payChannel.indexOf("Zfb");
                if (i >= 0) return "支付宝";
                i = payChannel.indexOf("Weixin");
                if (i >= 0) return "微信支付";
                return null;
            }

            /**
             * Code 1 maps to SUCCEED, codes 0 and 3 to PAYING, and -1, 2, 4, 5 and any unlisted
             * code to FAILED.
             */
            PursePayRecordData.Status payStatus() {
                PursePayRecordData.Status s = PursePayRecordData.Status.FAILED;
                switch (status) {
                    case -1:
                    case 2:
                    case 4:
                    case 5:
                        s = PursePayRecordData.Status.FAILED;
                        break;
                    case 0:
                    case 3:
                        s = PursePayRecordData.Status.PAYING;
                        break;
                    case 1:
                        s = PursePayRecordData.Status.SUCCEED;
                        break;
                    default:
                        break;
                }
                return s;
            }

            public PursePayRecordData toRecordInformation() {
                PursePayRecordData r = new PursePayRecordData();
                // Integer division drops the remainder, so an amount of 1999 becomes 19.
                r.rmb = amount / 100;
                // chargeTime must hold a decimal number, because Long.parseLong throws
                // NumberFormatException otherwise.
                r.time = PurseDateFormatter.formatDataFromPayRecord(Long.parseLong(chargeTime));
                r.channel = channelName();
                r.status = payStatus();
                r.id = id;
                return r;
            }

        }

        public int code;
        public String msg;
        public ArrayList<PayRecord.PayRecordResp.RespData> data;
    }

}
