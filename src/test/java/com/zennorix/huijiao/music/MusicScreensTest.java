/*
 * Opens the music and karaoke screens the way the app does: a host Activity calls a
 * NavigationUtils method, and open() checks the started Intent's target, builds that activity from
 * it and records its controller. The @After hook pauses, stops and destroys every recorded
 * controller, so no activity opened by one test keeps running into the next. Tests that depend on
 * the network use HotlineTestSupport. serveApp answers HTTP paths, SignalServer replies to named
 * calls with protobuf messages and hands back the requests it got, and awaitOnScreen waits for a
 * condition on the UI.
 */
package com.zennorix.huijiao.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.HotlineTestSupport;
import com.zennorix.huijiao.music.karaoke_search_music.view.KaraokeHotMusicActivity;
import com.zennorix.huijiao.music.karaoke_search_music.view.SearchKaraokeSongActivity;
import com.zennorix.huijiao.music.local.AddLocalMusicActivity;
import com.zennorix.huijiao.music.server.MusicActivity;
import com.zennorix.huijiao.music.server.search.SearchMusicActivity;
import com.zennorix.huijiao.ui.NavigationUtils;

import bilin.searchserver.Searchserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The music screens and music search, and the karaoke song search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class)
public class MusicScreensTest {
    /**
     * Holds the controllers created by open(), which destroy() then tears down in order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Fails early if the Intent targets a different class, then builds the activity with setup,
     * which creates, starts and resumes it.
     */
    private <T extends Activity> T open(Class<T> type, Intent sent) {
        assertEquals(type.getName(), sent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, sent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void musicScreenShowsItsTabsAndOpensLocalMusic() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toMusicActivity(new WeakReference<android.content.Context>(host));
        MusicActivity music = open(MusicActivity.class, shadowOf(host).getNextStartedActivity());
        ViewPager pager = (ViewPager) music.findViewById(R.id.music_viewpager);
        // The pager only needs to have at least one tab.
        assertTrue(pager.getAdapter().getCount() > 0);

        music.findViewById(R.id.btn_more).performClick();
        AddLocalMusicActivity local = open(AddLocalMusicActivity.class, shadowOf(music).getNextStartedActivity());
        // Either the scan button or the music list passes, so the check holds whichever of the two
        // the screen shows.
        assertTrue(local.findViewById(R.id.lm_scan_music_btn).isShown()
                || local.findViewById(R.id.local_music_rv).isShown());
    }

    @Test
    public void karaokeSearchRefusesABlankKey() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSearchKaraokeSongActivity(new WeakReference<android.content.Context>(host));
        SearchKaraokeSongActivity search = open(SearchKaraokeSongActivity.class, shadowOf(host).getNextStartedActivity());
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        // Text made only of spaces must count as blank, and the refusal is read from the latest
        // toast after the looper idles.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("搜索内容不能为空哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicSearchOpensWithTheUploadTip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSearchMusicActivity(new WeakReference<android.content.Context>(host));
        SearchMusicActivity search = open(SearchMusicActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(((TextView) search.findViewById(R.id.tv_search_music_empty_tips)).getText().toString().contains("上传"));
    }

    @Test
    public void musicSearchThatFindsNothingClearsTheEarlierSongs() throws Exception {
        // A one-element array lets the lambda below, which can capture only effectively final
        // variables, serve a different song list later by replacing songs[0].
        String[] songs = {"[{\"id\":5,\"title\":\"晴天\"}]"};
        com.sun.net.httpserver.HttpServer server = HotlineTestSupport.serveApp(path -> path.endsWith("hotMusic.do")
                ? "{\"code\":0,\"body\":" + org.json.JSONObject.quote("{\"nextSortId\":\"-1\",\"audioList\":" + songs[0] + "}") + "}" : "{}");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toSearchMusicActivity(new WeakReference<android.content.Context>(host));
            SearchMusicActivity search = open(SearchMusicActivity.class, shadowOf(host).getNextStartedActivity());
            RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_search_music);
            EditText edit = (EditText) search.findViewById(R.id.search_edit);
            edit.setText("晴天");
            search.findViewById(R.id.search).performClick();
            // Waits until the one song from the first reply is listed.
            HotlineTestSupport.awaitOnScreen(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());

            // From here on the server returns an empty audioList, so the second search must leave
            // zero rows and show the empty container instead of keeping the first result.
            songs[0] = "[]";
            edit.setText("没有这首");
            search.findViewById(R.id.search).performClick();
            HotlineTestSupport.awaitOnScreen(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(0, list.getAdapter().getItemCount());
            assertTrue(search.findViewById(R.id.search_music_empty_constainer).isShown());
        } finally {
            // The server is stopped in finally, so it shuts down even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void karaokeHotSongsLoadTheNextHotPageAtTheBottom() throws Exception {
        HotlineTestSupport.SignalServer server = HotlineTestSupport.SignalServer.get();
        List<String> docs = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            docs.add("{\"id\":" + i + ",\"name\":\"song" + i + "\"}");
        }
        // The reply holds 10 docs with numFound 25, so more pages remain. The same reply also
        // answers the next page, which brings the list to 20 rows.
        server.reply("GetHotSongs", Searchserver.MultiSearchResponse.newBuilder().putData("song",
                Searchserver.SearchResult.newBuilder().setNumFound(25).addAllDocs(docs).build()).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toKaraokeHotMusicActivity(new WeakReference<android.content.Context>(host));
        KaraokeHotMusicActivity hot = open(KaraokeHotMusicActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.search_result_recyclerview);
        HotlineTestSupport.awaitOnScreen(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling far past the content puts the list at its end, so the pull-up that follows
        // counts as loading more.
        list.scrollBy(0, 100000);
        // At the end of the list, a pull up loads more.
        View pull = hot.findViewById(R.id.refresh_layout);
        // A down at y 300, a move to y 20 and an up at y 20 make an upward drag of 280 pixels on
        // the refresh layout.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 20, 0));
        HotlineTestSupport.awaitOnScreen(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // The GetHotSongs request handed back asks from start 10, the ten rows already listed.
        // await for Search returns null, so paging stayed on the hot-song call.
        assertEquals(10, Searchserver.PageRequest.parseFrom(server.await("GetHotSongs")).getStart());
        assertNull(server.await("Search"));
    }

    /** The song rows' download ring, left to size itself, is as wide as its ring and keeps that size. */
    @Test
    public void aDownloadRingLeftToSizeItselfHoldsItsRing() {
        com.zennorix.huijiao.support.widget.DownLoadProgressCircleView ring =
                new com.zennorix.huijiao.support.widget.DownLoadProgressCircleView(RuntimeEnvironment.getApplication());
        // AT_MOST 1000 lets the view choose its own size, up to 1000 pixels in each direction.
        int wrap = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        ring.measure(wrap, wrap);
        int width = ring.getMeasuredWidth();
        // Measuring twice with the same specs checks that the size doesn't drift between passes.
        ring.measure(wrap, wrap);
        assertTrue(ring.getOutsideRadius() > 0);
        assertEquals(width, ring.getMeasuredWidth());
        // The expected width is twice the outer radius plus the progress width, cast to int. For
        // example, a radius of 20 and a width of 4 give 44.
        assertEquals((int) (ring.getOutsideRadius() * 2 + ring.getProgressWidth()), width);
    }
}
