// Stand-in for the Tencent Weibo SDK's ModelResult: the outcome of one API call.
package com.tencent.weibo.android.model;

public class ModelResult {
    private final boolean success;
    private final boolean expires;
    private final Object obj;
    private final String error;

    public ModelResult(boolean success, boolean expires, Object obj, String error) {
        this.success = success;
        this.expires = expires;
        this.obj = obj;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isExpires() {
        return expires;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return success ? String.valueOf(obj) : "error: " + error;
    }
}
