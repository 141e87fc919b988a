// Stand-in for the Xiami music SDK's ArtistCountInfoCallback.
package com.selvanix.sdk.callback;

import java.util.HashMap;

public interface ArtistCountInfoCallback {
    void onResponse(int status, HashMap<String, Integer> countInfo);
}
