package com.zennorix.huijiao.networkold;

/** A JSON request callback under the name ResponseCallback; it is a NetCallback. */
public abstract class ResponseCallback extends NetCallback {
}
