/*
 * Generic async outcome: onSuccess carries the result, onFail an error code and message.
 */
package com.zennorix.huijiao.audioroom;

/**
 * 通用结果回调接口
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
