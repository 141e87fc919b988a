/*
 * Shared parts of the purse protocol messages. It fixes the app id, channel, currency type and
 * version that ApiReq and ApiReqData start with, and it hands out request sequence numbers. It
 * also gives the base types a toString that returns their fastjson form. Requests pair an ApiReq
 * envelope with an ApiReqData body, and responses mirror that with ApiResp and ApiRespData.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;

public class ProtocolBase {
    public static final String CURRENCY_TYPE = "22";
    static final int APP_ID = 18;
    static final int USED_CHANNEL = 10002;
    static final int VERSION = 0;

    static int seq_num = 0;
    /**
     * Synchronized, so concurrent callers never get the same number. Past Integer.MAX_VALUE the
     * increment wraps to a negative value and is reset, so the next number handed out is 0.
     */
    public static synchronized int seq() {
        seq_num++;
        if (seq_num < 0) seq_num = 0;
        return seq_num;
    }

    public static class Resp {
        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class Req {
        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class ApiReqData {
        public int appId = APP_ID;
        public int usedChannel = USED_CHANNEL;
        public String currencyType = CURRENCY_TYPE;

        /* 当次请求流水号 */
        public int seq = ProtocolBase.seq();

        public int cmd;
        public String expand;

        public ApiReqData() {

        }

        public ApiReqData(int cmd, String expand) {
            this.cmd = cmd;
            this.expand = expand;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class ApiRespData {
        // 请求cmd
        public int cmd;
        public int seq;

        public int result;
        public String expand;
        public int uid;
    }

    public static class ApiReq extends Req {
        public int appId = APP_ID;
        public int version = VERSION;
        public int cmd;

        public ApiReq() {
        }

        public ApiReq(int cmd) {
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class ApiResp extends Resp {
        public int appId;
        public int version;
        public int cmd;
        public long uri;
        public int code;
        public int result;
    }

}
