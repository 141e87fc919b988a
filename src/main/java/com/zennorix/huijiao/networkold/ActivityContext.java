package com.zennorix.huijiao.networkold;

/** A screen that image loads are tied to: results for a destroyed one are dropped. */
public interface ActivityContext {
    boolean getDestroyed();
}
