// Stand-in for the old WeChat SDK's BaseResp: a result WeChat sends back, with its error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
