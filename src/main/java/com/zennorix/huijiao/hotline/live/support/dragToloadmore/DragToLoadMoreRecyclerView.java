/*
 * Hosts a RecyclerView beside a "load more" panel that sits just past the right edge, so a
 * horizontal drag at the end of the list pulls the panel into view and can trigger a load. Touch
 * flows from onInterceptTouchEvent, which claims horizontal drags once the last item is fully
 * visible, to onTouchEvent, which scrolls this layout through movePull and decides on release
 * whether to call startLoadMore or animate back. The state shared by these steps is refreshState,
 * canLoadMore and the current scrollX. When loading is done, callers must call onLoadMoreComplete
 * so that refreshState leaves RUNNING and another load can start.
 */
package com.zennorix.huijiao.hotline.live.support.dragToloadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.pullrefresh.LoadMoreListener;
import com.zennorix.huijiao.support.pullrefresh.RefreshState;

public class DragToLoadMoreRecyclerView extends RelativeLayout {
    private RecyclerView contentView;
    private float downX = -1;
    private float downY = -1;
    private boolean loadMoreEnabled;
    private int rightViewWidth;
    private RighterView rightView;
    private int touchSlop;

    private LoadMoreListener loadMoreListener;
    private boolean canLoadMore = true;
    private RefreshState refreshState = RefreshState.NONE;

    public DragToLoadMoreRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public DragToLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DragToLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private int rightViewId = -1;

    /**
     * Inflates the right panel first, because the content view is laid out LEFT_OF the panel's id.
     * The negative right padding equal to the panel width pushes the panel beyond the visible
     * bounds, so the list fills the width until the layout is scrolled right.
     */
    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rightView = createRightView(context, attrs);
        loadMoreEnabled = rightView != null;
        if (loadMoreEnabled) {
            View rightViewView = rightView.getView();
            // Gives the panel a fixed id when it has none, so the LEFT_OF rule below has a real
            // anchor.
            if (rightViewView.getId() <= 0) {
                rightViewView.setId(R.id.refresh_header_id);
            }
            rightViewId = rightViewView.getId();
            ViewGroup.LayoutParams lp = rightViewView.getLayoutParams();
            // The panel's width comes from its inflated layout params and later sets the maximum
            // drag distance in movePull.
            int rightViewWidth = lp.width;
            LayoutParams layoutParams = new LayoutParams(rightViewWidth,
                    LayoutParams.MATCH_PARENT);
            this.rightViewWidth = rightViewWidth;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            addView(rightViewView, layoutParams);
        }

        contentView = createContentView(context, attrs);
        if (contentView == null) {
            throw new RuntimeException("contentview create fail");
        }

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, rightViewId);
        addView(contentView, layoutParams);

        setPadding(getPaddingLeft(), getPaddingTop(), -rightViewWidth,
                getPaddingBottom());
    }

    /**
     * inflate the right view shown when dragging past the last item
     */
    private RighterView createRightView(Context context, AttributeSet attrs) {
        return (RighterView) LayoutInflater.from(context).inflate(R.layout.livelist_dragtoload_rightview, this, false);
    }

    protected RecyclerView createContentView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    /**
     * Treats an empty or missing adapter as "last item visible", so the drag works on an empty
     * list. With any layout manager other than LinearLayoutManager, the position stays 0, so only
     * a one-item list passes the check.
     */
    private boolean isLastItemVisible() {
        boolean lastVisible = false;
        RecyclerView.Adapter adapter = contentView.getAdapter();
        if (null == adapter || adapter.getItemCount() == 0) {
            lastVisible = true;
        } else {

            RecyclerView.LayoutManager layoutManage = contentView.getLayoutManager();
            int lastVisibleItemPosition = 0;
            if (layoutManage instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManage).findLastCompletelyVisibleItemPosition();
            }

            if (lastVisibleItemPosition == (adapter
                    .getItemCount() - 1))
                lastVisible = true;

        }

        return lastVisible;
    }

    private void setRequestDisallowInterceptTouchEvent(boolean allow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(allow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                setRequestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = downX - event.getX();
                float distanceY = downY - event.getY();
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    setRequestDisallowInterceptTouchEvent(false);
                    intercept = false;
                    break;
                }
                if (Math.abs(distanceX) > touchSlop && loadMoreEnabled
                        && isLastItemVisible()) {
                    int offset = Math.abs(getScrollX());
                    if (offset > 0 || distanceX > 0.5)
                        intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return loadMoreEnabled ? intercept : loadMoreEnabled;
    }

    /**
     * drags the right view out past the last item and starts loading more on release
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = downX - event.getX();
                if (loadMoreEnabled && isLastItemVisible()) {
                    movePull(moveX / 1.5f);
                    downX = event.getX();
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isLastItemVisible()) {
                    if (loadMoreEnabled) {
                        // Returns early here, so resetPosition and the parent disallow reset are
                        // skipped; startLoadMore animates the scroll itself.
                        if (refreshState == RefreshState.RELEASE_TO_REFRESH && canLoadMore) {
                            startLoadMore();
                            return true;
                        } else if (refreshState == RefreshState.PULL_TO_REFRESH) {
                            // A release short of the trigger point sets the panel back to RESET
                            // before the layout scrolls back to 0.
                            rightView.setState(RefreshState.RESET);
                        }
                    }
                    resetPosition();
                    handled = loadMoreEnabled;
                }
                setRequestDisallowInterceptTouchEvent(false);
                break;
        }
        return handled;
    }

    /**
     * if want to change refeshable, need call this method
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
        if (loadMoreEnabled) {
            if (rightView == null) {
                throw new IllegalArgumentException(
                        "rightview should not be null when isRefeshEnable");
            }
        } else {
            if (rightView != null) {
                removeView(rightView.getView());
                rightView = null;
                setPadding(getPaddingLeft(), getPaddingTop(), 0,
                        getPaddingBottom());
            }
        }
    }

    /**
     * if want show load more animation when load more complete , please call this method
     */
    public void onLoadMoreComplete() {
        if (isLoadingMore()) {
            refreshState = RefreshState.RESET;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    canLoadMore = true;
                    if (rightView != null)
                        rightView.setState(RefreshState.RESET);
                }
            }, getSmoothScrollDuration());
            // refreshState is already RESET here, so resetPosition takes its non-loading branch
            // and scrolls to 0.
            resetPosition();
            canLoadMore = false;
        }
    }

    /**
     * Clamps the scroll to the range 0 to rightViewWidth. For example, with curOffsetX 100,
     * rightViewWidth 120 and offsetX 40, the offset is cut to 20.
     */
    private void movePull(float offsetX) {
        int curOffsetX = getScrollX();
        if (curOffsetX + offsetX > rightViewWidth) {
            offsetX = rightViewWidth - curOffsetX;
        }
        // Dragging back past 0 snaps to 0 and returns, dropping a pending release-to-refresh state.
        if (offsetX < 0 && curOffsetX + offsetX <= 0) {
            scrollTo(0, 0);
            if (refreshState == RefreshState.RELEASE_TO_REFRESH) {
                refreshState = RefreshState.PULL_TO_REFRESH;
                if (rightView != null)
                    rightView.setState(refreshState);
            }
            return;
        }
        scrollBy((int) offsetX, 0);
        int offset = Math.abs(getScrollX());
        if (rightView != null && rightViewWidth != 0) {
            rightView.onPull(getScrollX());
        }
        // The panel decides the state from its own geometry: RELEASE_TO_REFRESH once its content
        // has moved far enough, otherwise PULL_TO_REFRESH.
        if (loadMoreEnabled) {
            if (rightView.isCanStopMoveText()) {
                refreshState = RefreshState.RELEASE_TO_REFRESH;
            } else {
                refreshState = RefreshState.PULL_TO_REFRESH;
            }
            rightView.setState(refreshState);
        }
    }

    /**
     * smooth scroll to the given x offset
     */
    private void smoothScrollTo(int tox) {
        long duration = getSmoothScrollDuration();
        long newDuration;
        newDuration = duration;
        animateScrollTo(tox, newDuration, 0);
    }

    private ScrollRunnable scroller;

    /**
     * Stops any running animation first so two runnables never fight over scrollX. Nothing is
     * posted when the view is already at the target.
     */
    private void animateScrollTo(int tox, long duration, long delayMillis) {
        if (null != scroller) {
            scroller.stop();
        }

        int oldScrollValue = getScrollX();
        boolean post = oldScrollValue != tox;
        if (post) {
            scroller = new ScrollRunnable(oldScrollValue, tox, duration);
        }
        if (post) {
            if (delayMillis > 0) {
                postDelayed(scroller, delayMillis);
            } else {
                post(scroller);
            }
        }
    }

    /**
     * Animates scrollX from `from` to `to`, one frame about every 16ms, and keeps the panel's
     * drawing in step through onPull. The first run only records the start time. Because
     * currentScroll starts at -1, the runnable reposts itself once before it moves.
     */
    final class ScrollRunnable implements Runnable {

        private final Interpolator interpolator;
        private final int to;
        private final int from;
        private final long duration;
        private boolean running = true;

        private long startTime = -1;
        private int currentScroll = -1;

        public ScrollRunnable(int from, int to, long duration) {
            this.from = from;
            this.to = to;
            this.duration = duration;
            this.interpolator = new DecelerateInterpolator();
        }

        @Override
        public void run() {

            /**
             * Only set startTime if this is the first time we're starting,
             * else actually calculate the X delta
             */
            if (duration <= 0) {
                scrollTo(to, 0);
            } else {
                if (startTime == -1) {
                    startTime = System.currentTimeMillis();
                } else {

                    /**
                     * We do do all calculations in long to reduce software
                     * float calculations. We use 1000 as it gives us good
                     * accuracy and small rounding errors
                     */
                    long normalizedTime = (1000 * (System.currentTimeMillis() - startTime))
                            / duration;
                    normalizedTime = Math.max(Math.min(normalizedTime, 1000),
                            0);

                    final int deltaX = Math.round((from - to)
                            * interpolator.getInterpolation(normalizedTime / 1000f));
                    currentScroll = from - deltaX;
                    scrollTo(currentScroll, 0);
                    if (rightView != null)
                        rightView.onPull(getScrollX());
                }

                // If we're not at the target X, keep going...
                if (running && to != currentScroll) {
                    postDelayed(this, 16);
                }
            }
        }

        public void stop() {
            running = false;
            removeCallbacks(this);
        }
    }

    /**
     * Picks the scroll target after a release or a completed load. With no load running, it always
     * scrolls back to 0.
     */
    protected void resetPosition() {
        int scrollLength = Math.abs(getScrollX());
        if (isLoadingMore() && scrollLength <= rightViewWidth) {
            smoothScrollTo(0);
        } else if (isLoadingMore()) {
            smoothScrollTo(-rightViewWidth);
        } else {
            smoothScrollTo(0);
        }
    }

    protected boolean isLoadingMore() {
        return refreshState == RefreshState.RUNNING;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Runs only once per cycle: RUNNING and canLoadMore guard against repeat triggers. The panel
     * snaps back over 150ms, and the listener is called 100ms later on the UI thread.
     */
    protected void startLoadMore() {
        if (!isLoadingMore() && canLoadMore) {
            refreshState = RefreshState.RUNNING;
            if (rightView != null) {
                rightView.setState(RefreshState.RUNNING);
                animateScrollTo(0, 150, 0);
            }
            if (loadMoreListener != null)
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                    }
                }, 100);
        }
    }

    protected long getSmoothScrollDuration() {
        return 500;
    }
}
