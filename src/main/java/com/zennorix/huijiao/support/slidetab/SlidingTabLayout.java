/*
 * setViewPager builds one tab per page and registers this class as the pager's listener. After
 * that, currentTab is the single state that both directions update: tab clicks go through
 * setCurrentTab and page changes through onPageSelected. Both then call updateTabs, which
 * recolours the titles, swaps the icons and invalidates so that onDraw moves the indicator bar.
 * The titles, dots and entities lists stay index-aligned with the tab views and are rebuilt
 * together on each setViewPager call.
 */
package com.zennorix.huijiao.support.slidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs joined to a ViewPager: tapping a tab turns the pager, turning the pager moves the
 * indicator under the tab. Each tab can show a MsgView dot.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF767676;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final List<TextView> titles = new ArrayList<>();
    private final List<MsgView> dots = new ArrayList<>();
    /**
     * This holds a copy of the caller's list; updateTabs reads the selected and unselected icons
     * from it by tab index.
     */
    private List<TabEntity> entities;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the full width so the weighted tabs share it.
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
        // indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#FFFFC700"));
    }

    public void setViewPager(ViewPager vp) {
        // The pager's adapter must already be set. Each tab gets the page title, or "" when the
        // title is null, and icon 0, which shows no icon.
        PagerAdapter adapter = vp.getAdapter();
        List<TabEntity> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            list.add(new CustomTabEntity(title == null ? "" : title.toString(), 0, 0));
        }
        setViewPager(vp, list);
    }

    public void setViewPager(ViewPager vp, List<? extends TabEntity> tabs) {
        viewPager = vp;
        entities = new ArrayList<TabEntity>(tabs);
        // Removing the listener before adding it stops a repeat call with the same pager from
        // registering it twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        // Old tabs and both lists are cleared together so every index matches the new tabs.
        tabsContainer.removeAllViews();
        titles.clear();
        dots.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            RelativeLayout tab = new RelativeLayout(getContext());
            TextView title = new TextView(getContext());
            // The generated id lets the dot be placed RIGHT_OF the title below.
            title.setId(View.generateViewId());
            title.setText(entities.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            title.setCompoundDrawablePadding((int) (4 * density));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(title, lp);
            MsgView dot = new MsgView(getContext());
            RelativeLayout.LayoutParams dotLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dotLp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            dotLp.topMargin = (int) (6 * density);
            tab.addView(dot, dotLp);
            // Dots start hidden, and only showDot reveals them.
            dot.setVisibility(View.GONE);
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titles.add(title);
            dots.add(dot);
        }
        // The current tab starts from the pager's current page, so a pager already on page 2 shows
        // tab 2 as selected.
        currentTab = vp.getCurrentItem();
        updateTabs();
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
        if (viewPager != null) {
            // If the page actually changes, the pager calls onPageSelected, which sets the same
            // index and runs updateTabs again.
            viewPager.setCurrentItem(tab);
        }
        updateTabs();
    }

    public void showDot(int position) {
        // Positions outside the built tabs are ignored here, in hideDot and in isShowDot.
        if (position >= 0 && position < dots.size()) {
            BadgeUtils.show(dots.get(position), 0);
        }
    }

    public void hideDot(int position) {
        if (position >= 0 && position < dots.size()) {
            dots.get(position).setVisibility(View.GONE);
        }
    }

    public boolean isShowDot(int position) {
        // Only VISIBLE counts, so a dot set to INVISIBLE reads as not shown.
        return position >= 0 && position < dots.size() && dots.get(position).getVisibility() == View.VISIBLE;
    }

    private void updateTabs() {
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == currentTab;
            TextView title = titles.get(i);
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            int icon = selected ? entities.get(i).getTabSelectedIcon() : entities.get(i).getTabUnselectedIcon();
            title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setViewPager or when the pager has no pages.
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float height = 3 * getResources().getDisplayMetrics().density;
        // The bar is 3 dp tall along the bottom edge and spans exactly the selected tab's left and
        // right edges.
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
