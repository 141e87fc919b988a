/*
 * A serializable push-message bean holding the text, the target user id and the hotline id.
 * toString renders its public fields as JSON with fastjson.
 */
package com.zennorix.huijiao.hotline.official.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * official推送消息
 */
@Keep
public class OfficialPush implements Serializable {

    /**
     * 消息内容
     */
    public String msg;
    /**
     * 当前用户id
     */
    public long toUserId;
    /**
     * 进入热线id
     */
    public int hotLineId;
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
