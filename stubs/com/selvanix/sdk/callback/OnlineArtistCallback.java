// Stand-in for the Xiami music SDK's OnlineArtistCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

public interface OnlineArtistCallback {
    void onResponse(int status, OnlineArtist artist);
}
