/*
 * Request and reply types for binding an Alipay account; the request's fields are public and set
 * only by its constructor.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

/**
 * zmxy/secure/bindAlipayAccount: binds an Alipay account to a certified user; code 1 is success.
 */
public class BindAlipayAccount {

    public static class BindAlipayAccountReq extends TurnoverProtocolBase.Req {
        public int uid;
        public String realName;
        public String alipayAccount;

        public BindAlipayAccountReq(int uid, String realName, String alipayAccount) {
            this.uid = uid;
            this.realName = realName;
            this.alipayAccount = alipayAccount;
        }
    }

    public static class BindAlipayAccountResp extends TurnoverProtocolBase.Resp {
        /**
         * Any code other than 1 means the bind failed, and msg carries the server's text.
         */
        private int code;
        private String msg;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
    }
}
