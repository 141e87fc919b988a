// Stand-in for the Xiami music SDK's OnlineSongsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public interface OnlineSongsCallback {
    void onResponse(int status, List<OnlineSong> songs);
}
