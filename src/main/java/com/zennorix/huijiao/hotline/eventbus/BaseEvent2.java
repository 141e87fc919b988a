/*
 * Base class for many bus events: a string type that defaults to empty, plus JSON output for
 * toString.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.alibaba.fastjson.JSON;

public class BaseEvent2 {
    public String type = "";

    /**
     * The int argument is ignored, so type stays "".
     */
    public BaseEvent2(int x) {
    }

    public BaseEvent2(String type) {
        this.type = type;
    }

    public BaseEvent2() {
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
