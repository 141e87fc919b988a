package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bilin.Push;

/** A listener in a room that is not an official live room is not offered the 官方 button. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomOfficialButtonTest {
    @Test
    public void listenerInAPlainRoomSeesNoOfficialButton() throws Exception {
        HttpServer server = HotlineTestSupport.serveApp(path -> "{\"code\":0,\"body\":\"{\\\"token\\\":\\\"t1\\\",\\\"expire\\\":99}\"}");
        try {
            Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(500).setNick("Host Ann").build();
            Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                    .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host))
                    .build();
            AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, info).get();
            HotlineTestSupport.awaitOnScreen(RoomData::isInRoom);
            HotlineTestSupport.awaitAppStartup();
            assertNotEquals(View.VISIBLE, room.findViewById(R.id.iv_official).getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
