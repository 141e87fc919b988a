/*
 * Carries a single auto-mic status int, and toString renders it as JSON through fastjson.
 */
package com.zennorix.huijiao.hotline.room.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

@Keep
public class AutoMicStatus implements Serializable {
    public int status; //自动麦状态

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
