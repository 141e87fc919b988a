/*
 * Covers several profile side screens: the blacklist opened from settings and kept in step when a
 * relation changes, the team web page, the tag editor, the tag square with its effect on the
 * stored user and the profile tiles, and a user's chat labels. Local state is seeded through the
 * app's managers and shared preferences, and server replies through ApiServer answers, before each
 * screen is built from the intent its skipTo or a click recorded. Tests that create an ApiServer
 * stop it in finally. Asynchronous results are awaited either on stored user fields or on view
 * text through HotlineTestSupport.shows.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Blacklist from settings, the official team page, the tag editor and a user's labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MoreScreensTest {

    @Test
    public void settingsOpensBlacklist() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        Blacker blacker = new Blacker();
        blacker.setTargetUserId(2002);
        // One blocked user is saved for the current user, so the list opened from settings must
        // have exactly one row.
        FriendManager.getInstance().saveMyBlackList(Collections.singletonList(blacker));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.blacklist_management_textView4).performClick();
        Intent open = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListManagerActivity.class.getName(), open.getComponent().getClassName());
        BlackListManagerActivity list = Robolectric.buildActivity(BlackListManagerActivity.class, open).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void blacklistKeepsTheOthersWhenOneLeavesElsewhere() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        Blacker a = new Blacker();
        a.setTargetUserId(2002);
        Blacker b = new Blacker();
        b.setTargetUserId(2003);
        FriendManager.getInstance().saveMyBlackList(java.util.Arrays.asList(a, b));
        BlackListManagerActivity list = Robolectric.buildActivity(BlackListManagerActivity.class).setup().get();
        // The relation to 2002 changes to 0 from outside the list screen; after the main looper
        // runs what was posted, only 2003 must remain, one row.
        com.zennorix.huijiao.notify.RelationStatusNotifier.updateRelation(2002, 0);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void teamPageOpensWithItsUrl() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BilinTeamWebviewActivity.skipTo("http://127.0.0.1/team.html", chat);
        Intent open = Shadows.shadowOf(chat).getNextStartedActivity();
        // The URL extra must carry the address unchanged.
        assertEquals("http://127.0.0.1/team.html", open.getStringExtra("URL"));
        assertFalse(Robolectric.buildActivity(BilinTeamWebviewActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void tagEditorOpens() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor opens with tag ids "1,2" already chosen.
        EditTagsActivity.skipTo(profile, "1,2");
        Intent open = Shadows.shadowOf(profile).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(EditTagsActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void tagEditorOpenedFromTheSavedListStoresAnAddedTag() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        User me = new User();
        me.setUserId(1001);
        com.zennorix.huijiao.manager.UserManager.getInstance().updateUser(me);
        // The list saved under SuperPowerTagList gives the editor its rows: tag 3 and tag 7.
        ContextUtil.getSPEditor().putString("SuperPowerTagList", "{\"superPowerTags\":["
                + "{\"tagId\":3,\"tagName\":\"唱歌\"},{\"tagId\":7,\"tagName\":\"讲故事\"}]}").commit();
        ApiServer api = new ApiServer().answer("modifyUserSuperPowerTags.html", "{\"result\":\"success\"}");
        try {
            Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
            // Opens with tag 3 already chosen, so adding 7 should give "3,7".
            EditTagsActivity.skipTo(profile, "3");
            EditTagsActivity editor = Robolectric.buildActivity(EditTagsActivity.class,
                    Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
            ListView rows = (ListView) editor.findViewById(R.id.listview);
            // Only rows that are laid out are children of the ListView; the loop clicks the add
            // view on the row showing tag 7's name.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (com.zennorix.huijiao.hotline.HotlineTestSupport.shows(rows.getChildAt(i), "讲故事")) {
                    rows.getChildAt(i).findViewById(R.id.add_click_view).performClick();
                }
            }
            // Going back sends the change; after the success reply the stored user's tag ids must
            // become "3,7", the kept 3 followed by the added 7.
            editor.onBackPressed();
            ApiServer.await(() -> "3,7".equals(com.zennorix.huijiao.manager.UserManager.getInstance().getUserInfo(1001).getTagIds()));
            assertEquals("3,7", com.zennorix.huijiao.manager.UserManager.getInstance().getUserInfo(1001).getTagIds());
        } finally {
            api.stop();
        }
    }

    @Test
    public void tagSquareAddAndDeleteReachMyStoredTagsAndProfileTiles() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // Saves user 1001's detail through the login helper, and the manager's current login user
        // is read before any screen opens.
        com.zennorix.huijiao.newlogin.helper.LoginUtil.saveUserDetail(
                com.alibaba.fastjson.JSON.parseObject("{\"User\":{\"userId\":1001}}"));
        com.zennorix.huijiao.manager.UserManager me = com.zennorix.huijiao.manager.UserManager.getInstance();
        me.getCurrentLoginUser();
        // The detail reply gives tags 11 and 12, and the recent-login reply describes tag 14 for
        // the square; the other two paths just report success.
        ApiServer api = new ApiServer().answer("queryUserDetail.html", "{\"result\":\"success\",\"User\":{\"userId\":1001},"
                + "\"superPowerTags\":[{\"tagId\":11,\"tagName\":\"唱歌\"},{\"tagId\":12,\"tagName\":\"跳舞\"}]}")
                .answer("queryUserByRecentLogin.html", "{\"result\":\"success\",\"Users\":[],"
                + "\"superPowerTagInfo\":{\"tagId\":14,\"tagName\":\"讲故事\"}}")
                .answer("addUserSuperPowerTag.html", "{\"result\":\"success\"}")
                .answer("deleteUserSuperPowerTag.html", "{\"result\":\"success\"}");
        try {
            Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
            MyUserInfoActivity.skipTo(drawer, "me");
            MyUserInfoActivity profile = Robolectric.buildActivity(MyUserInfoActivity.class,
                    Shadows.shadowOf(drawer).getNextStartedActivity()).setup().get();
            android.view.View tiles = profile.findViewById(R.id.superPower);
            // The profile loads the detail reply, so the stored tag ids must become "11,12" before
            // the square opens.
            ApiServer.await(() -> "11,12".equals(me.getUserInfo(1001).getTagIds()));
            // The name is changed in storage after that load, so the later name check shows that
            // the tag update leaves "阿明改名" in place.
            User renamed = me.getUserInfo(1001);
            renamed.setNickname("阿明改名");
            me.updateUser(renamed); // as 编辑资料 stores a new name
            TagSuqareActivity.skipTo(profile, 14, "讲故事");
            TagSuqareActivity square = Robolectric.buildActivity(TagSuqareActivity.class,
                    Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
            // Waits for the add button to exist in the square before clicking it.
            ApiServer.await(() -> square.findViewById(R.id.top_tag_add) != null);
            square.findViewById(R.id.top_tag_add).performClick();
            ApiServer.await(() -> com.zennorix.huijiao.hotline.HotlineTestSupport.shows(tiles, "讲故事"));
            // Adding 14 appends it, so "11,12" becomes "11,12,14", and all three names must show
            // on the profile tiles.
            assertEquals("11,12,14", me.getUserInfo(1001).getTagIds());
            assertEquals("阿明改名", me.getUserInfo(1001).getNickname());
            for (String name : new String[] {"唱歌", "跳舞", "讲故事"}) {
                assertTrue(name, com.zennorix.huijiao.hotline.HotlineTestSupport.shows(tiles, name));
            }
            // The reply now marks tag 12 with isHold 1; pressing the same top button on that
            // square must remove it, leaving "11,14" and dropping its tile.
            api.answer("queryUserByRecentLogin.html", "{\"result\":\"success\",\"Users\":[],"
                    + "\"superPowerTagInfo\":{\"tagId\":12,\"tagName\":\"跳舞\",\"isHold\":1}}");
            TagSuqareActivity.skipTo(profile, 12, "跳舞");
            TagSuqareActivity square12 = Robolectric.buildActivity(TagSuqareActivity.class,
                    Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
            ApiServer.await(() -> square12.findViewById(R.id.top_tag_add) != null);
            square12.findViewById(R.id.top_tag_add).performClick();
            ApiServer.await(() -> !com.zennorix.huijiao.hotline.HotlineTestSupport.shows(tiles, "跳舞"));
            assertEquals("11,14", me.getUserInfo(1001).getTagIds());
            assertFalse(com.zennorix.huijiao.hotline.HotlineTestSupport.shows(tiles, "跳舞"));
        } finally {
            api.stop();
        }
    }

    /** A phone tall enough that the first user's row is on screen under the tag's picture. */
    @Test
    @Config(qualifiers = "h800dp")
    public void tagSquareRowShowsEachTagAndAFingerOnOneOpensIt() throws Exception {
        // The single user, 2002, holds three tags: 3, 5 and 7.
        ApiServer api = new ApiServer().answer("queryUserByRecentLogin.html", "{\"result\":\"success\",\"Users\":[{\"userId\":2002,"
                + "\"nickname\":\"阿华\",\"superPowerTags\":[{\"tagId\":3,\"tagName\":\"唱歌\"},{\"tagId\":5,\"tagName\":\"吉他\"},"
                + "{\"tagId\":7,\"tagName\":\"讲故事\"}]}],\"superPowerTagInfo\":{\"tagId\":3,\"tagName\":\"唱歌\"}}");
        try {
            Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
            TagSuqareActivity.skipTo(profile, 3, "唱歌");
            TagSuqareActivity square = Robolectric.buildActivity(TagSuqareActivity.class,
                    Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
            android.view.View screen = square.getWindow().getDecorView();
            // Waits until the user's row, found by nickname, is on screen.
            ApiServer.await(() -> com.zennorix.huijiao.hotline.HotlineTestSupport.shows(screen, "阿华"));
            java.util.ArrayList<android.view.View> chips = new java.util.ArrayList<>();
            // Each tag name must be found, shown and have a width; the loop ends on "吉他" (tag 5),
            // so chips still holds that view afterwards.
            for (String name : new String[] {"唱歌", "讲故事", "吉他"}) {
                chips.clear();
                screen.findViewsWithText(chips, name, android.view.View.FIND_VIEWS_WITH_TEXT);
                assertTrue(name, chips.get(0).isShown() && chips.get(0).getWidth() > 0);
            }
            int[] at = new int[2];
            chips.get(0).getLocationInWindow(at); // 吉他, touched as a finger would
            // The chip's center in window coordinates; a down and an up at that point on the decor
            // view go through normal touch dispatch to whatever view lies there.
            float x = at[0] + chips.get(0).getWidth() / 2f, y = at[1] + chips.get(0).getHeight() / 2f;
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
            // The touch must lead to some request with tagId=5, searched for in api.seen.
            ApiServer.await(() -> api.seen.stream().anyMatch(r -> r.contains("tagId=5")));
            assertTrue(api.seen.stream().anyMatch(r -> r.contains("tagId=5")));
        } finally {
            api.stop();
        }
    }

    @Test
    public void labelsShowTwoARow() throws Exception {
        // Three labels are answered for user 2002's label list.
        ApiServer api = new ApiServer().answer("v1/rc/chattag/taglist", "{\"result\":\"success\",\"chat_tags\":["
                + "{\"tag_id\":1,\"tag_name\":\"Kind\",\"color\":\"#FF5722\",\"total_tag_num\":2},"
                + "{\"tag_id\":2,\"tag_name\":\"Funny\",\"color\":\"#3F51B5\",\"total_tag_num\":1},"
                + "{\"tag_id\":3,\"tag_name\":\"Calm\",\"color\":\"#4CAF50\",\"total_tag_num\":1}]}");
        try {
            Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
            User user = new User();
            user.setUserId(2002);
            LabelActivity.skipTo(profile, user);
            LabelActivity labels = Robolectric.buildActivity(LabelActivity.class,
                    Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
            RecyclerView rows = (RecyclerView) labels.findViewById(R.id.rv_label);
            // Three labels at two a row make two child rows, one with two labels and one with a
            // single label.
            ApiServer.await(() -> rows.getChildCount() == 2);
            assertEquals(2, rows.getChildCount());
        } finally {
            api.stop();
        }
    }
}
