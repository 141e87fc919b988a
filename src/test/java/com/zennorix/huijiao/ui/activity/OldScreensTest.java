/*
 * Opens screens in ui/activity through the same skipTo helpers or plain Intents their callers use,
 * then drives one behaviour on each of several screens. Those behaviours are a duration board read
 * from SharedPreferences, the reply cap on a stranger chat, the tag evaluation pager header, tag
 * picking on record share, the one-time new-features guide, two tag demos, and the image picker's
 * threading. Each test seeds what it needs before building the activity, through config, the app's
 * managers, SharedPreferences or a local ApiServer. The nested Pictures provider is registered
 * under the media authority and blocks its query on a latch that the test releases.
 */
package com.zennorix.huijiao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.Badge;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.manager.BadgeManager;
import com.zennorix.huijiao.manager.ChatRecordManager;
import com.zennorix.huijiao.manager.TagManager;
import com.zennorix.huijiao.ui.activity.tag.DSLVDemo;
import com.zennorix.huijiao.ui.activity.tag.RLayoutActivity;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.GroupStatusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The old screens of ui/activity that nothing live starts open from the Intents their callers send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class OldScreensTest {

    @Test
    public void oldScreensOpen() {
        // Every screen below is started with 1001 as the current user.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // The plain Activity is only the caller. Robolectric queues each Intent it starts instead
        // of launching it, so all the Intents below collect in its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaskCenterActivity.skipTo(from);
        TaskDetailActivity.skipTo(from, "1", "http://127.0.0.1:1/task.html", "0");
        MyBadgeActivity.skipTo(from);
        Badge badge = new Badge();
        badge.setBadgeId(1);
        badge.setBadgeName("Talker");
        // The badge with id 1 is saved first, so BadgeDetailActivity.skipTo(from, 1) points at a
        // stored badge.
        BadgeManager.getInstance().saveBadge(Collections.singletonList(badge));
        BadgeDetailActivity.skipTo(from, 1);
        MobileBindActivity.skipTo(from, "back");
        PhoneNumRegisterActivity.skipTo(from, true, false, false, true, false, false, 1);
        WelcomeBibinActivity.skip(from, 1);
        from.startActivity(new Intent(from, PreviewActivity.class));
        from.startActivity(new Intent(from, TestBlurActivity.class));
        from.startActivity(new Intent(from, LoadingActivity.class));
        MeFriendUserInfoActivity.skipTo(from, 1002, null);
        from.startActivity(new Intent(from, NewFriendActivity.class));
        ShowNewFeaturesActivity.skipTo(from, false);
        ChooseAllImagesActivity.skipTo(from, "Album", false, 1);
        DurationRankActivity.skipTo(from, true, 0);
        from.startActivity(new Intent(from, MediaRecordShareActivity.class));
        SignInActivity.skipTo(from);
        ApplyForCallDetailActivity.skipTo(from, 1002, true);
        from.startActivity(new Intent(from, DiscussionGroupActivity.class));
        TagEvaluationDetailActivity.skipTo(from, new SuperPowerTag(), 1002);
        // Failures are collected instead of thrown, so one broken screen does not hide the rest.
        // Each entry is the screen's short class name and the throwable.
        List<String> failed = new ArrayList<>();
        int opened = 0;
        // getNextStartedActivity removes the Intent it returns, so the loop ends when it returns
        // null. opened counts every Intent taken, including those that screens start during the
        // loop.
        for (Intent open; (open = Shadows.shadowOf(from).getNextStartedActivity()) != null; opened++) {
            try {
                // The class comes from the Intent's component, so each screen is built with the
                // very Intent it was sent.
                Class<? extends Activity> screen = Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start, postCreate, resume and visible in turn, so a crash
                // in any of these steps is caught below.
                Robolectric.buildActivity(screen, open).setup();
            } catch (Throwable t) {
                failed.add(open.getComponent().getShortClassName() + ": " + t);
            }
        }
        // The assertion message is the whole failure list, so one run names every screen that
        // broke.
        assertTrue(failed.toString(), failed.isEmpty());
        // Screens that go on (the old splash, for one) add the next screen to the same queue.
        assertTrue(opened >= 20);
    }

    @Test
    public void pastDurationBoardComesFromCache() {
        // This is a fixed past instant. Both cache keys are its turnMillsToDate string followed by
        // a suffix.
        long day = 1500000000000L;
        String date = GroupStatusUtils.turnMillsToDate(day);
        // commit writes synchronously, so both entries are stored before the board is built.
        ConfigUtils.getSPEditor().putString(date + "DURATION_ALL_INFO", "{\"isClosed\":0}")
                .putString(date + "DURATION_ALL_TOP_LIST", "[{\"rank\":1,\"nickname\":\"Ann\",\"durablePower\":90}]").commit();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DurationRankActivity.skipTo(from, false, day);
        Activity board = Robolectric.buildActivity(DurationRankActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = (ListView) board.findViewById(R.id.lv_duration_rank);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Each adapter item is one string of rank, nickname and durablePower joined by two spaces.
        // Here 1, Ann and 90 give "1  Ann  90".
        assertEquals("1  Ann  90", list.getAdapter().getItem(0));
    }

    @Test
    public void replyCapCarriesOverVisits() {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // Ten notes from 1001 to 1002 are stored as stranger chat records, with timestamps 1000 to
        // 1009. The test expects these ten to reach the reply cap.
        for (int i = 0; i < 10; i++) {
            ChatNote note = new ChatNote();
            note.setBelongUserId(1001);
            note.setFromUserId(1001);
            note.setToUserId(1002);
            note.setContent("hi " + i);
            note.setTimestamp(1000 + i);
            ChatRecordManager.getInstance().saveStrangerChatRecord(note);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyForCallDetailActivity.skipTo(from, 1002, false);
        Activity detail = Robolectric.buildActivity(ApplyForCallDetailActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        View send = detail.findViewById(R.id.tv_send_msg);
        // The selected state is read right after setup and before any input, so it reflects the
        // stored history alone.
        assertTrue(send.isSelected());
        ((EditText) detail.findViewById(R.id.et_input)).setText("again");
        send.performClick();
        assertEquals("回复次数已达到上限", ShadowToast.getTextOfLatestToast());
        // The list still holds exactly the ten stored notes, so the refused reply was not added.
        assertEquals(10, ((ListView) detail.findViewById(R.id.chat_listView)).getAdapter().getCount());
    }

    @Test
    public void tagEvaluationHeaderFollowsPages() {
        // The great count of 3 is the number the good page shows. With all set to 5 the two tabs
        // have different counts.
        SuperPowerTag tag = new SuperPowerTag();
        tag.setTagName("Singer");
        tag.setAll(5);
        tag.setGreat(3);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TagEvaluationDetailActivity.skipTo(from, tag, 1002);
        Activity detail = Robolectric.buildActivity(TagEvaluationDetailActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_select_good).performClick();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(detail.findViewById(R.id.tv_select_good).isSelected());
        assertFalse(detail.findViewById(R.id.tv_select_all).isSelected());
        // Page 1 is the good page. Its view is a TextView holding the great count followed by 条评价,
        // so 3 gives "3 条评价".
        Fragment good = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals("3 条评价", ((TextView) good.getView()).getText().toString());
    }

    @Test
    public void pickedTagShowsOnRecordShare() {
        SuperPowerTag tag = new SuperPowerTag();
        tag.setTagId(7);
        tag.setTagName("Singer");
        // Saving one tag through TagManager gives the picker dialog exactly one row.
        TagManager.getInstance().saveTagsByTagsList(Collections.singletonList(tag));
        Activity share = Robolectric.buildActivity(MediaRecordShareActivity.class).setup().get();
        share.findViewById(R.id.ll_tag_edit).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The ListView is the first child of the dialog's content view. Row 0 is the single saved
        // tag.
        ListView tags = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        Shadows.shadowOf(tags).performItemClick(0);
        assertFalse(picker.isShowing());
        assertEquals(View.GONE, share.findViewById(R.id.ll_tag_edit).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.rc_superPowers).getVisibility());
    }

    @Test
    public void newFeaturesGuideShowsOnce() {
        // The flag is read once before and once after a single setup, so building the guide is
        // what clears it. Robolectric gives each test a fresh application.
        assertTrue(BLHJApplication.ifShouldShowNewFeatures());
        Robolectric.buildActivity(ShowNewFeaturesActivity.class).setup();
        assertFalse(BLHJApplication.ifShouldShowNewFeatures());
    }

    @Test
    public void tagSlideDemoOpensWithItsEmptyList() {
        Activity demo = Robolectric.buildActivity(RLayoutActivity.class).setup().get();
        // No data is supplied, so mll must have no children right after setup.
        assertEquals(0, ((ViewGroup) demo.findViewById(R.id.mll)).getChildCount());
    }

    @Test
    public void tagSortDemoShowsTheServersTags() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // Only querySuperPowerTagsByUserId.html is answered. The body carries a title and one held
        // tag.
        ApiServer api = new ApiServer().answer("querySuperPowerTagsByUserId.html",
                "{\"result\":\"success\",\"titleContent\":\"Drag your tags\",\"superPowerTags\":[{\"tagId\":7,\"tagName\":\"Singer\",\"isHold\":1}]}");
        Activity demo = Robolectric.buildActivity(DSLVDemo.class).setup().get();
        TextView title = (TextView) demo.findViewById(R.id.description);
        // The title is filled in after setup returns, so the test waits for any text and stops the
        // server before asserting on it.
        ApiServer.await(() -> title.getText().length() > 0);
        api.stop();
        assertEquals("Drag your tags", title.getText().toString());
        assertEquals(View.VISIBLE, demo.findViewById(R.id.load_success_layout).getVisibility());
    }

    /** The picker reads the phone's pictures (here none) off the UI thread and fills its grid and albums on it. */
    @Test
    public void pickerFillsItsListsOnTheUiThread() throws Exception {
        // A new latch is made before the provider is registered and the picker built, so the
        // picker's picture query blocks until countDown below.
        Pictures.asked = new CountDownLatch(1);
        // MediaStore content URIs use the authority "media", so the picker's queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseAllImagesActivity.skipTo(from, "Album", false, 1);
        Activity picker = Robolectric.buildActivity(ChooseAllImagesActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        // The observer is added while the query is still blocked, so every change that loading
        // causes is recorded with the thread that delivered it.
        final List<Thread> notified = new ArrayList<>();
        ((GridView) picker.findViewById(R.id.choose_all_images_gridview)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified.add(Thread.currentThread());
            }
        });
        // Releasing the latch lets the blocked query return its empty cursor.
        Pictures.asked.countDown();
        ListView albums = (ListView) picker.findViewById(R.id.choose_all_images_albums_listview);
        HotlineTestSupport.awaitOnScreen(() -> albums.getAdapter().getCount() > 0);
        // Exactly one change notification is expected, delivered on the main looper's thread.
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), notified);
        // Even with no pictures the albums list has one row.
        assertEquals(1, albums.getAdapter().getCount());
    }

    /** The phone's picture store, holding no pictures; it answers once the test lets it. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * This is static because Robolectric creates the provider instance itself, so the test
         * cannot reach it. Each test that needs the provider sets a new latch first.
         */
        static CountDownLatch asked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // This blocks the querying thread until the test counts down. On interrupt it
                // restores the interrupt flag and still returns the empty cursor.
                asked.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The cursor has the requested columns and no rows, so callers see an empty store.
            return new android.database.MatrixCursor(projection);
        }

        /**
         * The remaining operations do nothing: no type, no insert, and nothing deleted or updated.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
