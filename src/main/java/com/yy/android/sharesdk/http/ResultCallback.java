package com.yy.android.sharesdk.http;

/**
 * 请求返回的数据回调
 */
public interface ResultCallback {

   /**请求数据成功,result数据*/
    void onResult(Object result);
    /**请求数据失败,错误原因*/
    void onError(Object error);
}
