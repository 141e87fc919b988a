package com.zennorix.network.request.callback;

import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * A request callback that gets the reply parsed into the given class (HttpResultHandler parses
 * it), or, made without one, the reply text.
 */
public abstract class JsonCallback<T> extends ResultCallback<T> {

    public JsonCallback(Class<T> cls) {
        super(cls);
    }

    public JsonCallback() {
        super(String.class);
    }
}
