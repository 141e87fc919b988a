/*
 * Fetches a revenue token for a request by taking its hotline id and passing it to the HTTP
 * implementation.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.network.loopj.HttpRequest;
import com.zennorix.network.loopj.callback.StringCallback;

public final class RevenueTokenClient {

    private RevenueTokenHttpApi api = new RevenueTokenHttpApi();

    public final void getToken(HttpRequest request, StringCallback callback) {
        api.getToken(request.getHotLineId(), callback);
    }

}
