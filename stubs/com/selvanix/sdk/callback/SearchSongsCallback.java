// Stand-in for the Xiami music SDK's SearchSongsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchSongsCallback {
    void onResponse(int status, QueryInfo queryInfo, List<OnlineSong> songs);
}
