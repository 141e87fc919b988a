package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.search.SearchFriendActivity;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 36: forwarding inside the app lists recent chats and leads to the friend search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class InternalShareTest {

    @Test
    public void recentChatsAreOfferedAndSearchOpens() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        MessageNote chat = new MessageNote();
        chat.setBelongUserId(1001);
        chat.setTargetUserId(2002);
        chat.setRelation(16);
        chat.setContent("hi");
        chat.setTimestamp(System.currentTimeMillis());
        MessageManager.getInstance().saveMessage(chat);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toBilinInternalShareActivity(room);
        BilinInternalShareActivity share = Robolectric.buildActivity(BilinInternalShareActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();

        RecyclerView recent = share.findViewById(R.id.contacts_recycler_view);
        ApiServer.await(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        assertTrue(recent.getAdapter().getItemCount() > 0);

        share.findViewById(R.id.actionbar_function_iv).performClick();
        assertEquals(SearchFriendActivity.class.getName(),
                Shadows.shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
