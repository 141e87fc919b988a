/*
 * Abstraction for fetching a revenue token for a hotline id, with the result delivered to the
 * given callback.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.network.loopj.callback.StringCallback;

public abstract class RevenueTokenApi {
    public abstract void getToken(int hotlineId, StringCallback callback);
}
