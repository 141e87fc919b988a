package com.zennorix.huijiao.hotline.room.redpackets.events;

import android.support.annotation.Keep;

/**
 * The JSON envelope of a red-packet push: the payload sits under "data".
 */
@Keep
public class CppEvent<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
