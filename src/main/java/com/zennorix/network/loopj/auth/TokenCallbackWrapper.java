/*
 * Adapts a raw string reply to a token: a parsed token goes to the delegate's success, an
 * unparsable reply goes to its fail as the raw body, and request errors are forwarded unchanged.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.network.loopj.callback.StringCallback;

public class TokenCallbackWrapper extends StringCallback {
    private StringCallback delegate;

    @Override
    protected boolean onSuccess(String ret) {
        return handleResponse(ret);
    }

    public TokenCallbackWrapper(StringCallback delegate) {
        this.delegate = delegate;
    }

    protected boolean handleResponse(String ret) {
        String token = TokenParser.parse(ret);
        if (token != null ) {
            delegate.success(token);
        } else {
            delegate.fail(ret);
        }
        return false;
    }

    @Override
    protected boolean onFail(String errStr) {
        delegate.fail(errStr);
        return false;
    }

}
