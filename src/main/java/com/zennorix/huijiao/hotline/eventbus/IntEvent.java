/*
 * Holds one public final int value. toString prints it as JSON.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

public class IntEvent {
    public IntEvent(int value) {
        this.value = value;
    }

    public final int value;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
