/*
 * Builds server pushes as protobuf messages and hands their bytes to SignalNetworkManager.onPush.
 * Each push is an outer message with a major type, wrapping an inner message with a minor type and
 * payload. A flower broadcast must reach the default EventBus as an IntPair of count and sender
 * id, while unknown major or minor types post nothing. Events land in a blocking queue that the
 * test polls with a timeout, rather than assuming delivery on the calling thread.
 */
package com.zennorix.network.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import bilin.Push;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.call.random.model.IntPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A server push reaching the signal channel is dispatched by type to its handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class SignalPushTest {
    /**
     * Capacity 4, and add throws if more pairs arrive than that.
     */
    private final BlockingQueue<IntPair> flowers = new ArrayBlockingQueue<>(4);

    @Subscribe
    public void onFlower(IntPair pair) {
        flowers.add(pair);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The inner message is serialized into the outer one's push buffer; onPush receives the outer
     * message's bytes.
     */
    private static byte[] push(int maxType, int minType, com.google.protobuf.ByteString data) {
        Push.MinTypeMessage min = Push.MinTypeMessage.newBuilder().setType(minType).setData(data).build();
        return Push.MaxTypeMessage.newBuilder().setMessageType(maxType)
                .setPushBuffer(min.toByteString()).build().toByteArray();
    }

    @Test
    public void flowerPushIsDecodedAndPostedAndUnknownTypesAreDropped() throws Exception {
        SignalNetworkManager manager = SignalNetworkManager.getInstance();
        // An unknown major type and an unknown flower minor type are dropped without an event.
        manager.onPush(1, push(999, 1, com.google.protobuf.ByteString.EMPTY));
        manager.onPush(1, push(Push.MaxType.FLOWER_MSG.getNumber(), 99, com.google.protobuf.ByteString.EMPTY));
        Push.SendFlowerBroadcast flower = Push.SendFlowerBroadcast.newBuilder().setCount(3).setFromUserid(42).build();
        manager.onPush(1, push(Push.MaxType.FLOWER_MSG.getNumber(),
                Push.MinType_FLOWER.SENDFLOWERBROCAST_MINTYPE.getNumber(), flower.toByteString()));

        // Waits up to five seconds for the one expected event.
        IntPair pair = flowers.poll(5, TimeUnit.SECONDS);
        assertNotNull(pair);
        // first carries the count 3, and second the sender id 42.
        assertEquals(3, pair.first);
        assertEquals(42, pair.second);
        // A short extra wait for a second event shows the two dropped pushes posted nothing, even
        // late.
        assertEquals(null, flowers.poll(200, TimeUnit.MILLISECONDS));
    }
}
