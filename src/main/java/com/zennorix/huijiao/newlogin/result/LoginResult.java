/*
 * Immutable pair of error code and error message returned by
 * LoginResultProcessor.afterLoginFailProcess; errorMsg may be null.
 */
package com.zennorix.huijiao.newlogin.result;

public class LoginResult {


    private String errorCode;
    private String errorMsg;

    public LoginResult(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
