/*
 * Checks MainActivity's live tab against a LocalApi that serves category and recommended-room
 * lists as JSON wrapped by LocalApi.v1. One test waits for a category name and a room title inside
 * LiveFragment. Another stores a dismissed go-live hint flag and checks that the hint stays
 * hidden. A third saves a recently watched room, opens the notice popup and looks for the room
 * title in the newest window. Each test first sets current user 1001, which the hint flag key and
 * the watched item's belongUserId also carry.
 */
package com.zennorix.huijiao.ui.maintabs.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.bean.HostUser;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.ui.maintabs.LocalApi;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.ViewText;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.hotline.recent.RecentWatchDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The live tab shows the server's room categories and the rooms of the first one, and its notice the rooms watched last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class LiveFragmentTest {
    private LocalApi api;

    @Before
    public void start() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        api = new LocalApi();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void liveTabListsCategoriesAndRooms() throws Exception {
        // Category typeId 5 matches the room's type_id 5, so the one room belongs to the one, and
        // therefore first, category.
        api.answer("v1/live/categoryList", LocalApi.v1("{\"hotlineDirectTypeList\":[{\"typeId\":5,\"typeName\":\"情感电台\"}]}"))
                .answer("v1/live/recHotLineListV2", LocalApi.v1("{\"recommand_living_list\":"
                        + "[{\"live_id\":9,\"title\":\"深夜聊天室\",\"type_id\":5,\"user_count\":3,"
                        + "\"living_host_info\":{\"user_id\":8,\"nick_name\":\"阿杰\",\"city\":\"深圳\",\"small_url\":\"\"}}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_room).performClick();
        assertTrue(ViewText.waitFor(main, LiveFragment.class, "情感电台"));
        assertTrue(ViewText.waitFor(main, LiveFragment.class, "深夜聊天室"));
        // No view under the parent of the UGC title may show the text "关闭" here.
        assertFalse(HotlineTestSupport.shows((View) main.findViewById(R.id.livelist_ugccom_title).getParent(), "关闭"));
    }

    @Test
    public void aDismissedGoLiveHintStaysAway() {
        // Stores false under the key for user 1001, the state of a hint already dismissed.
        ContextUtil.setBooleanConfig("if_hotline_hint_guide1001", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_room).performClick();
        // Runs pending main-looper tasks before the hint's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.findViewById(R.id.publish_live_hint).isShown());
    }

    @Test
    public void noticeListsTheRoomsWatchedLast() throws Exception {
        AudioLiveItem watched = new AudioLiveItem();
        // Belongs to 1001, the current user. It is saved before the activity is built.
        watched.belongUserId = 1001;
        watched.setLiveId(9);
        watched.setTitle("深夜聊天室");
        HostUser host = new HostUser();
        host.setNickName("阿杰");
        watched.setShowHostUser(host);
        RecentWatchDataUtils.saveRecentWatchData(watched);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.live_notice_layout).performClick();
        // The notice is a popup window: the last window added.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The view list's last entry is taken as the popup's root.
        View notice = windows.get(windows.size() - 1);
        // Waits for the title, then asserts it again, so a timed-out wait still fails the test.
        HotlineTestSupport.awaitOnScreen(() -> HotlineTestSupport.shows(notice, "深夜聊天室"));
        assertTrue(HotlineTestSupport.shows(notice, "深夜聊天室"));
    }
}
