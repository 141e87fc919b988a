/*
 * Feeds hand-built payloads straight into YYLiveNative.notificationCallback, as the engine would,
 * and checks what reaches the handler registered on the YYLiveAPI singleton once the main looper
 * is idled. Each test pushes its fields with Marshallable in the order its assertions read them
 * back. Before each test the singleton is initialised and the handler registered. After each test
 * the handler is unregistered and the singleton deinitialised, so no test inherits another's
 * handler.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.yylivesdk4cloud.helper.Marshallable;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The voice engine wrapper that rooms and calls drive: the engine's notifications reach the
 * handlers registered with YYLiveAPI, parsed from the engine's byte layout. The engine's native
 * side is absent: Robolectric instruments the helper package, so its native entry points are no-ops.
 */
@RunWith(RobolectricTestRunner.class)
public class YYLiveApiTest {

    /**
     * Only filled when a test idles the main looper; JUnit 4 makes a fresh test instance per
     * method, so each test starts with an empty list.
     */
    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message because the looper recycles a Message after handleMessage
            // returns, which would clear what and obj before the assertions read them.
            Message copy = new Message();
            copy.copyFrom(msg);
            received.add(copy);
        }
    };

    @Before
    public void init() {
        // App id 5 is the value the auth payloads below push as their first field and read back
        // through getAppId.
        YYLiveAPI.sharedInstance().initWithAppId(5, 1, RuntimeEnvironment.getApplication());
        YYLiveAPI.sharedInstance().registerNotificationHandler(handler);
    }

    @After
    public void deInit() {
        YYLiveAPI.sharedInstance().unregisterNotificationHandler(handler);
        // Undoes init, so the next test's initWithAppId starts the singleton over.
        YYLiveAPI.sharedInstance().deInit();
    }

    @Test
    public void sdkAuthResultReachesTheRegisteredHandler() {
        Marshallable payload = new Marshallable();
        payload.pushInt(5);
        payload.pushInt(1234);
        payload.pushInt(0);
        // Delivery goes through the handler's message queue, so the main looper must be idled
        // before received holds anything.
        YYLiveNative.notificationCallback(YYLiveNotification.kYYLiveAPINotification_SdkAuthRes, payload.marshall());
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(YYLiveNotification.kYYLiveAPINotification_SdkAuthRes, received.get(0).what);
        YYLiveNotification.SdkAuthResult result = (YYLiveNotification.SdkAuthResult) received.get(0).obj;
        assertEquals(5, result.getAppId());
        assertEquals(1234, result.getUid());
        assertEquals(0, result.getSdkAuthResult());
    }

    @Test
    public void playVolumeListsTheSpeakersAsUnsignedUids() {
        Marshallable payload = new Marshallable();
        // Volume 30 comes first, then two ints this test does not assert, then a count of 2
        // followed by that many uids.
        payload.pushInt(30);
        payload.pushInt(80);
        payload.pushInt(0);
        payload.pushInt(2);
        payload.pushInt(7);
        // 3000000000 does not fit in an int, so the cast stores -1294967296; the parsed list must
        // give back 3000000000L, which means uids are read as unsigned.
        payload.pushInt((int) 3000000000L);
        YYLiveNative.notificationCallback(YYLiveNotification.kYYLiveAPINotification_AudioPlayVolume, payload.marshall());
        ShadowLooper.idleMainLooper();

        YYLiveNotification.AudioVolumeInfo info = (YYLiveNotification.AudioVolumeInfo) received.get(0).obj;
        assertEquals(30, info.getVolume());
        assertEquals(Arrays.asList(7L, 3000000000L), info.getActualSpeakerUidList());
    }

    @Test
    public void playStatusCarriesTheStreamKey() {
        Marshallable payload = new Marshallable();
        payload.pushInt(5);
        // The name sits between the leading int and 42, which is read back as the stream's
        // speakerUid; after the unasserted bool, the final 1 becomes the status.
        payload.pushString16("bilin_stream_42");
        payload.pushInt(42);
        payload.pushBool(false);
        payload.pushInt(1);
        YYLiveNative.notificationCallback(YYLiveNotification.kYYLiveAPINotification_PlayStatus, payload.marshall());
        ShadowLooper.idleMainLooper();

        YYLiveNotification.PlayStatusInfo info = (YYLiveNotification.PlayStatusInfo) received.get(0).obj;
        assertEquals("bilin_stream_42", info.getStream().streamName);
        assertEquals(42, info.getStream().speakerUid);
        assertEquals(1, info.getStatus());
    }

    @Test
    public void nothingIsDispatchedAfterDeInit() {
        // The handler is still registered here, yet nothing may arrive, so deinit by itself must
        // stop dispatch.
        YYLiveAPI.sharedInstance().deInit();
        Marshallable payload = new Marshallable();
        payload.pushInt(5);
        payload.pushInt(1);
        payload.pushInt(0);
        YYLiveNative.notificationCallback(YYLiveNotification.kYYLiveAPINotification_SdkAuthRes, payload.marshall());
        ShadowLooper.idleMainLooper();

        assertEquals(0, received.size());
    }

    @Test
    public void audioFilePlayerDoesNothingWithoutAnOpenFile() {
        YYLiveAudioFilePlayer player = new YYLiveAudioFilePlayer();
        // the absent engine hands back no file context
        assertEquals(false, player.open("/sdcard/song.mp3"));
        // With no engine behind it, the player reports zero play time and getVersion returns null
        // instead of throwing.
        assertEquals(0, player.getTotalPlayTimeMS());
        assertNull(YYLiveAPI.sharedInstance().getVersion());
    }
}
