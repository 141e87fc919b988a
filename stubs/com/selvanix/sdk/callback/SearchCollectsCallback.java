// Stand-in for the Xiami music SDK's SearchCollectsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchCollectsCallback {
    void onResponse(int status, QueryInfo queryInfo, List<OnlineCollect> collects);
}
