/*
 * Request and reply types for the bind-info call; the request names one user by uid.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

/**
 * zmxy/secure/bindInfo: the user's certification and bound account; codes -404, -400 and -500
 * come back on failure.
 */
public class BindInfo {

    public static class BindInfoReq extends TurnoverProtocolBase.Req {
        public int uid;

        public BindInfoReq(int uid) {
            this.uid = uid;
        }
    }

    /**
     * The reply holds only code and msg, read through accessors.
     */
    public static class BindInfoResp extends TurnoverProtocolBase.Resp {
        private int code;
        private String msg;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
    }
}
