package com.zennorix.huijiao.hotline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mars.stn.StnLogic;
import com.yy.yylivesdk4cloud.helper.Marshallable;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.network.signal.SignalNetworkManager;

import bilin.Push;
import bilin.bcserver.BcServerProto.RpcRequest;
import bilin.bcserver.BcServerProtos.ServiceResponse;
import bilin.bcserver.Bcserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
     * myUid listening (not hosting); the signal server answers the room's EnterBroRoom request
     * with room (the room info the server sends back). Under a test that names BLHJApplication
     * itself (not HostedApplication), Fresco is started again with a native library folder.
     * A room opened before must be left first (quit, then destroyed), as the app leaves it.
     */
    public static ActivityController<AudioRoomActivity> openRoom(int sid, int myUid, Push.AllRoomInfo room) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
            Fresco.initialize(app);
        }
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", String.valueOf(myUid));
        // RateLimiter is static but each test's clock starts again: an earlier test's entry would drop this one.
        java.lang.reflect.Field taps = RateLimiter.class.getDeclaredField("lastTimeMap");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(RateLimiter.getDefault())).clear();
        SignalServer.get().reply("EnterBroRoom", Bcserver.UserRoomInfo.newBuilder().setAllroominfo(room).build());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        awaitAppStartup();
        new AudioRoomEnterer(false).enterAudioRoom(from, new RoomIds.Builder().setSid(sid).build(), false);
        Intent started = shadowOf(from).getNextStartedActivity();
        // As on a phone: in touch mode no view (the chat input) takes focus when the screen opens.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<AudioRoomActivity> c = Robolectric.buildActivity(AudioRoomActivity.class, started).create();
        // As on a phone, a screen that finishes in onCreate (another room is still open) is not
        // started or resumed; the caller gets it finishing.
        if (c.get().isFinishing()) {
            return c;
        }
        c.start().postCreate(null).resume().visible();
        SignalServer.get().await("EnterBroRoom");
        // The reply is read on a pool thread; the room is shown once its title is.
        TextView title = c.get().findViewById(R.id.tv_room_name);
        awaitOnScreen(() -> title.getText().toString().equals(room.getBaseinfo().getTitle()));
        return c;
    }

    /**
     * Plays the signal server behind the link stand-in (which ends each task at once, on the main
     * looper): it accepts the link's identify, so the app's requests go out; reads each request as
     * Mars does (req2Buf) when its task ends, answers those it has a reply for (buf2Resp), and
     * keeps the rest for the test.
     */
    public static final class SignalServer implements StnLogic.ICallBack {
        private static SignalServer instance;
        private final SignalNetworkManager link = SignalNetworkManager.getInstance();
        private final Map<String, byte[]> replies = new ConcurrentHashMap<>();
        private final List<RpcRequest> requests = new CopyOnWriteArrayList<>();

        /** The server of this test, its link identified (after the stand-in's first failed connect). */
        public static SignalServer get() {
            if (instance == null || instance.link != SignalNetworkManager.getInstance()) {
                instance = new SignalServer();
                shadowOf(Looper.getMainLooper()).idle();
                StnLogic.setCallBack(instance);
                instance.link.onLongLinkIdentifyResp(
                        ServiceResponse.newBuilder().setRetCode(0).build().toByteArray(), new byte[0]);
            }
            return instance;
        }

        public void reply(String method, MessageLite body) {
            replies.put(method, body.toByteArray());
        }

        /**
         * Runs the main looper until the app has sent method (up to 5 s) and returns the body of
         * its last such request, or null.
         */
        public byte[] await(String method) throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                for (int j = requests.size() - 1; j >= 0; j--) {
                    if (requests.get(j).getMethodName().equals(method)) {
                        return requests.get(j).getRequestBuffer().toByteArray();
                    }
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return null;
        }

        @Override
        public int onTaskEnd(int taskID, Object userContext, int errType, int errCode) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (link.req2Buf(taskID, userContext, out, new int[1], 0)) {
                try {
                    RpcRequest request = RpcRequest.parseFrom(out.toByteArray());
                    byte[] reply = replies.get(request.getMethodName());
                    if (reply != null) {
                        link.buf2Resp(taskID, userContext, ServiceResponse.newBuilder()
                                .setResponseBuffer(ByteString.copyFrom(reply)).build().toByteArray(), new int[1], 0);
                    }
                    requests.add(request);
                } catch (InvalidProtocolBufferException e) {
                    throw new AssertionError(e);
                }
            }
            return link.onTaskEnd(taskID, userContext, errType, errCode);
        }

        @Override public boolean makesureAuthed() { return link.makesureAuthed(); }
        @Override public String[] onNewDns(String host) { return link.onNewDns(host); }
        @Override public void onPush(int cmdid, byte[] data) { link.onPush(cmdid, data); }
        @Override public boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect) {
            return link.req2Buf(taskID, userContext, reqBuffer, errCode, channelSelect);
        }
        @Override public int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect) {
            return link.buf2Resp(taskID, userContext, respBuffer, errCode, channelSelect);
        }
        @Override public void trafficData(int send, int recv) { link.trafficData(send, recv); }
        @Override public void reportConnectInfo(int status, int longlinkstatus) { link.reportConnectInfo(status, longlinkstatus); }
        @Override public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID) {
            return link.getLongLinkIdentifyCheckBuffer(identifyReqBuf, hashCodeBuffer, reqRespCmdID);
        }
        @Override public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer) { return link.onLongLinkIdentifyResp(buffer, hashCodeBuffer); }
        @Override public void requestDoSync() { link.requestDoSync(); }
        @Override public String[] requestNetCheckShortLinkHosts() { return link.requestNetCheckShortLinkHosts(); }
        @Override public boolean isLogoned() { return link.isLogoned(); }
        @Override public void reportTaskProfile(String taskString) { link.reportTaskProfile(taskString); }
    }

    /**
     * Starts the app's HTTP server on this machine and points the app's host settings at it:
     * getSecretKey.html gets a signing key (the app signs every later request with it), any other
     * path the reply reply gives for it. Qiniu uploads (QiNiu.doUpload) go to this server too.
     */
    public static HttpServer serveApp(Function<String, String> reply) throws IOException {
        return serveApp((path, request) -> reply.apply(path));
    }

    /** As serveApp(reply), the reply given for the path and the request's query and body. */
    public static HttpServer serveApp(java.util.function.BiFunction<String, String, String> reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String request = exchange.getRequestURI().getRawQuery() + "&"
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] bytes = (path.equals("/getSecretKey.html")
                    ? "{\"result\":\"success\",\"secretKey\":\"k1\",\"keyTimeStamp\":\"1500000000\"}"
                    : reply.apply(path, request)).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        DebugConfig.scheme = "http://";
        DebugConfig.bilinTestHost = DebugConfig.statTestHost =
                "127.0.0.1:" + server.getAddress().getPort();
        DebugConfig.init(Env.UriSetting.TEST);
        System.setProperty("qiniu.upload.host", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** The signal server pushes a room broadcast (BC_MSG) of minor type type with body data. */
    public static void roomPush(Push.MinType_BC type, MessageLite data) {
        SignalNetworkManager.getInstance().onPush(1, Push.MaxTypeMessage.newBuilder()
                .setMessageType(Push.MaxType.BC_MSG.getNumber())
                .setPushBuffer(Push.BroadcastMessage.newBuilder().setType(type.getNumber())
                        .setData(data.toByteString()).build().toByteString())
                .build().toByteArray());
    }

    /** The signal server pushes a room chat line (COMMON_MSG IM_MSG, a Marshallable frame) holding json. */
    public static void chatPush(String json) throws Exception {
        Marshallable body = new Marshallable(1024);
        body.pushInt(0);
        body.pushBytes32(new byte[0]);
        body.pushInt(0);
        body.pushInt(0);
        body.pushBytes32(json.getBytes("utf-16LE"));
        commonPush(Push.MinType_COMMON.IM_MSG, body.marshall());
    }

    /** The signal server pushes a COMMON_MSG of minor type type with body data. */
    public static void commonPush(Push.MinType_COMMON type, byte[] data) {
        SignalNetworkManager.getInstance().onPush(1, Push.MaxTypeMessage.newBuilder()
                .setMessageType(Push.MaxType.COMMON_MSG.getNumber())
                .setPushBuffer(Push.MinTypeMessage.newBuilder().setType(type.getNumber())
                        .setData(ByteString.copyFrom(data)).build().toByteString())
                .build().toByteArray());
    }

    /**
     * Runs the main looper (pushes are read on a pool thread and reach the screen through it)
     * until done holds, for up to 5 s.
     */
    public static void awaitOnScreen(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether view or a view inside it shows text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
