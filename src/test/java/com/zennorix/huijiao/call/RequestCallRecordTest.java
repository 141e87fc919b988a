/*
 * Tests that a call request received from user 2002 shows up on the call-request page and that
 * tapping it opens the chat with that user. The test first sets the signed-in user id and stores
 * the peer, then gives the request to `RequestCallManager`. It opens `RequestCallRecrodActivity`
 * with the intent that `skipTo` starts from a plain host activity. Because the list can fill after
 * setup, the test waits for its rows, checks the sender's name in the row, then clicks the row and
 * inspects the chat intent that gets started.
 */
package com.zennorix.huijiao.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.manager.RequestCallManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.ui.activity.RequestCallRecrodActivity;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A received call request is listed on the call-request page and opens the chat with its sender. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class RequestCallRecordTest {

    @Test
    public void receivedRequestIsListedAndOpensTheChat() throws Exception {
        // The signed-in id is 1001, which differs from the sender 2002, so the request comes from
        // another user.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User peer = new User();
        peer.setUserId(2002);
        peer.setNickname("peer");
        // The peer is stored under 2002, the same id the request gives as its sender.
        UserDao.getInstance().saveUser(peer);
        ChatNote request = new ChatNote();
        request.setFromUserId(2002);
        request.setNickName("peer");
        request.setContent("想和你通话");
        request.setTimestamp(System.currentTimeMillis());
        RequestCallManager.getInstance().receiveRequestCall(request);

        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        RequestCallRecrodActivity.skipTo(messages, RequestCallRecrodActivity.class, new Intent());
        Intent sent = shadowOf(messages).getNextStartedActivity();
        ActivityController<RequestCallRecrodActivity> c = Robolectric.buildActivity(RequestCallRecrodActivity.class, sent).setup();
        RequestCallRecrodActivity page = c.get();
        // The first pager page is the received requests; its row 0 is a header.
        ListView received = page.findViewById(R.id.listView);
        // The loop runs at most 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s in
        // all. It stops as soon as the adapter holds 2 items, the header and one request. If the
        // rows never arrive, the assert below fails.
        for (int i = 0; i < 100 && received.getAdapter().getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, received.getAdapter().getCount());
        // Position 1 skips the header. A null `convertView` makes the adapter inflate a fresh row.
        View row = received.getAdapter().getView(1, null, received);
        assertEquals("peer", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // `performItemClick` goes through the list's item-click listener, so the row's real
        // handler builds the chat intent.
        received.performItemClick(row, 1, 1);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 makes a missing "uid" extra fail this check.
        assertEquals(2002, chat.getIntExtra("uid", 0));
        c.pause().stop().destroy();
    }
}
