/*
 * Drives AttentionActivity against canned list replies. The first test opens it plainly for the
 * following list, and with the FragmentAttentionMe extra for the fans list, and waits for each
 * list's nickname. The second test opens a followed user's profile from the list, unfollows
 * through its menu and confirm dialog, and checks the following list's title. That title must show
 * the count from the unfollow reply. Each test stops the server in finally, so a failed assertion
 * still frees the port.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The following and fans lists name the users who are no mutual friends (they have no remark name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class AttentionActivityTest {

    @Test
    public void rowsOfNonMutualFriendsShowTheirNicknames() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // One reply serves both screens: MyAttention fills the following list, and AttentionMe
        // fills the fans list.
        ApiServer api = new ApiServer().answer("queryAttentionUserList.html", "{\"result\":\"success\","
                + "\"CountOfMyAttention\":1,\"MyAttention\":[{\"userId\":2002,\"nickname\":\"Bob\",\"attentionTimeStamp\":1000}],"
                + "\"CountOfAttentionMe\":1,\"AttentionMe\":[{\"userId\":2003,\"nickname\":\"Cat\",\"attentionTimeStamp\":1000}]}");
        try {
            AttentionActivity following = Robolectric.buildActivity(AttentionActivity.class).setup().get();
            // await returns silently on timeout, so the same condition is asserted again to fail
            // the test.
            ApiServer.await(() -> HotlineTestSupport.shows(following.getWindow().getDecorView(), "Bob"));
            assertTrue(HotlineTestSupport.shows(following.getWindow().getDecorView(), "Bob"));

            // Without this extra the screen shows the following list. With it, the screen must
            // show Cat from AttentionMe.
            AttentionActivity fans = Robolectric.buildActivity(AttentionActivity.class,
                    new Intent().putExtra("FragmentAttentionMe", "FragmentAttentionMe")).setup().get();
            ApiServer.await(() -> HotlineTestSupport.shows(fans.getWindow().getDecorView(), "Cat"));
            assertTrue(HotlineTestSupport.shows(fans.getWindow().getDecorView(), "Cat"));
        } finally {
            api.stop();
        }
    }

    @Test
    public void unfollowingFromAProfileLeavesTheServersCountOnTheFollowingTitle() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // The list reply claims 2 followed users and the unfollow reply returns countOfMyAttention
        // 1. The title is expected to read 1, the number the server sent back.
        ApiServer api = new ApiServer().answer("queryAttentionUserList.html", "{\"result\":\"success\",\"CountOfMyAttention\":2,"
                + "\"MyAttention\":[{\"userId\":2002,\"nickname\":\"Bob\",\"attentionTimeStamp\":1000},{\"userId\":2004,\"nickname\":\"Dan\",\"attentionTimeStamp\":900}]}")
                .answer("cancelAttentionUser.html", "{\"result\":\"success\",\"relation\":0,\"countOfMyAttention\":1}");
        try {
            AttentionActivity following = Robolectric.buildActivity(AttentionActivity.class).setup().get();
            // Dan is the second entry in the reply, so once Dan shows the list holds both rows.
            // Row 0 is then clicked.
            ApiServer.await(() -> HotlineTestSupport.shows(following.getWindow().getDecorView(), "Dan"));
            ((ListView) following.findViewById(R.id.listView)).getChildAt(0).performClick();
            // Robolectric does not launch started activities, so the profile is built from the
            // intent the row click recorded.
            FriendUserInfoActivity bob = Robolectric.buildActivity(FriendUserInfoActivity.class,
                    Shadows.shadowOf(following).getNextStartedActivity()).setup().get();
            bob.findViewById(R.id.actionbar_function_iv_right).performClick();
            // The profile's right action-bar icon opens a menu dialog, and its first item must be
            // the unfollow entry.
            TextView unfollow = (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.dialog_dynamic_big_picture_menu_convertview)).getChildAt(0);
            assertEquals("取消关注", unfollow.getText().toString());
            unfollow.performClick();
            // Unfollowing asks for confirmation, and the positive button of that second dialog
            // sends the request.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_button_positive).performClick();
            TextView title = following.findViewById(R.id.actionbar_tv_title);
            // Waits until the title has the full-width parenthesis of the count, for example
            // 关注（1）.
            ApiServer.await(() -> title.getText().toString().contains("（"));
            assertEquals("关注（1）", title.getText().toString());
        } finally {
            api.stop();
        }
    }
}
