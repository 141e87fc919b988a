/*
 * Returns the token from a JSON reply only when it parses and reports success; otherwise null,
 * which TokenCallbackWrapper treats as failure.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.network.httpresponse.TokenResponse;

public class TokenParser {

    public static String parse(String ret) {
        TokenResponse tokenResponse = JsonUtil.toObject(ret, TokenResponse.class);
        if (tokenResponse != null && tokenResponse.succeed()) {
            return tokenResponse.getToken();
        }
        return null;
    }

}
