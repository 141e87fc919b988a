/*
 * Request and reply types for credit certification. The request's six fields are set once by its
 * constructor. The reply nests CreditAuthData, which nests AuthData, so the certification numbers
 * are read as getData().getAuthData(). Check the code before reading them.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

/**
 * zmxy/secure/auth: asks the server for the credit-certification order of a real name, phone and
 * id card; code 1 is success and data carries the app order and the certification's biz numbers.
 */
public class CreditAuth {

    /**
     * Each value is stored exactly as given and none is checked here; cid is a String, while uid
     * is an int.
     */
    public static class CreditAuthReq extends TurnoverProtocolBase.Req {
        public String realName;
        public String phone;
        public int uid;
        public String returnUrl;
        public String expand;
        public String cid;

        public CreditAuthReq(String realName, String phone, int uid, String returnUrl, String expand, String cid) {
            this.realName = realName;
            this.phone = phone;
            this.uid = uid;
            this.returnUrl = returnUrl;
            this.expand = expand;
            this.cid = cid;
        }
    }

    public static class CreditAuthResp extends TurnoverProtocolBase.Resp {
        private int code;
        private String msg;
        /**
         * Stays null when the reply leaves data out, so check it before calling getAuthData.
         */
        private CreditAuthData data;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public CreditAuthData getData() { return data; }
        public void setData(CreditAuthData data) { this.data = data; }
    }

    /**
     * appId and appOrderId identify the app-side order; authData holds the numbers from the
     * certification side.
     */
    public static class CreditAuthData {
        private String appId;
        private String appOrderId;
        /**
         * Can be null even when data is present, if the reply has no authData object.
         */
        private AuthData authData;

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getAppOrderId() { return appOrderId; }
        public void setAppOrderId(String appOrderId) { this.appOrderId = appOrderId; }
        public AuthData getAuthData() { return authData; }
        public void setAuthData(AuthData authData) { this.authData = authData; }
    }

    public static class AuthData {
        private String zmxyBizNo;
        private String zmxyMerchantNo;

        public String getZmxyBizNo() { return zmxyBizNo; }
        public void setZmxyBizNo(String zmxyBizNo) { this.zmxyBizNo = zmxyBizNo; }
        public String getZmxyMerchantNo() { return zmxyMerchantNo; }
        public void setZmxyMerchantNo(String zmxyMerchantNo) { this.zmxyMerchantNo = zmxyMerchantNo; }
    }
}
