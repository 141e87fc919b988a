/*
 * Provides the shared base types and defaults for the turnover protocol messages. A request is an
 * ApiReq envelope with cmd, appId and version, plus an ApiReqData body. The body takes appId,
 * usedChannel, the currency type and a fresh sequence number from the statics here. Replies mirror
 * this shape with ApiResp and ApiRespData. Req and Resp serialize themselves with fastjson, and
 * Req.cmd() lets a sender read the command of any request.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

public class TurnoverProtocolBase {

    /**
     * Holds the last sequence number issued, and is changed only inside the synchronized seq().
     */
    static int seq_num;
    public static final int BILIN_APP_ID = 18;
    /**
     * Not final, so the field initialisers in ApiReq and ApiReqData read whatever value it holds
     * when each object is built.
     */
    public static int APP_ID = BILIN_APP_ID;
    private static final int BILIN_USED_CHANNEL = 10002;

    private static int USED_CHANNEL = BILIN_USED_CHANNEL;

    public static final int ME_APP_ID = 21;
    public static final int ME_USED_CHANNEL = 19;
    static final int VERSION = 0;

    public static final String CURRENCY_TYPE = "22";

    /**
     * 获取序列号
     * 协议序列号（每条协议递增,溢出后归零）
     */
    public static synchronized int seq() {
        // Increments first, so the first call returns 1. Past Integer.MAX_VALUE the value wraps
        // negative and is reset, so the call after MAX_VALUE returns 0 and no result is ever
        // negative.
        if (++seq_num < 0) {
            seq_num = 0;
        }
        return seq_num;
    }

    /**
     * 角币协议发送基类
     */

    static public class ApiReq extends TurnoverProtocolBase.Req {
        public int cmd;
        public int appId = APP_ID;
        public int version = TurnoverProtocolBase.VERSION;

        public ApiReq() {

        }

        public ApiReq(int cmd) {
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        @Override
        public int cmd() {
            return cmd;
        }
    }

    static public class ApiReqData {
        public int cmd;
        public int appId = APP_ID;
        public int usedChannel = USED_CHANNEL;
        /**
         * Each body construction draws a new number, so building a body and then discarding it
         * still advances the shared counter.
         */
        public int seq = TurnoverProtocolBase.seq(); // 协议序列号
        public int uid = 0;
        public String expand; // 扩展字段，透传
        public String currencyType = CURRENCY_TYPE;

        public ApiReqData(int cmd, String expand) {
            // Delegates with uid 0, which the caller can overwrite afterwards, as PropsSendReqData
            // does.
            this(cmd, expand, 0);
        }

        public ApiReqData(int cmd, String expand, int uid) {
            this.cmd = cmd;
            this.expand = expand;
            this.uid = uid;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }


    /**
     * 基本回包
     */
    @Keep
    static public class ApiResp extends TurnoverProtocolBase.Resp {
        public int cmd;
        // The v0 reply result ("success") that HttpResultHandler checks before this is parsed.
        public String result;
        public int code;
        public int appId;
        public int version;
        public long uri;
    }

    /**
     * 基本回包包体
     */
    @Keep
    static public class ApiRespData {
        public int cmd;
        public int uid;
        public int seq;
        public int result;
        public String expand; // 扩展字段，透传

        public ApiRespData() {
        }

    }




    /**
     * 统一VO 对象
     */
    static public class Req {

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        /**
         * Base default. ApiReq overrides it, while plain Req subclasses such as RechargeRecordReq
         * return 0.
         */
        public int cmd() {
            return 0;
        }
    }

    static public class Resp {

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

}
