/*
 * Drags a row by drawing a floating copy over the list. startDrag hides the row and records the
 * float view, source position and finger offset. While a float view exists, the list takes every
 * touch, and each move sets the float's top and scrolls near the edges. Lifting the finger reports
 * the row under the float's center to the DropListener.
 */
package com.zennorix.support.dragsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: a {@link FloatViewManager} (usually a
 * {@link DragSortController}) starts the drag and draws the floating row, the list scrolls when
 * the row nears its top or bottom (at the speed of its {@link DragScrollProfile}) and tells its
 * {@link DropListener} where the row was dropped.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    /** w is how deep the floating row is in the scroll zone (0 to 1), t the time since the last scroll. */
    public interface DragScrollProfile {
        /**
         * Called on each move with w clamped to 1 and t set to the milliseconds since the previous
         * move. The result is raised to at least 1 and then cut to whole pixels.
         */
        float getSpeed(float w, long t);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    /**
     * Gives up to 10 px per move at the far edge and ignores t; for example, w 0.5 gives 5.
     */
    private DragScrollProfile scrollProfile = new DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            return 10f * w;
        }
    };
    private FloatViewManager floatViewManager;

    private View floatView;
    private View hiddenView;
    private int srcPosition = INVALID_POSITION;
    private int deltaY;
    private final Point floatLocation = new Point();
    private final Point touch = new Point();
    private long lastScrollTime;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        // Null is ignored, so scrollNearEdges always has a profile to call.
        if (profile != null) {
            scrollProfile = profile;
        }
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Lifts the row at position; deltaY is the touch point's distance from the row's top. Returns
     * false when no row could be lifted.
     */
    public boolean startDrag(int position, int deltaX, int deltaY) {
        if (floatView != null || floatViewManager == null || position == INVALID_POSITION) {
            return false;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null) {
            return false;
        }
        View view = floatViewManager.onCreateFloatView(position);
        if (view == null) {
            return false;
        }
        // measureFloatView reads the layout height, so a view without params gets full width and
        // wrap-content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        measureFloatView(view);
        floatView = view;
        srcPosition = position;
        this.deltaY = deltaY;
        // The float starts at the row's top, and the row goes invisible but keeps its space, so
        // the copy sits in its place.
        floatLocation.set(0, child.getTop());
        child.setVisibility(INVISIBLE);
        hiddenView = child;
        lastScrollTime = SystemClock.uptimeMillis();
        invalidate();
        return true;
    }

    private void measureFloatView(View view) {
        int height = view.getLayoutParams().height;
        // A positive fixed height is kept exactly, while wrap and match, both negative, leave the
        // height free; the width is always the list's.
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return floatView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        // Every event is consumed during a drag, so the list does not scroll under the finger;
        // cancel ends the drag without a drop.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragTo((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                dragTo((int) ev.getX(), (int) ev.getY());
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void dragTo(int x, int y) {
        touch.set(x, y);
        // x is ignored, so the float stays at the left edge. The manager gets the live
        // floatLocation, so changing it moves the drawn float, and the view is measured again in
        // case the manager changed it.
        floatLocation.set(0, y - deltaY);
        floatViewManager.onDragFloatView(floatView, floatLocation, touch);
        measureFloatView(floatView);
        scrollNearEdges();
        invalidate();
    }

    private void scrollNearEdges() {
        // Scrolling happens only on move events, so a finger held still at an edge stops it. For
        // example, height 800 gives 200 px zones: a float centered at 50 has w 0.75 and default
        // speed 7.5, and the list scrolls up 7 px.
        int zone = getHeight() / 4;
        int center = floatLocation.y + floatView.getMeasuredHeight() / 2;
        long now = SystemClock.uptimeMillis();
        long dt = now - lastScrollTime;
        lastScrollTime = now;
        if (zone <= 0) {
            return;
        }
        if (center < zone) {
            float w = (zone - center) / (float) zone;
            smoothScrollBy(-(int) Math.max(1, scrollProfile.getSpeed(Math.min(1f, w), dt)), 0);
        } else if (center > getHeight() - zone) {
            float w = (center - (getHeight() - zone)) / (float) zone;
            smoothScrollBy((int) Math.max(1, scrollProfile.getSpeed(Math.min(1f, w), dt)), 0);
        }
    }

    private void stopDrag(boolean drop) {
        // Found before floatView is cleared, since it needs the float's height. Over a divider or
        // past the rows, it falls back to the first visible position when the float's top is above
        // the list, and to the last visible one otherwise.
        int target = pointToPosition(getWidth() / 2, floatLocation.y + floatView.getMeasuredHeight() / 2);
        if (target == INVALID_POSITION) {
            target = floatLocation.y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        if (hiddenView != null) {
            hiddenView.setVisibility(VISIBLE);
            hiddenView = null;
        }
        floatViewManager.onDestroyFloatView(floatView);
        floatView = null;
        // State is cleared before the listener runs, so the listener sees no drag in progress;
        // target is a list position with header rows counted.
        int from = srcPosition;
        srcPosition = INVALID_POSITION;
        if (drop && dropListener != null && target != INVALID_POSITION && target != from) {
            dropListener.drop(from, target);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
