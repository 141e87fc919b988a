package com.zennorix.huijiao.feature.audioroom;

/**
 * The room requests' result callback under the name the room screens use; it is an
 * {@link com.zennorix.huijiao.audioroom.ResultCallback}.
 */
public interface ResultCallback<T> extends com.zennorix.huijiao.audioroom.ResultCallback<T> {
}
