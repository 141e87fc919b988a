/*
 * Stores string and byte-array parameters in an Android Bundle and keeps their keys in a list, so
 * iteration follows first-insertion order. Each write and removal updates the Bundle and the list
 * together. keys and keySet return the live list, so changing it directly puts it out of step with
 * the Bundle.
 */
package com.yy.android.sharesdk.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ParamBundle {

    private Bundle bundle;
    private List<String> keyList;

    public ParamBundle() {
        bundle = new Bundle();
        keyList = new ArrayList<String>();
    }

    public List<String> keys() {
        return keyList;
    }

    public List<String> keySet() {
        return keys();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * An existing key keeps its position, e.g. put a, put b, then put a again leaves the order a,
     * b with the new value for a.
     */
    public void put(String key, String value) {
        if (keyList.contains(key)) {
            bundle.putString(key, value);
        } else {
            keyList.add(key);
            bundle.putString(key, value);
        }
    }

    public void put(String key, byte[] bs) {
        if (keyList.contains(key)) {
            bundle.putByteArray(key, bs);
        } else {
            keyList.add(key);
            bundle.putByteArray(key, bs);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key : keyList) {
            sb.append("[");
            sb.append(key);
            sb.append("=");
            sb.append(bundle.getString(key));
            sb.append("]");
        }
        return sb.toString();
    }

    public void remove(String key) {
        keyList.remove(key);
        bundle.remove(key);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, while getKey returns an empty
     * string.
     */
    public void remove(int location) {
        String key = keyList.get(location);
        bundle.remove(key);
        keyList.remove(key);
    }

    public int getLocation(String key) {
        if (keyList.contains(key)) {
            return keyList.indexOf(key);
        } else {
            return -1;
        }
    }

    public String getKey(int location) {
        if (location < 0 || location >= keyList.size()) {
            return "";
        }
        return keyList.get(location);
    }

    /**
     * Returns null for a missing key and for a key that holds a byte array.
     */
    public String getString(String key) {
        return bundle.getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getValue(int location) {
        String key = keyList.get(location);
        return bundle.getString(key);
    }

    public int size() {
        return keyList.size();
    }

    /**
     * Copies entries by position as strings, so a byte-array entry arrives as a null string under
     * the same key.
     */
    public void addAll(ParamBundle mParameters) {
        for (int i = 0; i < mParameters.size(); i++) {
            put(mParameters.getKey(i), mParameters.getValue(i));
        }
    }

    public void clear() {
        keyList.clear();
        bundle.clear();
    }

    public byte[] getByteArray(String key) {
        return bundle.getByteArray(key);
    }

    public boolean containsKey(String key) {
        return keyList.contains(key);
    }
}
