/*
 * Drives MainActivity's feed tab against a LocalApi that answers named server paths with canned
 * JSON, and checks the posts, counts and rules guide the tab shows. A typical test seeds config,
 * registers answers, builds the activity, clicks the feed tab and waits with ViewText.waitFor
 * until a text appears inside DynamicFragment. Child pages are found by walking every top-level
 * fragment's child fragment manager. Two tests read each page's EventBus subscriber by reflection,
 * destroy the activity, and check that the subscriber is no longer registered. The h1200dp
 * qualifier gives every test a screen height of 1200dp.
 */
package com.zennorix.huijiao.ui.maintabs.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.state.BackState;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.ui.maintabs.LocalApi;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.ViewText;
import com.zennorix.huijiao.utils.ContextUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The feed tab lists the latest dynamics from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLHJApplication.class, qualifiers = "h1200dp")
public class DynamicFragmentTest {
    /**
     * A fresh local server for each test, created in start and stopped in stop, so answers from
     * one test never reach another.
     */
    private LocalApi api;

    @Before
    public void start() throws Exception {
        // User 1001 is also the suffix of the per-user guide flag key used in the latest-tab test.
        ContextUtil.setStringConfig("CURRENT_USER_USER_ID", "1001");
        api = new LocalApi();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void feedTabListsLatestDynamics() throws Exception {
        // One dynamic, whose content is the exact text the test waits for below.
        api.answer("queryAllDynamicList.html", "{\"result\":\"success\",\"lastTimestamp\":5,\"exhausted\":1,"
                + "\"DynamicList\":[{\"dynamicId\":41,\"dynamicUserId\":3005,\"content\":\"今天去爬山了\",\"dynamicUser\":{\"userId\":3005,\"nickname\":\"小赵\"},"
                + "\"dynamicCreateOn\":5,\"imgList\":[]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        // waitFor returns a boolean, so a text that never appears fails through assertTrue.
        assertTrue(ViewText.waitFor(main, DynamicFragment.class, "今天去爬山了"));
    }

    @Test
    public void rowWithCountsNamesCommentAndLikeOnTheirIcons() throws Exception {
        api.answer("queryAllDynamicList.html", "{\"result\":\"success\",\"lastTimestamp\":5,\"exhausted\":1,"
                + "\"DynamicList\":[{\"dynamicId\":43,\"dynamicUserId\":3007,\"content\":\"今天去钓鱼了\",\"dynamicUser\":{\"userId\":3007,\"nickname\":\"小孙\"},"
                + "\"dynamicCreateOn\":5,\"totalCommentNum\":2,\"totalPraiseNum\":3,\"imgList\":[]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        assertTrue(ViewText.waitFor(main, DynamicFragment.class, "今天去钓鱼了"));
        // texts joins every TextView under the container, so "评论2" is the container's own label
        // followed by totalCommentNum 2. Likewise "赞3" carries totalPraiseNum 3.
        assertEquals("评论2", texts(main.findViewById(R.id.comment_container)));
        assertEquals("赞3", texts(main.findViewById(R.id.praise_container)));
    }

    /**
     * Joins the text of a TextView, or of every TextView below a ViewGroup in child order, depth
     * first. Any other view, or a group with no text below it, gives an empty string.
     */
    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check sits in the loop condition, so for a view that is not a group the
        // loop ends before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void recommendTabListsRecommendedDynamicsBelowItsRulesGuide() throws Exception {
        // Turns the recommend switch on, as fieldsOfClosedPages also does before it expects a
        // RecommendFragment.
        ContextUtil.setStringConfig("recommendDynamicSwitch", "1");
        api.answer("queryHotDynamicList.html", "{\"result\":\"success\",\"nextSource\":\"1\",\"DynamicList\":[{\"dynamicId\":43,"
                + "\"dynamicUserId\":3007,\"content\":\"推荐爬山\",\"dynamicUser\":{\"userId\":3007,\"nickname\":\"小孙\"},"
                + "\"dynamicCreateOn\":5,\"imgList\":[]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        ((ViewPager) main.findViewById(R.id.dynamic_view_pager)).setCurrentItem(1);
        // The recommend page is DynamicFragment's child; only its feed answers this post.
        assertTrue(ViewText.waitFor(main, DynamicFragment.class, "推荐爬山"));
        // Lets layout finish before view positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the view of the last RecommendFragment found among any tab's children. If none
        // exists, page stays null and the lookup after the loop throws.
        View page = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                page = f instanceof RecommendFragment ? f.getView() : page;
            }
        }
        View guide = page.findViewById(R.id.dynamic_square_guide_user_post_rules);
        int[] guideAt = new int[2];
        int[] listAt = new int[2];
        guide.getLocationInWindow(guideAt);
        page.findViewById(R.id.recycler_view).getLocationInWindow(listAt);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // getLocationInWindow fills x then y, so index 1 is the top. The guide's bottom edge, its
        // top plus its height, must be at or above the list's top.
        assertTrue(guideAt[1] + guide.getHeight() <= listAt[1]);
    }

    @Test
    public void latestTabShowsItsRulesGuideOnlyWhenAskedAndNeverShowHidesIt() throws Exception {
        // The key ends in the user id 1001 set in start, so the flag applies to that user only.
        ContextUtil.setBooleanConfig("if_show_dynamic_square_guide1001", true);
        // This answer also sets showEnterRealTimeHint, alongside the stored flag above.
        api.answer("queryAllDynamicList.html", "{\"result\":\"success\",\"lastTimestamp\":5,\"exhausted\":1,\"showEnterRealTimeHint\":1,"
                + "\"DynamicList\":[{\"dynamicId\":44,\"dynamicUserId\":3008,\"content\":\"今天去划船了\",\"dynamicUser\":{\"userId\":3008,\"nickname\":\"小周\"},"
                + "\"dynamicCreateOn\":5,\"imgList\":[]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        assertTrue(ViewText.waitFor(main, DynamicFragment.class, "今天去划船了"));
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // Latest and follow are both FragmentDynamicSquareList, so the page whose guide is
        // actually shown is the one picked.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                page = f instanceof FragmentDynamicSquareList && f.getView() != null
                        && f.getView().findViewById(R.id.dynamic_square_guide_user_post_rules).isShown() ? f.getView() : page;
            }
        }
        assertTrue(page != null);
        View neverShow = page.findViewById(R.id.dynamic_square_never_show_guide);
        // Clicking never-show must hide both the button itself and the guide.
        neverShow.performClick();
        assertFalse(neverShow.isShown());
        assertFalse(page.findViewById(R.id.dynamic_square_guide_user_post_rules).isShown());
    }

    @Test
    public void closedLatestAndFollowPagesLeaveTheEventBus() {
        // Two FragmentDynamicSquareList pages each hold a subscriber. After destroy, neither may
        // still be registered on the default EventBus.
        for (Object subscriber : fieldsOfClosedPages(FragmentDynamicSquareList.class, "subscriber", 2)) {
            assertFalse(EventBus.getDefault().isRegistered(subscriber));
        }
    }

    @Test
    public void aClosedRecommendPageLeavesTheEventBus() {
        // A single RecommendFragment holds playingStatusReceiver, which must be off the default
        // EventBus after destroy.
        for (Object receiver : fieldsOfClosedPages(RecommendFragment.class, "playingStatusReceiver", 1)) {
            assertFalse(EventBus.getDefault().isRegistered(receiver));
        }
    }

    /** Opens the feed tab's three pages, reads the field of each page of the class, then closes the app. */
    private static List<Object> fieldsOfClosedPages(Class<?> page, String field, int pages) {
        // Switch on so that all three feed pages exist.
        ContextUtil.setStringConfig("recommendDynamicSwitch", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_dynamic).performClick();
        // Lets the pager attach its child fragments before they are listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> fields = new ArrayList<>();
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) {
                    // Reads the named field by reflection, so renaming it in the fragment breaks
                    // these tests here.
                    fields.add(ReflectionHelpers.getField(f, field));
                }
            }
        }
        // Checking the count before closing means a missing page fails here, instead of the caller
        // passing over an empty list.
        assertEquals(pages, fields.size());
        // Drives the lifecycle down to destroy, after which the caller checks registration.
        controller.pause().stop().destroy();
        return fields;
    }

    @Test
    public void theWordFollowsBackMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        // The word is the second child of the publish button's parent, so reshaping that layout
        // breaks this lookup.
        TextView word = (TextView) ((ViewGroup) main.findViewById(R.id.publich_dynamic).getParent()).getChildAt(1);
        // The assertion follows without idling any looper, so the word must change while the post
        // is handled.
        EventBusHelper.getInstance().post(new BackState(true));
        assertEquals("回顶部", word.getText().toString());
        // Clicking the button in back mode must bring back the publish word.
        main.findViewById(R.id.publich_dynamic).performClick();
        assertEquals("发动态", word.getText().toString());
    }
}
