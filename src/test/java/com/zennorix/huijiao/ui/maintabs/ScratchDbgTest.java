package com.zennorix.huijiao.ui.maintabs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.chat.ChatFragment;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class ScratchDbgTest {
    @Test
    public void dbg() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        LocalApi api = new LocalApi();
        api.answer("queryUserByRecentLogin2.do", "{\"result\":\"success\",\"Users\":"
                + "[{\"userId\":3004,\"nickname\":\"小王\",\"timestamp\":\"5\",\"city\":\"广州\"}]}");
        Friend friend = new Friend();
        friend.setUserId(2002);
        friend.setNickname("小红");
        FriendManager.saveFriends(Collections.singletonList(friend), 1, false);
        MessageNote note = new MessageNote();
        note.setBelongUserId(1001);
        note.setTargetUserId(2002);
        note.setRelation(16);
        note.setChatMsgType(1);
        note.setContent("晚上好");
        note.setTimestamp(System.currentTimeMillis());
        MessageManager.getInstance().saveMessage(note);
        System.out.println("DBG main " + MessageManager.getInstance().getMainPageMessage().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.zennorix.huijiao.ui.maintabs.bilin.BLFragment)) continue;
            System.out.println("DBG FRAG " + f.getClass().getSimpleName() + " hidden=" + f.isHidden());
            dump(f.getView(), "  ");
        }
    }

    static void dump(View v, String ind) {
        if (v == null) return;
        String extra = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v instanceof RecyclerView) extra += " count=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount());
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
