package com.zennorix.network.httpresponse;

import android.support.annotation.Keep;

import com.zennorix.network.volley.Response2;

/**
 * The common reply of the v0 (*.html / *.do) interfaces: {"result":"success"} or
 * {"result":"Err-NNN", ...}; the JSON replies of the app subclass it. Listener and ErrorListener
 * are the volley ones, under the name the reply handlers use.
 */
@Keep
public class Response {
    private String result;
    private int code;

    public interface Listener<T> extends Response2.Listener<T> {
    }

    public interface ErrorListener extends Response2.ErrorListener {
    }

    public boolean succeed() {
        return "success".equals(result);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
