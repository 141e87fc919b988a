package com.zennorix.huijiao.hotline.room.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bilin.Push;

/** Job 53: entering a room opens the room screen, which shows the room the signal server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AudioRoomActivityTest {
    @Test
    public void enteringShowsTheRoomAndItsStage() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Push.UserInfo2 host = Push.UserInfo2.newBuilder().setUserid(500).setNick("Host Ann").build();
        Push.AllRoomInfo info = Push.AllRoomInfo.newBuilder()
                .setBaseinfo(Push.BaseRoomInfo.newBuilder().setRoomid(1234).setTitle("Night talk").setHost(host))
                .addMikeinfo(Push.MikeInfo.newBuilder().setMikeindex(0).setUserinfo(host)
                        .setMikewheatstatus(Push.MikeInfo.MIKEWHEATSTATUS.MIKEWHEATSTATUS_USED))
                .build();
        AudioRoomActivity room = HotlineTestSupport.openRoom(1234, 77, info).get();
        assertFalse(room.isFinishing());
        assertEquals("Night talk", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("Host Ann", ((TextView) room.findViewById(R.id.nickname0)).getText().toString());
    }
}
