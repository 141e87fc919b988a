/*
 * Turns a flower broadcast into an IntPair event that holds the flower count and the sender's user
 * id and is posted on the event bus; a null broadcast posts nothing.
 */
package com.zennorix.huijiao.parser;

import bilin.Push;

import com.zennorix.huijiao.call.random.model.IntPair;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.LogUtils;

public class FlowerParser {
    public static void doParserSendFloweBC(Push.SendFlowerBroadcast broadcast) {
        LogUtils.i("FlowerParser","<RandomCall Pairing> FlowerParser");
        if (broadcast == null) {
            return;
        }

        int count = broadcast.getCount();
        int fromUserid = broadcast.getFromUserid();

        // The count goes first and the sender id second, so subscribers must read the pair in that
        // order.
        EventBusHelper.getInstance().post(new IntPair(count, fromUserid));
        LogUtils.i("FlowerParser","<RandomCall Pairing> FlowerParser byte[] count:" + count + ", fromUserid:"+ fromUserid);
    }
}
