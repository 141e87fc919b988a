/*
 * Checks in-app forwarding of the current room and the friend search. A saved recent chat makes a
 * contact row appear; tapping that row asks for confirmation, and confirming sends a message to
 * the local test server and closes the share screen. The room's name and host are set on the
 * RoomData singleton before the share screen starts, because the sent message is checked for the
 * room name. The second test types two search keys in a row against a friend saved locally.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.search.SearchFriendActivity;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ContextUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Forwarding a room to a recent chat partner inside the app, and the friend search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class InternalShareTest {

    @Test
    public void roomIsSentToARecentChatPartner() throws Exception {
        // Created first so the requests the share screen makes are captured; request(path) later
        // returns the captured request text.
        ApiServer api = new ApiServer();
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MessageNote chat = new MessageNote();
        // The note belongs to 1001, the id stored as current user, so it counts as this user's
        // chat; 2002 is the partner whose id the sent request must carry.
        chat.setBelongUserId(1001);
        chat.setTargetUserId(2002);
        chat.setRelation(16);
        chat.setContent("hi");
        chat.setNickname("Bob");
        chat.setTimestamp(System.currentTimeMillis());
        MessageManager.getInstance().saveMessage(chat);
        RoomUser host = new RoomUser();
        host.setUserId(3003);
        host.setNickname("Host");
        RoomData.getInstance().setHost(host);
        RoomData.getInstance().setRoomName("Music");

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigation helper only records the start on the room activity; the share screen is
        // built from that intent.
        NavigationUtils.toBilinInternalShareActivity(room);
        BilinInternalShareActivity share = Robolectric.buildActivity(BilinInternalShareActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        // The action bar icon must start the friend search; reading its intent here also removes
        // it from the shadow's queue.
        share.findViewById(R.id.actionbar_function_iv).performClick();
        assertEquals(SearchFriendActivity.class.getName(),
                Shadows.shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        RecyclerView recent = share.findViewById(R.id.contacts_recycler_view);
        // The contact list fills asynchronously, so the test waits until the adapter has at least
        // one item.
        ApiServer.await(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out the list by itself here, so measure and a 480 by 800 layout
        // are needed before getChildAt(0) returns a row to click.
        recent.measure(0, 0);
        recent.layout(0, 0, 480, 800);
        recent.getChildAt(0).performClick();
        // Tapping the row shows a confirmation dialog whose content line names the partner, Bob.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_ensure).performClick();
        // The captured request must carry targetUserId=2002 and the room name in brackets,
        // "[Music]".
        String sent = api.request("3980/sendMessageToUser.html");
        // Stopped before the assertions, so the server is released even if they fail.
        api.stop();
        assertNotNull(sent);
        assertTrue(sent, sent.contains("targetUserId=2002") && sent.contains("[Music]"));
        // Confirming the send also closes the share screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void friendSearchDropsTheNotFoundLineOnceANewKeyFinds() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        Friend friend = new Friend();
        friend.setUserId(2002);
        friend.setNickname("Bob");
        // The one saved friend, Bob with id 2002, is the only possible search hit.
        FriendManager.saveFriends(Collections.singletonList(friend), 1);
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        TextView edit = search.findViewById(R.id.search_edit);
        TextView notFound = search.findViewById(R.id.tv_search_fail);
        RecyclerView results = search.findViewById(R.id.search_result_recyclerview);
        // "9" matches no friend, so the not-found line must fill with text.
        edit.setText("9");
        ApiServer.await(() -> notFound.getText().length() > 0);
        // "20" then matches Bob's id 2002, giving one result, and the not-found text from the
        // previous key must be cleared to an empty string.
        edit.setText("20");
        ApiServer.await(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("", notFound.getText().toString());
    }
}
