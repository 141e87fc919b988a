/*
 * Posts a request for the current user's easter egg configuration, sending userId as a parameter,
 * and hands the parsed EasterEggParent to the callback. EasterEggManager uses the same URL as its
 * cache key.
 */
package com.zennorix.huijiao.emojirain.egg;

import com.zennorix.huijiao.emojirain.model.EasterEggParent;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class EasterEggApi {
    public static void getEasterEgg(ResultCallback<EasterEggParent> resultCallback) {
        HttpPoster.post(resultCallback, ContextUtil.makeUrlAfterLogin("getEasterEgg.do"), null,
                false, "AnimApi", Request.Priority.NORMAL, new Object[]{"userId", UserConfig2.getMyUserId()});
    }
}
