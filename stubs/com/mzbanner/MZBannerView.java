// Stand-in for MZBannerView (com.mzbanner), which no registry serves: a FrameLayout around a
// support ViewPager that shows one page per item through the app's holders and, once started,
// moves to the next page every delay (wrapping round) until paused. No indicator is drawn.
package com.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mzbanner.a.a;
import com.mzbanner.a.b;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final List<T> datas = new ArrayList<>();
    private a<? extends b<T>> holderCreator;
    private int delayedTime = 3000;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (running && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorVisible(boolean visible) {
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setPages(List<T> pages, a<? extends b<T>> creator) {
        datas.clear();
        if (pages != null) {
            datas.addAll(pages);
        }
        holderCreator = creator;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                b<T> holder = holderCreator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        pause();
        running = true;
        postDelayed(next, delayedTime);
    }

    public void pause() {
        running = false;
        removeCallbacks(next);
    }
}
