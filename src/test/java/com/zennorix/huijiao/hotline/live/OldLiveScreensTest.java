/*
 * Robolectric tests for three list and detail screens, backed by a local HTTP server from
 * HotlineTestSupport.serveApp. setUp first stores user id 1001 in the config. It then starts a
 * server that picks a canned JSON reply by the request path's suffix, and builds a host Activity
 * to start screens from. Tests read screen text and visibility after waiting for replies that
 * arrive off the main thread. The serverUp flag lets a test switch the whole server to failure
 * replies, to check what each screen keeps from its cache.
 */
package com.zennorix.huijiao.hotline.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dao.HotLineDao;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.hotlineDetail.view.HotlineDetailActivity;
import com.zennorix.huijiao.hotline.live.view.HotLinePgcListActivity;
import com.zennorix.huijiao.hotline.live.view.VideoLiveListActivity;
import com.zennorix.huijiao.support.pullrefresh.PullToRefreshRecyclerView;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.config.DebugConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** Older live screens: a hotline's detail, the recommended (PGC) list and the video live list. */
@RunWith(RobolectricTestRunner.class)
public class OldLiveScreensTest {
    /**
     * This flag is read on the server's handler thread and set from the test thread, hence the
     * AtomicBoolean. Once it is false, every path gets the "fail" reply, including ones that would
     * otherwise succeed.
     */
    private final AtomicBoolean serverUp = new AtomicBoolean(true);
    private HttpServer server;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        // The detail test stores a hotline with belongUserId 1001. That matches this id, so the
        // cache lookup by id finds it.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        // The checks run in order, so serverUp wins over the path. Any path not matched here gets
        // "{}".
        server = HotlineTestSupport.serveApp(path -> !serverUp.get() ? "{\"result\":\"fail\",\"msg\":\"down\"}"
                : path.endsWith("/subscribeHotline.html") ? "{\"result\":\"success\"}"
                : path.endsWith("/live/getPgcHotLineList.html")
                ? "{\"result\":\"success\",\"hotLineList\":[{\"hotlineLiveId\":5,\"title\":\"Morning talk\",\"count\":12}]}"
                : path.endsWith("/live/getVodList.html")
                ? "{\"result\":\"success\",\"vodList\":[{\"videoLiveId\":7,\"title\":\"Night video\"}]}"
                : "{}");
        from = Robolectric.buildActivity(Activity.class).setup().get();
        HotlineTestSupport.awaitAppStartup();
    }

    @After
    public void tearDown() {
        server.stop(0);
        DebugConfig.scheme = "https://";
    }

    /**
     * Either fromList with an id, which reads the hotline from the local cache, or a HotLine
     * object passed directly. The returned controller has already been through setup().
     */
    private ActivityController<HotlineDetailActivity> openDetail(boolean fromList, String id, HotLineList.HotLine hotline) {
        HotlineDetailActivity.skipTo(from, fromList, id, hotline);
        return Robolectric.buildActivity(HotlineDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void upcomingHotlineIsSubscribedFromItsDetail() throws Exception {
        HotLineList.HotLine hotline = new HotLineList.HotLine();
        hotline.setLiveId(42);
        hotline.setTitle("Night talk");
        // With status 1 and no media URL, the screen shows the subscribe label and hides the play
        // button. The second test uses status 3 with a media URL, and gets the ended label and a
        // visible play button.
        hotline.setStatus(1);
        hotline.setJsonStringHostUser("{\"userId\":7,\"nickName\":\"Host\"}");
        HotlineDetailActivity detail = openDetail(false, null, hotline).get();
        Button button = detail.findViewById(R.id.hotline_detail_bottom_button);
        assertEquals("Night talk", ((TextView) detail.findViewById(R.id.hotline_detail_title_text)).getText().toString());
        assertEquals("订阅直播", button.getText().toString());
        // No recording: the play button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.hotline_detail_audio_button).getVisibility());

        // The click posts to /subscribeHotline.html, which answers success. The reply lands
        // asynchronously, so the test waits for the button's selected state before it reads the
        // new label.
        button.performClick();
        HotlineTestSupport.awaitOnScreen(button::isSelected);
        assertEquals("已订阅", button.getText().toString());
        // get(0) assumes the subscribe broadcast is the first one the application sent during this
        // test.
        assertEquals("com.zennorix.ation.ACTION_HOTLINE_LIST_DATA_CHANGED",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void detailOpenedFromTheListReadsTheCachedHotline() throws Exception {
        HotLineList.HotLine ended = new HotLineList.HotLine();
        ended.setBelongUserId(1001);
        ended.setLiveId(43);
        ended.setTitle("Yesterday");
        ended.setStatus(3);
        ended.setCount(9);
        ended.setMediaUrl("http://127.0.0.1:1/none.mp3");
        ended.setJsonStringHostUser("{\"userId\":8,\"nickName\":\"Old host\"}");
        // Written to HotLineDao so that openDetail(true, "43", null) can load it by id without any
        // hotline object.
        HotLineDao.getInstance().create(ended);

        HotlineDetailActivity detail = openDetail(true, "43", null).get();
        Button button = detail.findViewById(R.id.hotline_detail_bottom_button);
        assertEquals("直播已结束", button.getText().toString());
        // The count of 9 set above is what appears in the top-left text.
        assertEquals("9", ((TextView) detail.findViewById(R.id.hotline_detail_top_left_image_text)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hotline_detail_audio_button).getVisibility());

        // An id the user's cache doesn't hold leaves the screen unfilled.
        HotlineDetailActivity unknown = openDetail(true, "44", null).get();
        assertEquals("", ((TextView) unknown.findViewById(R.id.hotline_detail_title_text)).getText().toString());
    }

    /**
     * The list is checked only after the adapter exists and holds at least one item. The
     * assertions that follow can then read item counts without racing the server reply.
     */
    private static RecyclerView listOf(Activity activity) throws InterruptedException {
        // The list is built 100 ms after the screen opens, then refreshes from the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PullToRefreshRecyclerView refresh = activity.findViewById(R.id.live_list_trailer_recycler_view);
        RecyclerView list = (RecyclerView) refresh.getContentView();
        HotlineTestSupport.awaitOnScreen(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void pgcListShowsTheServersLivesAndKeepsThemForTheNextVisit() throws Exception {
        // The first visit fetches /live/getPgcHotLineList.html and gets one item. The second visit
        // depends on that reply having been kept.
        ActivityController<HotLinePgcListActivity> first = Robolectric.buildActivity(HotLinePgcListActivity.class).setup();
        RecyclerView list = listOf(first.get());
        assertEquals(1, list.getAdapter().getItemCount());
        HotlineTestSupport.awaitOnScreen(() -> HotlineTestSupport.shows(list, "Morning talk"));
        assertTrue(HotlineTestSupport.shows(list, "Morning talk"));
        first.pause().stop().destroy();

        // Server down: the last reply is shown from the cache and the failure is told.
        serverUp.set(false);
        ActivityController<HotLinePgcListActivity> second = Robolectric.buildActivity(HotLinePgcListActivity.class).setup();
        // The item count is still 1 even though the server only sends the fail reply, so the row
        // comes from what the first visit stored.
        assertEquals(1, listOf(second.get()).getAdapter().getItemCount());
        HotlineTestSupport.awaitOnScreen(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void videoListShowsVideosAndItsPublishHintUntilFirstUsed() throws Exception {
        VideoLiveListActivity videos = Robolectric.buildActivity(VideoLiveListActivity.class).setup().get();
        RecyclerView list = listOf(videos);
        assertEquals(1, list.getAdapter().getItemCount());
        View hint = videos.findViewById(R.id.publish_live_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Tapping publish hides the hint at once. The second, fresh activity also starts with the
        // hint gone, so the "used" state outlives the first activity instance.
        videos.findViewById(R.id.livelist_publishlive).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        VideoLiveListActivity again = Robolectric.buildActivity(VideoLiveListActivity.class).setup().get();
        listOf(again);
        assertEquals(View.GONE, again.findViewById(R.id.publish_live_hint).getVisibility());
    }
}
