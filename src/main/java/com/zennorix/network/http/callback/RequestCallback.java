package com.zennorix.network.http.callback;

import com.zennorix.network.request.callback.JsonCallback;

/** The older name of a request callback that gets the reply text. */
public abstract class RequestCallback extends JsonCallback {
}
