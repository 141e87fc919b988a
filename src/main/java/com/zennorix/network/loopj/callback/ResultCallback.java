/*
 * Base callback that routes success and failure to subclass handlers and remembers an error code.
 * success passes the result to onSuccess. fail(String) uses code -1, and fail(int, String) stores
 * the code before calling onFail, so getErrCode inside onFail sees it. The class given to the
 * constructor is kept for getType.
 */
package com.zennorix.network.loopj.callback;

import android.support.annotation.NonNull;

public abstract class ResultCallback<T>  {
    private static final String TAG = "YYHttpCallbackBase";

    private int errCode;
    private Class cls;

    public ResultCallback(Class cls) {
        this.cls = cls;
    }

    public Class getType() {
        return cls;
    }

    //// not override
    public void success(@NonNull final T t) {
        onSuccess(t);
    }

    public void fail(String errStr) {
        fail(-1, errStr);
    }

    public void fail(final int errCode, String desc) {
        this.errCode = errCode;
        onFail(desc);
    }

    public int getErrCode() {
        return errCode;
    }

    /////////// must override                               ///////////////////////////
    protected abstract boolean onSuccess(T ret);

    protected abstract boolean onFail(String errStr);

    /////////// optional for  override                          ///////////////////////////
    public boolean onServiceErr(int code, String message) {
        return false;
    }

}
