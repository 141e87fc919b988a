/*
 * Callback whose result type is fixed to String, for replies handled as raw text.
 */
package com.zennorix.network.loopj.callback;

public abstract class StringCallback extends ResultCallback<String>{

    private static final String TAG = "YYHttpStringCallback";

    public StringCallback() {
        super(String.class);
    }


}
