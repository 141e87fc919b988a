package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

/**
 * A command from the room's manager; 200 = this user was kicked.
 */
public class CmdFromManagerEvent {
    public CmdFromManagerEvent(int value) {
        this.value = value;
    }

    public final int value;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
