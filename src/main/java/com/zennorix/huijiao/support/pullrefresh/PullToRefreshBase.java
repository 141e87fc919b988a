/*
 * Lays out a header, a content view and a footer, and turns vertical drags at the ends of the
 * content into refresh and load-more actions by animating its own scroll offset. init stacks the
 * three views and sets a negative top padding of one header height, so the header sits above the
 * visible area and pulling scrolls Y below zero to uncover it. Touch handling asks the subclass
 * whether the content is at its top or bottom, moves the scroll, and updates refreshState and
 * loadState. On release it either starts an action or scrolls back through ScrollRunnable.
 * Listeners are called after a short delay, and the owner ends each action with onRefreshComplete
 * or onLoadComplete, which also block drags until the return scroll finishes.
 */
package com.zennorix.huijiao.support.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义pullToRefreshBase, 可以支持header, footer 的 remove, 在 xml, 也就是 code 保证引用了正确的header 和 footer
 * @param <T>
 */
public abstract class PullToRefreshBase<T extends View> extends RelativeLayout {
    protected T contentView;
    private RefreshHeader headerView;
    private RefreshFooter footerView;
    private SimpleDateFormat dateFormat;

    /**
     * Minimum finger travel before a move counts as a drag, taken from the platform
     * ViewConfiguration.
     */
    private int touchSlop;
    /**
     * Y of the last event used for a drag delta; -1 until the first down event.
     */
    private float lastTouchY = -1;
    /**
     * Cleared by the complete methods for one smooth-scroll duration, so new drags are not
     * intercepted while the view scrolls back.
     */
    private boolean scrollEnabled = true;

    private int headerId;
    /**
     * Header layout height in pixels, used as the top padding offset, the release threshold and
     * the parked scroll position while refreshing; it stays 0 when there is no header.
     */
    private int headerHeight;
    private OnRefreshListener refreshListener;
    private PullToRefreshBase<T>.ScrollRunnable scrollRunnable;

    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    /**
     * 1 enables the automatic load when the list stops at its end, read by the subclass; init sets
     * it to 1 when a footer exists, otherwise it stays 0.
     */
    protected int loadMoreMode;

    /**
     * refreshState and loadState are independent; RUNNING in either marks an action in progress
     * and stops it from being started again.
     */
    private RefreshState refreshState = RefreshState.NONE;
    private RefreshState loadState = RefreshState.NONE;
    /**
     * Set by onLoadComplete; when true, a pull-up shows NO_MORE_DATA instead of loading.
     */
    private boolean hasNoMoreData;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = createHeader(context, attrs);
        refreshEnabled = (null != headerView);
        if (refreshEnabled) {
            View headerV = headerView.getView();
            // A header without an id gets a fixed resource id, because the content view is placed
            // BELOW it by id.
            if (headerV.getId() <= 0)
                headerV.setId(R.id.refresh_header_id);
            headerId = headerV.getId();
            // Read from the inflated layout params, so the header layout needs an exact pixel
            // height for headerHeight to be a real offset.
            int headHeight = headerV.getLayoutParams().height;

            LayoutParams headParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerV.getLayoutParams().height);
            headerHeight = headHeight;
            // -1 is RelativeLayout.TRUE for this rule.
            headParams.addRule(ALIGN_PARENT_TOP, -1);
            addView(headerView.getView(), headParams);
        }

        contentView = createContentView(context, attrs, R.id.pull_to_refresh_recyclerview_id);
        if (contentView == null)
            throw new RuntimeException("contentview create fail");

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(BELOW, headerId);
        addView(contentView, contentParams);

        footerView = createFooter(context, attrs);
        loadMoreEnabled = (null != footerView);
        if (loadMoreEnabled) {
            // A footer with layout params keeps its declared height; one without them wraps its
            // content.
            boolean wantFixedHeight = footerView.getView().getLayoutParams() != null;
            LayoutParams footParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    wantFixedHeight ? footerView.getView().getLayoutParams().height : LayoutParams.WRAP_CONTENT);
            // Pinned to the bottom edge over the content rather than below it, so a shown footer
            // overlaps the list.
            footParams.addRule(ALIGN_PARENT_BOTTOM, -1);
            addView(footerView.getView(), footParams);
            loadMoreMode = 1;
        }

        // Example: a 120 px header gives a top padding of -120, so a scrollY of -60 shows half the
        // header and -120 shows all of it.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());

        // Month-day hour:minute in the default locale, used by setLastRefreshTime.
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    /**
     * Inflated with this as the parent but not attached, so the view gets RelativeLayout params
     * whose height init reads; a subclass can override either factory to return null, which turns
     * that feature off.
     */
    protected RefreshHeader createHeader(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return (DefaultHeader) layoutInflater.inflate(R.layout.refresh_default_header, this, false);
    }

    protected RefreshFooter createFooter(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return (DefaultFooter) layoutInflater.inflate(R.layout.refresh_default_footer, this, false);
    }

    protected abstract T createContentView(Context context, AttributeSet attrs, int viewId);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;

        // Nothing is intercepted while the post-complete scroll runs or when neither feature
        // exists, so children receive every event.
        if (!scrollEnabled || (!loadMoreEnabled && !refreshEnabled))
            return intercept;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - lastTouchY;
                // lastTouchY moves only once this passes, so small moves add up: with a touchSlop
                // of 8, three moves of 3 px give diffs of 3, 6 and 9, and only the third counts.
                // While an action runs, every move counts.
                if (Math.abs(diff) > touchSlop || isRefreshing() || isLoadingMore()) {
                    lastTouchY = event.getY();
                    // Refresh is checked first, so when the content is at both ends at once, as
                    // with a short list, only the pull-down path is tried.
                    if (refreshEnabled && isReadyForRefresh()) {
                        // At the top, take over if the layout is already scrolled or the finger
                        // moves down more than half a pixel; upward moves on an unscrolled layout
                        // go to the content.
                        if (Math.abs(getScrollY()) > 0 || diff > 0.5) {
                            intercept = true;
                        }
                    } else if (loadMoreEnabled && isReadyForLoadMore()) {
                        // At the bottom, the mirror case: take over when already scrolled or when
                        // the finger moves up.
                        if (Math.abs(getScrollY()) > 0 || diff < -0.5) {
                            intercept = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            default:
                break;

        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float diff = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (refreshEnabled && isReadyForRefresh()) {
                    // Finger travel is divided by 2.5 as resistance, so a 25 px move scrolls 10
                    // px.
                    pullContent(diff / 2.5f);
                    consume = true;
                } else if (loadMoreEnabled && isReadyForLoadMore()) {
                    // Only the state changes here; the layout is not scrolled and the footer is
                    // not told, so the footer changes only on release.
                    consume = true;
                    if (loadState != RefreshState.RUNNING)
                        loadState = RefreshState.READY_TO_LOADMORE;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isReadyForRefresh()) {
                    if (refreshEnabled) {
                        // The state left by the last pullContent decides: a pull past one header
                        // height starts the refresh, and a shorter pull resets the header.
                        if (refreshState == RefreshState.RELEASE_TO_REFRESH) {
                            startRefreshing();
                        } else if (refreshState == RefreshState.PULL_TO_REFRESH) {
                            headerView.setState(RefreshState.RESET);
                        }
                        consume = true;
                    } else {
                        consume = false;
                    }
                    // Runs after startRefreshing, so recoverScroll sees RUNNING and parks the
                    // header at -headerHeight instead of scrolling to 0.
                    recoverScroll();
                } else if (isReadyForLoadMore()) {
                    if (loadMoreEnabled && loadState != RefreshState.RUNNING) {
                        consume = true;
                        // With no more data, the footer slides its message in and out instead of
                        // loading.
                        if (hasNoMoreData) {
                            loadState = RefreshState.NO_MORE_DATA;
                            footerView.setState(loadState);
                        } else {
                            startLoadingMore();
                        }
                    }
                    // Runs even while a load is running, returning any scroll offset to 0.
                    smoothScrollToTop();
                }
                break;
        }
        return consume;
    }

    /**
     * Turning refresh off removes the header for good and drops the negative top padding, and
     * turning it on afterwards throws because headerView is then null. This keeps refreshEnabled
     * true only when a header exists, which pullContent relies on.
     */
    public void setRefreshEnable(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (this.refreshEnabled) {
            if (null == headerView) {
                throw new IllegalArgumentException("header should not be null when isRefeshEnable");
            }
        } else if (null != headerView) {
            removeView(headerView.getView());
            headerView = null;
            setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Same pattern for the footer: disabling removes it permanently, and enabling requires a
     * footer and resets the mode to 1.
     */
    public void setLoadMoreEnable(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        if (this.loadMoreEnabled) {
            if (null == footerView) {
                throw new IllegalArgumentException("footer should not be null when isLoadMoreEnable");
            }
            loadMoreMode = 1;
        } else if (null != footerView) {
            removeView(footerView.getView());
            footerView = null;
        }
    }

    /**
     * Ignored while load more is off; only 1 and 2 are accepted, and other values leave the mode
     * unchanged. The gesture path in onTouchEvent does not read the mode, so 2 only turns off the
     * automatic trigger.
     */
    public void setLoadMoreType(int type) {
        if (!loadMoreEnabled) return;

        // 1: load automatically when scrolled to the end
        if (type == 2 || type == 1)
            loadMoreMode = type;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Starts a refresh from code after delayMillis and reveals the header by scrolling to
     * -headerHeight, either over 150 ms or with duration 0, which ScrollRunnable applies in one
     * step.
     */
    public void doRefreshing(boolean isSmooth, long delayMillis) {
        if (isSmooth) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefreshing();
                    animateScrollTo(-headerHeight, 150, 0);
                }
            }, delayMillis);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefreshing();
                    animateScrollTo(-headerHeight, 0, 0);
                }
            }, delayMillis);
        }
    }

    public void onRefreshComplete(boolean needRefreshLoadMore) {
        if (isRefreshing()) {
            // Set before recoverScroll so that it sees no refresh running and scrolls back to 0.
            refreshState = RefreshState.RESET;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Drags stay blocked and the header keeps its refreshing text until the return
                    // scroll of the same length is done.
                    scrollEnabled = true;
                    if (headerView != null)
                        headerView.setState(RefreshState.RESET);
                }
            }, getSmoothScrollDuration());
            setLastRefreshTime(System.currentTimeMillis());
            recoverScroll();

            scrollEnabled = false;
        }

        // Lets a refresh reopen paging: a list marked as exhausted gets the ready prompt back,
        // without any slide.
        if (loadMoreEnabled && hasNoMoreData && needRefreshLoadMore) {
            hasNoMoreData = false;
            loadState = RefreshState.READY_TO_LOADMORE;
            footerView.setState(loadState);
        }
    }

    public void onLoadComplete(boolean hasMore) {
        // Recorded even when no load is running, so it also affects the next pull-up.
        hasNoMoreData = !hasMore;

        if (isLoadingMore()) {
            loadState = RefreshState.RESET;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollEnabled = true;
                    // Reads loadState when the runnable runs after the delay, so the footer gets
                    // RESET, its exit slide, unless the state changed in the meantime.
                    footerView.setState(loadState);
                }
            }, getSmoothScrollDuration());

            smoothScrollToTop();
            scrollEnabled = false;
        }
    }

    public T getContentView() {
        return contentView;
    }

    public RefreshHeader getHeaderView() {
        return headerView;
    }

    public RefreshFooter getFooterView() {
        return footerView;
    }

    public void setLastRefreshTime(long time) {
        if (null != headerView) {
            // A time of 0 clears the text; any other value is taken as epoch milliseconds and
            // shown as month-day hour:minute.
            String lastRefreshTime = time == 0 ? "" : dateFormat.format(new Date(time));

            headerView.setLastRefreshTime(lastRefreshTime);
        }
    }

    /**
     * Subclasses report whether the content is scrolled fully to its top here, and to its bottom
     * below; touch handling calls both on every relevant event.
     */
    public abstract boolean isReadyForRefresh();

    public abstract boolean isReadyForLoadMore();

    private void pullContent(float delta) {
        int oldScrollY = getScrollY();

        // delta > 0 means the finger moved down, and scroll Y below 0 reveals the header. An
        // upward move that would carry the scroll to 0 or past it clamps at 0: at scrollY -5, a
        // delta of -8 gives -5 + 8 = 3, so it snaps to 0 and no state is sent.
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
        } else {
            // The int cast truncates, so a 2 px finger move, 0.8 after damping, scrolls nothing.
            scrollBy(0, (int) -delta);

            if (null != headerView && 0 != headerHeight) {
                // Pull fraction: with a 120 px header, scrollY -60 gives 0.5.
                float scale = Math.abs(getScrollY()) / (float) headerHeight;
                headerView.onPull(scale);
            }

            int absScrollY = Math.abs(getScrollY());
            if (refreshEnabled && !isRefreshing()) {
                // More than one full header height arms the refresh; the header filters out
                // repeated states.
                if (absScrollY > headerHeight) {
                    refreshState = RefreshState.RELEASE_TO_REFRESH;
                } else {
                    refreshState = RefreshState.PULL_TO_REFRESH;
                }

                // Relies on refreshEnabled implying a non-null header, as setRefreshEnable
                // enforces.
                headerView.setState(refreshState);
            }
        }
    }

    /**
     * While refreshing, a header pulled at most its own height is scrolled away to 0, and one
     * pulled further settles at -headerHeight, showing it exactly; otherwise the scroll returns to
     * 0. With a 120 px header, -80 goes to 0 and -200 goes to -120.
     */
    protected void recoverScroll() {
        int scrollY = Math.abs(getScrollY());
        if (isRefreshing() && scrollY <= headerHeight) {
            animateScrollTo(0);
        } else if (isRefreshing()) {
            animateScrollTo(-headerHeight);
        } else {
            animateScrollTo(0);
        }
    }

    protected void smoothScrollToTop() {
        animateScrollTo(0);
    }

    private void animateScrollTo(int newScrollY) {
        animateScrollTo(newScrollY, getSmoothScrollDuration(), 0);
    }

    private void animateScrollTo(int newScrollY, long duration, long delayMillis) {
        // Stops any running scroll first so two runnables never drive scrollY at once; if the
        // target equals the current offset, nothing new is posted.
        if (null != scrollRunnable) {
            scrollRunnable.stop();
        }

        final int oldScrollY = getScrollY();
        final boolean post = oldScrollY != newScrollY;

        if (post) {
            scrollRunnable = new ScrollRunnable(oldScrollY, newScrollY, duration);
        }

        if (post) {
            if (delayMillis > 0) {
                this.postDelayed(scrollRunnable, delayMillis);
            } else {
                post(scrollRunnable);
            }
        }
    }

    /**
     * Moves scrollY from startPosition to targetPosition over duration ms, one step about every 16
     * ms, posted on this view's message queue.
     */
    final class ScrollRunnable implements Runnable {
        private final Interpolator interpolator;

        public ScrollRunnable(int from, int to, long duration) {
            startPosition = from;
            targetPosition = to;
            this.duration = duration;

            interpolator = new DecelerateInterpolator();
        }

        private boolean running = true;
        private long startTime = -1;
        private final int startPosition;
        private final int targetPosition;
        private final long duration;
        private int currentPosition = -1;

        @Override
        public void run() {
            if (duration <= 0) {
                PullToRefreshBase.this.scrollTo(0, targetPosition);
            } else {
                // The first run only records the start time, so movement begins on the second
                // frame.
                if (startTime == -1) {
                    startTime = System.currentTimeMillis();
                } else {
                    long now = System.currentTimeMillis();
                    // Progress in thousandths, clamped to 0..1000. Example: from -200 to 0 over
                    // 150 ms, at 75 ms the progress is 500, decelerate(0.5) is 0.75, the distance
                    // is -200 and deltaY is -150, so scrollY becomes -50.
                    long newPosition = Math.max(Math.min((((now - startTime) * 1000) / duration), 1000), 0);
                    final int distance = startPosition - targetPosition;
                    int deltaY = Math.round(interpolator.getInterpolation(newPosition / 1000f) * distance);
                    currentPosition = startPosition - deltaY;
                    PullToRefreshBase.this.scrollTo(0, currentPosition);
                }

                // Reposts until the target is reached, which happens once progress hits 1000 and
                // the interpolation returns 1, or until stop is called.
                if (running && (targetPosition != currentPosition)) {
                    postDelayed(this, 16);
                }
            }
        }

        public void stop() {
            this.running = false;
            // removeCallbacks drops a frame already queued, and the cleared flag stops a run in
            // progress from posting another.
            removeCallbacks(this);
        }
    }

    protected boolean isRefreshing() {
        return refreshState == RefreshState.RUNNING;
    }

    protected boolean hasMoreData() {
        return !hasNoMoreData;
    }

    private boolean isLoadingMore() {
        return loadState == RefreshState.RUNNING;
    }

    protected void startRefreshing() {
        // Guards against a second start while one is running. The listener is called one
        // smooth-scroll duration later, the same length as the header's scroll animation.
        if (!isRefreshing()) {
            refreshState = RefreshState.RUNNING;
            if (null != headerView) {
                headerView.setState(RefreshState.RUNNING);
            }

            if (null != refreshListener) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PullToRefreshBase.this.refreshListener.onRefresh();
                    }
                }, getSmoothScrollDuration());
            }
        }
    }

    protected void startLoadingMore() {
        // Same flow as startRefreshing, driving the footer and calling onLoadMore.
        if (!isLoadingMore()) {
            loadState = RefreshState.RUNNING;
            if (null != footerView) {
                footerView.setState(RefreshState.RUNNING);
            }

            if (null != refreshListener) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PullToRefreshBase.this.refreshListener.onLoadMore();
                    }
                }, getSmoothScrollDuration());
            }
        }
    }

    /**
     * One value for scroll animations, listener delays and the drag block after completion, so
     * overriding it changes all three.
     */
    protected long getSmoothScrollDuration() {
        return 150;
    }
}
