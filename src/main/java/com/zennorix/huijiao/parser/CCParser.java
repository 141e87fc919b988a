/*
 * Forwards a CC push as raw bytes: the protobuf data field is copied into a byte array, wrapped in
 * ByteArrayHolder and posted on the event bus for subscribers to decode; a null message posts
 * nothing.
 */
package com.zennorix.huijiao.parser;

import bilin.Push;

import com.zennorix.huijiao.call.random.model.ByteArrayHolder;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.LogUtils;

public class CCParser {
    public static void doParserCC(Push.CCMessage message) {
        LogUtils.i("CCParser","<RandomCall Pairing> doParserCC");
        if (message == null) {
            return;
        }

        byte[] result = message.getData().toByteArray();

        EventBusHelper.getInstance().post(new ByteArrayHolder(result));
        LogUtils.i("CCParser","<RandomCall Pairing> doParserCC byte[] result =" + result);
    }
}
