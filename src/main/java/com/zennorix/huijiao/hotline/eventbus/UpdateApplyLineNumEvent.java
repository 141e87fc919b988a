package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

/**
 * Number of users waiting to link mic.
 */
public class UpdateApplyLineNumEvent {
    public UpdateApplyLineNumEvent(int value) {
        this.value = value;
    }

    public final int value;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
