/*
 * A token-refresh reply that adds the access token to the common result field; succeed() in
 * Response tells whether the token is usable.
 */
package com.zennorix.network.httpresponse;

import android.support.annotation.Keep;

/** Reply of getAccessTokenByRefreshToken.html: {"result":"success","accessToken":"..."}. */
@Keep
public class BLTokenResponse extends Response {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
