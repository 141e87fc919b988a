// Stand-in for ScrollableLayout (com.scrollablelayout), which no registry serves: a vertical
// LinearLayout whose first child is a header that scrolls away before the content below it (the
// last child, as tall as the layout) scrolls; dragging down scrolls the header back once the
// current page is at its top. Reports each scroll as onScroll(currentY, maxY).
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollLayoutHelper helper = new ScrollLayoutHelper();
    private final int touchSlop;
    private a scrollListener;
    private int maxY;
    private float lastY;
    private boolean dragging;

    /** Scroll listener (short name the app also uses). */
    public interface a {
        void onScroll(int currentY, int maxY);
    }

    public interface ScrollListener extends a {
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollLayoutHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(a listener) {
        scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            maxY = 0;
            return;
        }
        View header = getChildAt(0);
        maxY = header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
        // Measured one header taller, so the content below is as tall as the layout and fills
        // the screen once the header has scrolled away.
        int height = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, clamped);
        if (scrollListener != null) {
            scrollListener.onScroll(clamped, maxY);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !helper.isTop();
        }
        return getScrollY() < maxY || super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && wantsDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Up-drags move the header while it shows; down-drags bring it back once the page is at top. */
    private boolean wantsDrag(float dy) {
        return dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                scrollTo(0, getScrollY() - (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
