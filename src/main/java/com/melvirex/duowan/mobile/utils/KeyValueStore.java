package com.melvirex.duowan.mobile.utils;

/** A persistent store of strings under enum keys. */
public interface KeyValueStore {

    void setString(Enum<?> key, String value);
}
