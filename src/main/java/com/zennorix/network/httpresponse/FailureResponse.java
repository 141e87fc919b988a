/*
 * Holds a failed v0 reply's error code text and message; it stands alone and does not extend
 * Response, so its succeed() check does not apply.
 */
package com.zennorix.network.httpresponse;

import android.support.annotation.Keep;

/** A failed v0 reply: {"result":"Err-NNN","errorMsg":"..."}. */
@Keep
public class FailureResponse {
    private String result;
    private String errorMsg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
