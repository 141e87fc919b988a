// Stand-in for the Xiami music SDK's SearchAlbumsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface SearchAlbumsCallback {
    void onResponse(int status, QueryInfo queryInfo, List<OnlineAlbum> albums);
}
