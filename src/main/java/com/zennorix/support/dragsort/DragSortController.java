/*
 * Turns touches on a DragSortListView into drags. onTouch records where the finger went down and
 * feeds a gesture detector. On the gesture chosen by dragInitMode, the detector checks for a drag
 * handle under the touch and asks the list to lift that row. As the list's float view manager,
 * this class draws the row into a bitmap shown in an ImageView.
 */
package com.zennorix.support.dragsort;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Starts drags in a {@link DragSortListView}: a touch on a row's drag handle (the view with the
 * given id, or the whole row for 0) starts the drag on the chosen gesture, and the floating row is
 * a picture of the row unless a subclass makes another view.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;
    public static final int MISS = -1;

    private final DragSortListView listView;
    private final int dragHandleId;
    private final int dragInitMode;
    private boolean removeEnabled;
    private final GestureDetector detector;
    private int touchX;
    private int touchY;

    public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
        this.listView = listView;
        this.dragHandleId = dragHandleId;
        this.dragInitMode = dragInitMode;
        detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (DragSortController.this.dragInitMode == ON_DOWN) {
                    tryStartDrag(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the down event, so the handle test uses where the finger landed. This
                // callback repeats during the move, but startDrag refuses while a drag is live.
                if (DragSortController.this.dragInitMode == ON_DRAG && e1 != null) {
                    tryStartDrag(e1);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (DragSortController.this.dragInitMode == ON_LONG_PRESS) {
                    tryStartDrag(e);
                }
            }
        });
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    private void tryStartDrag(MotionEvent ev) {
        int position = startDragPosition(ev);
        if (position == MISS) {
            return;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            // The offsets come from the last ACTION_DOWN and keep the finger's place in the row.
            // For example, a row with top 120 touched at y 150 gives 30.
            listView.startDrag(position, touchX - row.getLeft(), touchY - row.getTop());
        }
    }

    /** The list position whose drag this touch starts, or MISS. */
    public int startDragPosition(MotionEvent ev) {
        return dragHandleHitPosition(ev);
    }

    /** The position of the row whose drag handle is under the touch, or MISS. */
    public int dragHandleHitPosition(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // The event's x and y are used here as list coordinates.
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return MISS;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return MISS;
        }
        // An id of 0 makes the whole row the handle; a row without a view of that id cannot start
        // a drag.
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null) {
            return MISS;
        }
        int[] listXY = new int[2];
        int[] handleXY = new int[2];
        listView.getLocationOnScreen(listXY);
        handle.getLocationOnScreen(handleXY);
        int left = handleXY[0] - listXY[0];
        int top = handleXY[1] - listXY[1];
        // Subtracting screen positions gives the handle's box inside the list at any nesting
        // depth, and the test is half-open. For example, a list at screen y 100 and a 60 px tall
        // handle at screen (500, 300) give top 200, so y 200 to 259 hits.
        if (x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight()) {
            return position;
        }
        return MISS;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        detector.onTouchEvent(ev);
        // Returning false leaves every event to the list's own handling as well.
        return false;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return null;
        }
        // Clearing the pressed state keeps the touch highlight out of the picture.
        row.setPressed(false);
        // Bitmap.createBitmap rejects a zero size, so a row that has not been measured still gets
        // a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(bitmap));
        ImageView image = new ImageView(listView.getContext());
        image.setImageBitmap(bitmap);
        return image;
    }

    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }
}
