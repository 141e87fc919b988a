/*
 * Declares the request and response shapes for reading a share-rate setting. The request has no
 * fields of its own and serializes itself with fastjson. The response wraps a return code, a
 * message and the rate data.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

import com.alibaba.fastjson.JSON;

/**
 * 打赏比例
 */
public class BountyShareRateConfig {


    public static class BountyShareRateConfigReq extends TurnoverProtocolBase.Req {

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class BountyShareRateConfigResp extends TurnoverProtocolBase.Resp {
        public int code; // 接口返回码
        public String msg;
        public BountyShareRateConfigRespData data;

        public static class BountyShareRateConfigRespData {
            public int anchorRate; // 主播收益比例
            public String rateName; // 比例名称
        }
    }
}
