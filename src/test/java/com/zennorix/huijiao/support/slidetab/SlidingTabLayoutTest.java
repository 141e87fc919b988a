/*
 * Builds a two-page ViewPager with a minimal adapter and attaches a SlidingTabLayout to it inside
 * a real activity. It checks three things: tabs take their text from the page titles, a tab click
 * moves the pager, and the dot marker toggles per tab index. The adapter is set before
 * setViewPager, so both pages and their titles exist when the tab layout is attached.
 */
package com.zennorix.huijiao.support.slidetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab strip of the home, live, feed and chat tabs: tabs and pager move together; dots mark news. */
@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabsFollowThePagerAndShowDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Each page is a bare View that also serves as its own key object, so isViewFromObject is
        // an identity check.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public CharSequence getPageTitle(int position) {
                // These titles are what the tab strip shows. Position 1 gets the second title,
                // which is checked below.
                return position == 0 ? "消息" : "通讯录";
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        // Both views are put in the activity's window so that clicks and layout run as they would
        // on screen.
        activity.setContentView(root);
        tabs.setViewPager(pager);

        // The layout's first child is the strip, which holds one child per tab. Each tab's first
        // child is its text view.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        TextView second = (TextView) ((ViewGroup) strip.getChildAt(1)).getChildAt(0);
        assertEquals("通讯录", second.getText().toString());
        // Tab index and page index match, so clicking tab 1 should select page 1.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        assertFalse(tabs.isShowDot(0));
        tabs.showDot(0);
        assertTrue(tabs.isShowDot(0));
        tabs.hideDot(0);
        assertFalse(tabs.isShowDot(0));
        // Index 5 lies past both tabs. The test expects false here rather than an exception.
        assertFalse(tabs.isShowDot(5));
    }
}
