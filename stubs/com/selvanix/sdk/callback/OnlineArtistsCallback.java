// Stand-in for the Xiami music SDK's OnlineArtistsCallback.
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

import java.util.List;

public interface OnlineArtistsCallback {
    void onResponse(int status, List<OnlineArtist> artists);
}
