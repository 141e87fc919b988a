/*
 * Pairs a final int id with a mutable boolean flag. toString prints both as JSON.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

public class IntBoolEvent {
    public IntBoolEvent(int id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    public final int id;
    public boolean flag;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
