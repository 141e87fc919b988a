package com.zennorix.network.httpresponse;

import android.support.annotation.Keep;

/**
 * The reply of the v1 interfaces: {"code":0,"msg":"...","body":"..."}; code 0 is success and
 * body (a JSON text) goes to the callback.
 */
@Keep
public class BiLinResponse {
    private int code = -1;
    private String msg;
    private String body;
    private String result;

    public boolean succeed() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
