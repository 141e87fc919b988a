package com.zennorix.huijiao.hotline.room.view;

import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * Posts a signed request of the room screen with alternating key/value params.
 */
class HttpHelper {
    static void post(String url, String cacheKey, boolean shouldCache, boolean runOnUi, ResultCallback callback,
                     Object... params) {
        HttpPoster.post(callback, runOnUi, url, cacheKey, shouldCache, "RoomActivity", Request.Priority.NORMAL, params);
    }
}
