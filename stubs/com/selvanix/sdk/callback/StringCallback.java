// Stand-in for the Xiami music SDK's StringCallback.
package com.selvanix.sdk.callback;

public interface StringCallback {
    void onResponse(int status, String result);
}
