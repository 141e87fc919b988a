// Stand-in for the Xiami music SDK's OnlineHotWordsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.HotWord;

import java.util.List;

public interface OnlineHotWordsCallback {
    void onResponse(int status, List<HotWord> hotWords);
}
