package com.zennorix.huijiao.networkold;

/** A JSON request callback under the name JsonResponseCallback; it is a NetCallback. */
public abstract class JsonResponseCallback extends NetCallback {
}
