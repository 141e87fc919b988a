/*
 * Opens the red-packet screens the way the app does: NavigationUtils starts them from a bare host
 * activity, and each test builds the target from the captured intent. The tests then check
 * starting state and reactions. One test routes the token and sendLuckyMoney calls to LocalApi and
 * waits for the send dialog to finish. Another sets RoomData's audio-live room type only while the
 * dialog is created, to get the broadcast packet choice. RoomData is a shared singleton, so that
 * test puts the type back to 0 right after building the dialog.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.LocalApi;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The send-red-packet dialog and the record list open from the app's links; a sent packet
 * closes the dialog with the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RedPacketsActivitiesTest {
    /**
     * Takes the intent the host activity last started and fails at once if there is none, so no
     * test goes on to build an activity from a null intent.
     */
    private Intent startedBy(Activity from) {
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void sendDialogOpensWithSendingDisabledUntilTheInputIsValid() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toRedPacketsSend(from);
        ActivityController<RedPacketsSendDialogActivity> controller =
                Robolectric.buildActivity(RedPacketsSendDialogActivity.class, startedBy(from)).setup();
        try {
            RedPacketsSendDialogActivity activity = controller.get();
            assertNotNull(activity.findViewById(R.id.packets_num_ev));
            assertNotNull(activity.findViewById(R.id.packets_money_ev));
            // With both the count and the money inputs still empty, the send button starts
            // disabled.
            assertFalse(activity.findViewById(R.id.packets_send_ll).isEnabled());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void recordListOpensWithItsList() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toRedPacketsRecordList(from);
        Intent started = startedBy(from);
        // Checks that the link really targets the record list; building the activity by class
        // would otherwise hide a link to a wrong component.
        assertEquals(RedPacketsRecordListActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RedPacketsRecordListActivity> controller =
                Robolectric.buildActivity(RedPacketsRecordListActivity.class, started).setup();
        try {
            assertNotNull(controller.get().findViewById(R.id.packets_record_list_cv));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void sentPacketClosesTheDialogWithThanks() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // LocalApi answers by path: the token call gets token t and key k, and sendLuckyMoney gets
        // code 0 with packet id rp9, each wrapped by LocalApi.v1.
        LocalApi api = new LocalApi().answer("token/getToken.do", LocalApi.v1("{\"token\":\"t\",\"key\":\"k\"}"))
                .answer("bilin_hongbao/sendLuckyMoney", LocalApi.v1("{\"code\":0,\"msg\":\"ok\",\"data\":{\"luckyMoneyId\":\"rp9\"}}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toRedPacketsSend(from);
        RedPacketsSendDialogActivity activity =
                Robolectric.buildActivity(RedPacketsSendDialogActivity.class, startedBy(from)).setup().get();
        activity.findViewById(R.id.packets_send_ll).performClick();
        // The send answer arrives off the main thread, so the test waits until the dialog is
        // finishing and only then stops the local API, which keeps the replies available for the
        // whole send.
        HotlineTestSupport.awaitOnScreen(activity::isFinishing);
        api.stop();

        assertTrue(activity.isFinishing());
        // The toast text must be the success string resource, so a failed send that also closed
        // the dialog would still fail here.
        assertEquals(activity.getString(R.string.red_packets_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioRoomOffersTheBroadcastPacketWithItsFixedCount() {
        // Type 1 is set before setup so the dialog is built for an audio live room; resetting it
        // to 0 right after keeps later tests on the default, and the later checks prove the dialog
        // kept what it read at creation.
        RoomData.getInstance().setRoomTypeOfAudioLive(1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toRedPacketsSend(from);
        RedPacketsSendDialogActivity activity =
                Robolectric.buildActivity(RedPacketsSendDialogActivity.class, startedBy(from)).setup().get();
        RoomData.getInstance().setRoomTypeOfAudioLive(0);
        // Picking the broadcast type swaps the free count input for a fixed count row showing 20.
        activity.findViewById(R.id.red_packet_type_broadcast_bt).performClick();

        assertTrue(activity.findViewById(R.id.red_packet_type_broadcast_bt).isShown());
        assertEquals("20", ((TextView) activity.findViewById(R.id.red_packet_num)).getText().toString());
        assertTrue(activity.findViewById(R.id.red_packet_type_num_ll).isShown());
        assertFalse(activity.findViewById(R.id.packets_num_input_layout).isShown());
    }

    @Test
    public void finishedPacketShowsItsWordsOnThePacket() {
        // The detail is parsed from JSON with status 1 and a packet of type 1 whose text is hi;
        // room id 9 is set on the parsed object afterwards, because the JSON carries none.
        com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp rsp = com.zennorix.huijiao.utils.JsonUtil.toObject(
                "{\"status\":1,\"luckyMoneyInfo\":{\"baseInfo\":{\"luckyMoneyId\":\"rp1\",\"luckyType\":1,\"text\":\"hi\"}}}",
                com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp.class);
        rsp.setRoomId(9);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toRedPacketsOpenPage(from, rsp);
        Activity open = Robolectric.buildActivity(RedPacketOpenDialogActivity.class, startedBy(from)).setup().get();

        TextView detail = open.findViewById(R.id.packets_open_view_detail);
        // The view-detail link must carry some text, whatever its wording.
        assertFalse(detail.getText().toString().isEmpty());
        // The words are drawn on the packet's own background (the official gold), not on the dark dialog.
        assertTrue(HotlineTestSupport.shows(open.findViewById(R.id.packets_open_layout), "hi"));
    }
}
