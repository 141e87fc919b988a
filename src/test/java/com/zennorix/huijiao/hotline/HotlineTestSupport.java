package com.zennorix.huijiao.hotline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.protobuf.ByteString;
import com.tencent.mars.stn.StnLogic;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.signal.SignalNetworkManager;

import bilin.Push;
import bilin.bcserver.BcServerProto.RpcRequest;
import bilin.bcserver.BcServerProtos.ServiceResponse;
import bilin.bcserver.Bcserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** What the hotline tests wait for before they tap, and the room screen opened as the app opens it. */
public final class HotlineTestSupport {
    private HotlineTestSupport() {
    }

    /** Taps within a second of start-up (or of the last tap) are dropped by RateLimiter. */
    public static void awaitAppStartup() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Opens the audio room screen from the Intent AudioRoomEnterer sends for room sid, as user
     * myUid listening (not hosting), and answers the room's EnterBroRoom request on the signal link
     * with room (the room info the server sends back). The app starts Fresco on a pool thread; its
     * SoLoader needs a native library folder, which Robolectric's ApplicationInfo lacks, so one is
     * named here and Fresco started again.
     */
    public static ActivityController<AudioRoomActivity> openRoom(int sid, int myUid, Push.AllRoomInfo room) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
            Fresco.initialize(app);
        }
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", String.valueOf(myUid));
        signalLinkUp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        awaitAppStartup();
        new AudioRoomEnterer(false).enterAudioRoom(from, new RoomIds.Builder().setSid(sid).build(), false);
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<AudioRoomActivity> c = Robolectric.buildActivity(AudioRoomActivity.class, started);
        c.create().start().postCreate(null).resume();
        answerSignal("EnterBroRoom", Bcserver.UserRoomInfo.newBuilder().setAllroominfo(room).build().toByteArray());
        Thread.sleep(300);
        c.visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * The signal server accepts the link's identify, so the app's requests go out on it (after the
     * link stand-in's first connect report, which clears it).
     */
    public static void signalLinkUp() {
        SignalNetworkManager link = SignalNetworkManager.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        link.onLongLinkIdentifyResp(
                ServiceResponse.newBuilder().setRetCode(0).build().toByteArray(), new byte[0]);
    }

    /**
     * Waits (up to 5 s, without running the main looper, where the link stand-in ends each task)
     * for the app's request `method` on the signal link, reading it as Mars does (req2Buf), and
     * answers it with reply (retCode 0) unless reply is null. Returns the request's body, or null
     * when no such request came.
     */
    public static byte[] answerSignal(String method, byte[] reply) throws Exception {
        SignalNetworkManager link = SignalNetworkManager.getInstance();
        for (int tries = 0; tries < 250; tries++) {
            int next = new StnLogic.Task().taskID;
            for (int id = next - 1; id > 0 && id > next - 100; id--) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (!link.req2Buf(id, null, out, new int[1], 0)) {
                    continue;
                }
                RpcRequest request = RpcRequest.parseFrom(out.toByteArray());
                if (request.getMethodName().equals(method)) {
                    if (reply != null) {
                        link.buf2Resp(id, null, ServiceResponse.newBuilder()
                                .setResponseBuffer(ByteString.copyFrom(reply)).build().toByteArray(), new int[1], 0);
                    }
                    return request.getRequestBuffer().toByteArray();
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The signal server pushes a room broadcast (BC_MSG) of minor type type with body data. */
    public static void roomPush(Push.MinType_BC type, com.google.protobuf.MessageLite data) {
        SignalNetworkManager.getInstance().onPush(1, Push.MaxTypeMessage.newBuilder()
                .setMessageType(Push.MaxType.BC_MSG.getNumber())
                .setPushBuffer(Push.BroadcastMessage.newBuilder().setType(type.getNumber())
                        .setData(data.toByteString()).build().toByteString())
                .build().toByteArray());
    }

    /** The signal server pushes a room chat line (COMMON_MSG IM_MSG) holding json. */
    public static void chatPush(String json) throws Exception {
        com.yy.yylivesdk4cloud.helper.Marshallable body = new com.yy.yylivesdk4cloud.helper.Marshallable(1024);
        body.pushInt(0);
        body.pushBytes32(new byte[0]);
        body.pushInt(0);
        body.pushInt(0);
        body.pushBytes32(json.getBytes("utf-16LE"));
        SignalNetworkManager.getInstance().onPush(1, Push.MaxTypeMessage.newBuilder()
                .setMessageType(Push.MaxType.COMMON_MSG.getNumber())
                .setPushBuffer(Push.MinTypeMessage.newBuilder().setType(Push.MinType_COMMON.IM_MSG.getNumber())
                        .setData(ByteString.copyFrom(body.marshall())).build().toByteString())
                .build().toByteArray());
    }

    /**
     * Runs the main looper (pushes are read on a pool thread and reach the screen through it)
     * until done holds, for up to 5 s.
     */
    public static void awaitOnScreen(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
