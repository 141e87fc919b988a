/*
 * Carries one user id as a public final int. toString prints it as JSON.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

public class UidEvent {
    public UidEvent(int uid) {
        this.uid = uid;
    }

    public final int uid;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
