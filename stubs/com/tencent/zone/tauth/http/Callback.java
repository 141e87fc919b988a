// Stand-in for the old QZone SDK's http Callback.
package com.tencent.zone.tauth.http;

public interface Callback {
    void onSuccess(Object result);

    void onFail(int statusCode, String body);

    void onCancel(int statusCode);
}
