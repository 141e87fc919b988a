// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a small
// FrameLayout that lays out its content child, starts a refresh when pulled down at the top (or on
// autoRefresh) and a load-more when pulled up at the bottom or, with auto load-more (the default),
// when the content is scrolled to its end; calls the listeners, and shows a plain header/footer
// until finishRefresh/finishLoadMore end the state. Takes both the 1.0 and 1.1 names.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Lays out one content child between a header box at the top and a footer box at the bottom, both
 * hidden until a refresh or load-more starts. Unlike the library, nothing follows the finger or
 * animates: the header or footer only appears once a pull of at least 60 dp is released or a
 * refresh or load-more is started in code.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final FrameLayout headerBox;
    private final FrameLayout footerBox;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            setRefreshing(false);
        }
    };
    private final Runnable endLoading = new Runnable() {
        @Override
        public void run() {
            setLoading(false);
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Auto load-more: the content was scrolled and has reached its end.
            View content = content();
            if (enableAutoLoadMore && content != null && content.canScrollVertically(-1)
                    && !content.canScrollVertically(1)) {
                beginLoadMore();
            }
        }
    };
    private final Runnable startRefresh = new Runnable() {
        @Override
        public void run() {
            beginRefresh();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerBox = new FrameLayout(context);
        footerBox = new FrameLayout(context);
        headerBox.setVisibility(GONE);
        footerBox.setVisibility(GONE);
        addView(headerBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footerBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header or footer given as a child in XML takes the place of the plain ones.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                removeViewAt(i);
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter) {
                removeViewAt(i);
                setRefreshFooter((RefreshFooter) child);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerBox && child != footerBox) {
                return child;
            }
        }
        return null;
    }

    // ---- touch: pull down at the top refreshes, pull up at the bottom loads more

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && !refreshing && !loading) {
                    View content = content();
                    if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                        dragDirection = 1;
                    } else if (dy < 0 && enableLoadMore && !noMoreData
                            && (content == null || !content.canScrollVertically(1))) {
                        dragDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    onInterceptTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dragDirection == 1 && dy >= triggerDistance) {
                    beginRefresh();
                } else if (dragDirection == -1 && -dy >= triggerDistance) {
                    beginLoadMore();
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- states

    private boolean beginRefresh() {
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    private boolean beginLoadMore() {
        if (refreshing || loading || !enableLoadMore || noMoreData) {
            return false;
        }
        setLoading(true);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    private void setRefreshing(boolean on) {
        refreshing = on;
        headerBox.setVisibility(on ? VISIBLE : GONE);
        if (on) {
            headerBox.bringToFront();
        }
        header.onRefreshing(on);
    }

    private void setLoading(boolean on) {
        loading = on;
        footerBox.setVisibility(on ? VISIBLE : GONE);
        if (on) {
            footerBox.bringToFront();
        }
        footer.onLoading(on);
    }

    // ---- RefreshLayout

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        this.header = header;
        headerBox.removeAllViews();
        headerBox.addView(header.getView());
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
        footerBox.removeAllViews();
        footerBox.addView(footer.getView());
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Ignored here, whereas the library uses this flag to turn dragging past the content's ends on
     * or off.
     */
    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /**
     * Ignored here, and pulling up already loads more whenever the content cannot scroll down,
     * whether it fills the layout or not; the library reads this flag to decide that case.
     */
    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // As in 1.1: giving a load-more listener turns load-more on unless it was set by hand.
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        removeCallbacks(startRefresh);
        if (delayed > 0) {
            postDelayed(startRefresh, delayed);
            return true;
        }
        return beginRefresh();
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        removeCallbacks(startRefresh);
        removeCallbacks(endRefresh);
        if (delayed > 0) {
            postDelayed(endRefresh, delayed);
        } else if (refreshing) {
            setRefreshing(false);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(endLoading);
        if (delayed > 0) {
            postDelayed(endLoading, delayed);
        } else if (loading) {
            setLoading(false);
        }
        return this;
    }

    /**
     * The success flag is ignored, so this ends loading like finishLoadMore(0), while the library
     * shows a failed state for false.
     */
    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(0);
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadMore(delayed);
    }

    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        return finishLoadMoreWithNoMoreData();
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        return setNoMoreData(finished);
    }

    @Override
    public boolean isLoadmoreFinished() {
        return noMoreData;
    }
}
