/*
 * A common v0 reply that also carries one token string, which is read once succeed() holds.
 */
package com.zennorix.network.httpresponse;

import android.support.annotation.Keep;

/** A reply carrying a token: {"result":"success","token":"..."}. */
@Keep
public class TokenResponse extends Response {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
