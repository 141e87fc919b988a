// Stand-in for the Xiami music SDK's OnlineCollectsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface OnlineCollectsCallback {
    void onResponse(int status, QueryInfo queryInfo, List<OnlineCollect> collects);
}
