// Stand-in for the Xiami music SDK's SearchArtistsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchArtistsCallback {
    void onResponse(int status, QueryInfo queryInfo, List<OnlineArtist> artists);
}
