/*
 * Drives the home tab against a LocalApi server that is started before each test and stopped after
 * it, with user 1001 set in config. Tests register JSON answers by path, wrapped by LocalApi.v1,
 * then build MainActivity and wait either for text through ViewText.waitFor or for a
 * RecyclerView's row count through awaitRows. Swapping an answer before a pull or a filter makes
 * the next request return the new data. openHome builds the activity, waits for the 在线的人 label and
 * returns the BLFragment's view.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scrollablelayout.ScrollableLayout;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.maintabs.LocalApi;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.ViewText;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineTabFragment;
import com.zennorix.huijiao.utils.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The home tab shows the look-for-friends square and the online people. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class HomeTabTest {
    /**
     * A fresh server per test, created in start and stopped in stop.
     */
    private LocalApi api;

    @Before
    public void start() throws Exception {
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // LocalApi's constructor points the app's test hosts at the server, so it has to run
        // before any activity is built.
        api = new LocalApi();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void onlinePageListsUsers() throws Exception {
        // A single user from the recent-login query, nickname 小王, must appear in the BLFragment's
        // views.
        api.answer("queryUserByRecentLogin2.do", LocalApi.v1("{\"Users\":"
                + "[{\"userId\":3004,\"nickname\":\"小王\",\"timestamp\":\"5\",\"city\":\"广州\"}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ViewText.waitFor(main, BLFragment.class, "小王"));
    }

    private static View openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once 在线的人 shows, the home fragment's view is in place.
        assertTrue(ViewText.waitFor(main, BLFragment.class, "在线的人"));
        View home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last BLFragment found; home stays null if there is none.
            home = fragment instanceof BLFragment ? fragment.getView() : home;
        }
        return home;
    }

    @Test
    public void squareShowsPostsAndAPullAtItsTopRefreshesThem() throws Exception {
        api.answer("getFindFriendsBroadcastList.do", LocalApi.v1("{\"findFriendsBroadcastList\":"
                + "[{\"id\":7,\"content\":\"找人聊天\",\"publishTime\":1,\"user\":{\"userId\":3003,\"nickname\":\"小李\",\"age\":20}}]}"));
        View home = openHome();
        MainActivity main = (MainActivity) home.getContext();
        assertTrue(ViewText.waitFor(main, BLFragment.class, "找人聊天"));
        // The new answer replaces the first one for the same path, so only a refresh can bring
        // 一起唱歌 onto the screen.
        api.answer("getFindFriendsBroadcastList.do", LocalApi.v1("{\"findFriendsBroadcastList\":"
                + "[{\"id\":8,\"content\":\"一起唱歌\",\"publishTime\":2,\"user\":{\"userId\":3005,\"nickname\":\"小张\",\"age\":21}}]}"));
        View pull = home.findViewById(R.id.refresh_layout);
        // A down at y 150, a move to y 450 and an up there, all at x 100 and time 0, make a
        // 300-pixel downward drag on the refresh layout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        assertTrue(ViewText.waitFor(main, BLFragment.class, "一起唱歌"));
    }

    @Test
    public void onlineFilterOpensOnTheOnlinePage() throws Exception {
        View home = openHome();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        home.findViewById(R.id.rl_filter_online_user).performClick();
        // The arrow turns when the filter popup opens.
        assertEquals(90f, home.findViewById(R.id.iv_filter_online_user).getRotation(), 0f);
    }

    @Test
    public void aFilterThatNobodyMatchesEmptiesTheOnlineList() throws Exception {
        api.answer("queryUserByRecentLogin2.do", LocalApi.v1("{\"Users\":"
                + "[{\"userId\":3004,\"nickname\":\"小王\",\"timestamp\":\"5\",\"city\":\"广州\"}]}"));
        View home = openHome();
        MainActivity main = (MainActivity) home.getContext();
        assertTrue(ViewText.waitFor(main, BLFragment.class, "小王"));
        // The empty Users answer is put in place before a filter is chosen, so the filtered
        // request comes back with nobody.
        api.answer("queryUserByRecentLogin2.do", LocalApi.v1("{\"Users\":[]}"));
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        home.findViewById(R.id.rl_filter_online_user).performClick();
        // The filter popup is taken as the application's latest popup window, and its bt_men
        // button picks a filter.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_men).performClick();
        RecyclerView list = null;
        // The OnlineFragment sits in a tab's child fragment manager, so each tab's children are
        // searched; the last match wins.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                list = f instanceof OnlineFragment ? ((OnlineFragment) f).getScrollableView() : list;
            }
        }
        assertEquals(0, awaitRows(list, 0));
    }

    @Test
    public void theOnlineTabPageEmptiesItsListForAFilterThatNobodyMatches() throws Exception {
        api.answer("queryUserByRecentLogin2.do", LocalApi.v1("{\"Users\":"
                + "[{\"userId\":3004,\"nickname\":\"小王\",\"timestamp\":\"5\",\"city\":\"广州\"}]}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Inflates fragment_online without a parent and wraps it in OnlineTabFragment directly,
        // outside the home tab, with a no-op lambda as the second argument.
        View page = LayoutInflater.from(main).inflate(R.layout.fragment_online, null);
        OnlineTabFragment online = new OnlineTabFragment(page, () -> { });
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // The first load must show the one user from the answer before the filter changes.
        assertEquals(1, awaitRows(list, 1));
        api.answer("queryUserByRecentLogin2.do", LocalApi.v1("{\"Users\":[]}"));
        // Filters with the arguments 1 and 0, which now hit the empty answer.
        online.refreshDataByFilterAction(1, 0);
        assertEquals(0, awaitRows(list, 0));
    }

    /** Runs the main looper and the app's threads for up to ten seconds until the list holds rows. */
    private static int awaitRows(RecyclerView list, int rows) throws InterruptedException {
        // Stops as soon as the adapter holds the wanted count, or after 200 rounds of 50 ms, and
        // returns the final count so the caller's assertEquals reports it.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theOtherTestGroupLabelsEachPageByItsContent() throws Exception {
        // Group B is set in config before openHome builds the tab, so the strip is labelled for
        // that group.
        ContextUtil.setStringConfig("key_abtest", "B");
        View home = openHome();
        // The strip is the tab layout's first child; each of its children is a tab whose first
        // child holds the label.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tablayout)).getChildAt(0);
        // The second page is the online people, the one the filter sits on.
        assertEquals("在线的人", ((TextView) ((ViewGroup) strip.getChildAt(1)).getChildAt(0)).getText().toString());
        strip.getChildAt(1).performClick();
        // Clicking that tab must bring up the online filter.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_filter_online_user).getVisibility());
    }

    @Test
    public void randomBarSlidesOntoTheTabBottom() throws Exception {
        View home = openHome();
        // Pausing after openHome means the slide advances only as the looper is idled below; the
        // scroll to y 100000 is far past the content.
        ShadowChoreographer.setPaused(true);
        ((ScrollableLayout) home.findViewById(R.id.sl_root)).scrollTo(0, 100000);
        for (int i = 0; i < 20; i++) { // the 600 ms slide, a frame's step at a time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View bar = home.findViewById(R.id.rl_random_bottom_layout);
        assertNotNull(bar.getBackground());
        // After the slide the bar must have a background, and its bottom shifted by its
        // translation must line up with the home view's height.
        assertEquals(home.getHeight(), bar.getBottom() + (int) bar.getTranslationY());
    }
}
