/*
 * Stacks a header LoadingLayout, a content view from createView and a footer LoadingLayout, and
 * hides the header and footer with negative padding. Touches are intercepted once the content is
 * at its top or bottom and the finger has passed the touch slop. Each later move scrolls this
 * whole layout at half the finger's speed through pull, which updates pullDownState or pullUpState
 * and the matching layout. On lift, release either parks the header or footer in view and calls
 * the listener, or scrolls back to 0. The owner ends a refresh with onPullDownRefreshComplete or
 * onPullUpRefreshComplete.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a header, a content view and a footer. Pulling the content down past
 * the header's height refreshes, pulling it up past the footer's height loads more; the listener
 * hears of both and ends them with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The content moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private View refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * These are tracked apart from the layouts' own states. REFRESHING here is what stops a second
     * listener call, and release checks it.
     */
    private LoadingStates.State pullDownState = LoadingStates.State.NONE;
    private LoadingStates.State pullUpState = LoadingStates.State.NONE;
    private int touchSlop;
    /**
     * Y of the last touch point used; move deltas are measured from it.
     */
    private float lastMotionY = -1;
    /**
     * Set by onInterceptTouchEvent once this view takes over a gesture. On up or cancel,
     * onTouchEvent runs release only while this is true.
     */
    private boolean handlingPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These overridable factories run inside this constructor, before any subclass field
        // initializer or constructor body, so subclasses must not rely on their own fields inside
        // them.
        headerLayout = createHeaderLoadingLayout(context, attrs);
        footerLayout = createFooterLoadingLayout(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        // Children go header, then content, then footer. Negative scrollY then reveals the header
        // and positive scrollY reveals the footer.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createView(context, attrs);
    }

    protected abstract View createView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header and footer sit outside the visible area until a pull scrolls them in.
        setPadding(getPaddingLeft(), -headerLayout.getContentSize(), getPaddingRight(), -footerLayout.getContentSize());
        // The content gets exactly this view's height, so it fills the visible area while the
        // header and footer stay outside it.
        final LayoutParams lp = (LayoutParams) refreshableView.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            // The new height is posted rather than applied now because this runs during layout.
            // The height check stops it repeating once the height matches.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public T getRefreshableView() {
        return (T) refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    protected boolean isPullRefreshing() {
        return pullDownState == LoadingStates.State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return pullUpState == LoadingStates.State.REFRESHING;
    }

    /** Shows the header as refreshing after delayMillis and tells the listener. */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolling by the full header height shows the whole header, the same place
                // release parks it.
                scrollTo(0, -headerLayout.getContentSize());
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void startRefreshing() {
        // Keeps a refresh that is already running from calling the listener again.
        if (isPullRefreshing()) {
            return;
        }
        pullDownState = LoadingStates.State.REFRESHING;
        headerLayout.setState(LoadingStates.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        pullUpState = LoadingStates.State.REFRESHING;
        footerLayout.setState(LoadingStates.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        // Does nothing unless a refresh is running, so an extra call leaves the scroll where it
        // is.
        if (isPullRefreshing()) {
            pullDownState = LoadingStates.State.RESET;
            headerLayout.setState(LoadingStates.State.RESET);
            scrollTo(0, 0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            pullUpState = LoadingStates.State.RESET;
            footerLayout.setState(LoadingStates.State.RESET);
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                handlingPull = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                // The decision waits until the finger has moved more than the touch slop, unless a
                // refresh or load is running, in which case any move counts.
                if (Math.abs(dy) > touchSlop || isPullRefreshing() || isPullLoading()) {
                    // Pull-down is tried first. Pull-up is checked only when pull-down is off or
                    // the content is not at its top, so an upward drag on content ready for both
                    // is not taken.
                    if (pullRefreshEnabled && isReadyForPullDown()) {
                        // The gesture is taken if the header is already partly shown or the finger
                        // moves down. For example, dy = 20 with a slop of 16 and scrollY 0 takes
                        // it.
                        handlingPull = getScrollY() < 0 || dy > 0.5f;
                    } else if (pullLoadEnabled && isReadyForPullUp()) {
                        handlingPull = getScrollY() > 0 || dy < -0.5f;
                    }
                    if (handlingPull) {
                        // Restarting from here keeps the slop distance from being applied as pull
                        // in onTouchEvent.
                        lastMotionY = event.getY();
                    }
                }
                break;
            default:
                break;
        }
        return handlingPull;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // The finger delta is halved by FRICTION: a 30 px move down gives pull(15, true),
                // which takes scrollY from 0 to -15.
                if (pullRefreshEnabled && isReadyForPullDown() && (getScrollY() < 0 || dy > 0)) {
                    pull(dy / FRICTION, true);
                    return true;
                } else if (pullLoadEnabled && isReadyForPullUp() && (getScrollY() > 0 || dy < 0)) {
                    pull(dy / FRICTION, false);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gestures this view did not intercept leave the scroll as it is.
                if (!handlingPull) {
                    return false;
                }
                handlingPull = false;
                release();
                return true;
            default:
                return false;
        }
    }

    private void pull(float delta, boolean down) {
        // The scroll offset moves opposite to the finger, so pulling down makes scrollY more
        // negative.
        int y = (int) (getScrollY() - delta);
        if (down) {
            // Clamped so a downward pull never scrolls toward the footer; the pull-up branch
            // clamps the other way.
            y = Math.min(0, y);
            scrollTo(0, y);
            if (!isPullRefreshing()) {
                // Worked case: header 120 px, scrollY -100 and delta 30 give y = -130; since 130 >
                // 120, the state becomes RELEASE_TO_REFRESH. While refreshing, the scroll still
                // follows the finger but the state is left alone.
                pullDownState = -y > headerLayout.getContentSize()
                        ? LoadingStates.State.RELEASE_TO_REFRESH : LoadingStates.State.PULL_TO_REFRESH;
                headerLayout.setState(pullDownState);
            }
        } else {
            y = Math.max(0, y);
            scrollTo(0, y);
            if (!isPullLoading()) {
                pullUpState = y > footerLayout.getContentSize()
                        ? LoadingStates.State.RELEASE_TO_REFRESH : LoadingStates.State.PULL_TO_REFRESH;
                footerLayout.setState(pullUpState);
            }
        }
    }

    private void release() {
        // A pull released past the threshold parks the header fully shown and starts the refresh.
        // A refresh already running is parked the same way. Anything shorter resets and scrolls
        // back to 0.
        if (getScrollY() < 0) {
            if (pullDownState == LoadingStates.State.RELEASE_TO_REFRESH) {
                scrollTo(0, -headerLayout.getContentSize());
                startRefreshing();
                return;
            }
            if (isPullRefreshing()) {
                scrollTo(0, -headerLayout.getContentSize());
                return;
            }
            pullDownState = LoadingStates.State.RESET;
            headerLayout.setState(LoadingStates.State.RESET);
        } else if (getScrollY() > 0) {
            if (pullUpState == LoadingStates.State.RELEASE_TO_REFRESH) {
                scrollTo(0, footerLayout.getContentSize());
                startLoading();
                return;
            }
            if (isPullLoading()) {
                scrollTo(0, footerLayout.getContentSize());
                return;
            }
            pullUpState = LoadingStates.State.RESET;
            footerLayout.setState(LoadingStates.State.RESET);
        }
        // Also reached with scrollY 0, where it changes nothing.
        scrollTo(0, 0);
    }
}
