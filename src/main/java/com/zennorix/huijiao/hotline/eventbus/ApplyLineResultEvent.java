package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

/**
 * Result of a link-mic apply or cancel (1 applied, 4 cancelled, 6-8 ignored).
 */
public class ApplyLineResultEvent {
    public ApplyLineResultEvent(int value) {
        this.value = value;
    }

    public final int value;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
