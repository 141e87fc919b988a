/*
 * Checks that the chat tab of MainActivity shows stored chats and friends. Each test first sets
 * the current user id to 1001. It then saves friends through FriendManager on a TaskExecutor
 * thread and waits on a latch until that save returns. Only after that does it build MainActivity
 * and click the chat tab. It then waits for the expected texts inside ChatFragment. Finally it
 * creates and binds a row of the contacts RecyclerView by hand, to read the name and header views
 * that the friends list would show.
 */
package com.zennorix.huijiao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.ViewText;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat tab lists the stored conversations and the friends, also after friends were
 * saved on a worker thread (whose transaction must end, or the main thread's reads wait for ever).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ChatFragmentTest {

    @Test
    public void chatTabListsConversationsAndFriends() throws Exception {
        // The note below is stored with belongUserId 1001, which is the same user set here.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        final Friend friend = new Friend();
        friend.setUserId(2002);
        friend.setNickname("小红");
        // The latch is counted down only after saveFriends has returned on the worker thread. The
        // await below fails the test if that takes more than 10 s, so the activity is never built
        // before the friend is stored.
        final CountDownLatch saved = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FriendManager.saveFriends(Collections.singletonList(friend), 1, false);
                saved.countDown();
            }
        });
        // The note is saved on the test thread, after the friend save has finished.
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        MessageNote note = new MessageNote();
        note.setBelongUserId(1001);
        note.setTargetUserId(2002);
        note.setRelation(16);
        note.setChatMsgType(1);
        note.setContent("晚上好");
        // The note is stamped with the current time.
        note.setTimestamp(System.currentTimeMillis());
        MessageManager.getInstance().saveMessage(note);

        // setup() drives the activity through create, start, resume and visible before the tab is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_chat).performClick();
        // Both waits must return true: the note's content and the friend's nickname have to appear
        // under ChatFragment.
        assertTrue(ViewText.waitFor(main, ChatFragment.class, "晚上好"));
        assertTrue(ViewText.waitFor(main, ChatFragment.class, "小红"));
        // The friends page binds its first row the way its list does.
        RecyclerView friends = (RecyclerView) main.findViewById(R.id.contacts_recycler_view);
        // The view type is taken from the adapter for position 0, so the holder is built the same
        // way the list would build it for that row, without needing a layout pass.
        RecyclerView.ViewHolder row = friends.getAdapter().createViewHolder(friends, friends.getAdapter().getItemViewType(0));
        friends.getAdapter().bindViewHolder(row, 0);
        // The bound row's name view must show the nickname saved above.
        assertEquals("小红", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void friendsHeaderSitsOnTheFirstPlainFriendAfterTheFrequentOnes() throws Exception {
        // The same user setup as the first test, but with two friends.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        final Friend frequent = new Friend();
        frequent.setUserId(2002);
        frequent.setNickname("Wei");
        // Only "Wei" is given a weight. "Ana" keeps the default, which makes Wei the frequent
        // friend and Ana the plain one that the test name describes.
        frequent.setWeights(1);
        final Friend plain = new Friend();
        plain.setUserId(2003);
        plain.setNickname("Ana");
        final CountDownLatch saved = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FriendManager.saveFriends(java.util.Arrays.asList(frequent, plain), 1, false);
                saved.countDown();
            }
        });
        // The save must finish within 10 s before the activity is built.
        assertTrue(saved.await(10, TimeUnit.SECONDS));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_chat).performClick();
        // Waiting for "Ana" makes sure the list has loaded before its rows are bound.
        assertTrue(ViewText.waitFor(main, ChatFragment.class, "Ana"));
        // Row 1 is the first plain friend: it carries the friends header above it.
        RecyclerView friends = (RecyclerView) main.findViewById(R.id.contacts_recycler_view);
        // Position 1 is the row right after the single frequent friend at position 0.
        RecyclerView.ViewHolder row = friends.getAdapter().createViewHolder(friends, friends.getAdapter().getItemViewType(1));
        friends.getAdapter().bindViewHolder(row, 1);
        assertEquals("Ana", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // If this row's layout has no header view, the ternary passes null to the assertion, so
        // the test fails on a comparison and not with a NullPointerException.
        TextView title = (TextView) row.itemView.findViewById(R.id.tv_friend_title);
        // The expected header text carries a count of 1, which matches the one plain friend saved
        // here.
        assertEquals("好友 (1)", title == null ? null : title.getText().toString());
    }
}
