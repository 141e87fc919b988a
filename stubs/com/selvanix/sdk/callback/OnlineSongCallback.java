// Stand-in for the Xiami music SDK's OnlineSongCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

public interface OnlineSongCallback {
    void onResponse(int status, OnlineSong song);
}
