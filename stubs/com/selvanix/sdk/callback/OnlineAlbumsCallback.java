// Stand-in for the Xiami music SDK's OnlineAlbumsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

public interface OnlineAlbumsCallback {
    void onResponse(int status, QueryInfo queryInfo, List<OnlineAlbum> albums);
}
