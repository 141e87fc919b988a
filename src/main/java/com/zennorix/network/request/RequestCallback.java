package com.zennorix.network.request;

/** Told of a request's result: the parsed reply, or the error it ended with. */
public interface RequestCallback {

    <T extends RequestError> void onFailure(T error);

    void onSuccess(Object result);
}
