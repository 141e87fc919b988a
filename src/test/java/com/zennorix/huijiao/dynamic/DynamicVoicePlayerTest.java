/*
 * Listens on the default EventBus for VoiceStateEvent and queues each voice state the manager
 * posts. register saves DebugConfig.productUri and bilinTestHost before the test changes them, and
 * unregister restores them, because they are static and would carry over into later tests. The
 * test points the host at a closed local port and expects error state 3 from playVoice. It then
 * calls the media player listener's start and completion callbacks directly and expects states 0
 * and 2, in that order.
 */
package com.zennorix.huijiao.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.dynamic.play.DynamicVoicePlayerManager;
import com.zennorix.huijiao.dynamic.play.VoiceStateEvent;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.utils.config.DebugConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A dynamic's voice clip; a clip whose download address can't be had reports an error state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class DynamicVoicePlayerTest {
    /**
     * The queue has a capacity of 8. add throws IllegalStateException if more than 8 states pile
     * up before they are polled.
     */
    private final BlockingQueue<Integer> states = new ArrayBlockingQueue<>(8);
    private boolean product;
    private String host;

    /**
     * Runs on the thread that posted the event, which is EventBus's default thread mode, so the
     * queue has to be thread-safe.
     */
    @Subscribe
    public void onState(VoiceStateEvent event) {
        states.add(event.getVoiceState());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
        // Saves the two statics the test overwrites, so that unregister can put them back.
        product = DebugConfig.productUri;
        host = DebugConfig.bilinTestHost;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        DebugConfig.productUri = product;
        DebugConfig.bilinTestHost = host;
    }

    @Test
    public void clipWithoutDownloadUrlReportsErrorAndPlayerStatesArePosted() throws Exception {
        int closedPort;
        // Binding port 0 makes the system pick a free port. Once the socket closes, nothing
        // listens there, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // The app's host setting points at a closed port on this machine: the url query fails.
        DebugConfig.productUri = false;
        DebugConfig.bilinTestHost = "127.0.0.1:" + closedPort;
        DynamicVoicePlayerManager.getInstance().playVoice("voice.aac", 6);
        Integer state = null;
        // Up to 100 rounds, each idling the main looper and then polling for 100 ms, so the test
        // waits about 10 s at most. The loop stops at the first state that arrives.
        for (int i = 0; i < 100 && state == null; i++) {
            ShadowLooper.idleMainLooper();
            state = states.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(state);
        // 3 is the error state for a clip whose download address can't be obtained.
        assertEquals(3, (int) state);

        // The player's start and completion reach the same subscribers as states 0 and 2.
        MediaPlayerManager.getInstance().getYMediaPlayerListener().onPlayStart();
        MediaPlayerManager.getInstance().getYMediaPlayerListener().onCompletion();
        // If nothing arrives within a second, poll returns null. Unboxing that to int throws,
        // which fails the test.
        assertEquals(0, (int) states.poll(1, TimeUnit.SECONDS));
        assertEquals(2, (int) states.poll(1, TimeUnit.SECONDS));
    }
}
