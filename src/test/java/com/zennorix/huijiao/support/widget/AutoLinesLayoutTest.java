/*
 * Checks grid mode of two tag layouts, AutoLinesLayoutSimple and AutoLinesLayout2, with the same
 * cases: two columns, zero spacing and square cells off. The grid helper fills a layout with bare
 * views whose minimum height sets their content height, then measures the layout at exactly 200 px
 * wide. Tests then read each cell's measured height, the top margin the layout assigned it, and
 * the layout's own measured height.
 */
package com.zennorix.huijiao.support.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tag layouts in grid mode: cells are a column wide and, unless asked square, as tall as their content. */
@RunWith(RobolectricTestRunner.class)
public class AutoLinesLayoutTest {

    /** Lays out two columns in 200 px: cells of the given heights; returns the cells. */
    private static View[] grid(ViewGroup layout, int... heights) {
        // Cleared first so that a reused layout holds only the new cells.
        layout.removeAllViews();
        View[] cells = new View[heights.length];
        for (int i = 0; i < heights.length; i++) {
            cells[i] = new View(layout.getContext());
            // Under wrap_content a bare View measures at least its minimum height, so this value
            // becomes the cell's content height.
            cells[i].setMinimumHeight(heights[i]);
            // -2 is wrap_content in both directions, leaving width and height to the layout.
            layout.addView(cells[i], new RelativeLayout.LayoutParams(-2, -2));
        }
        // An UNSPECIFIED height lets the layout grow to fit its rows. The row tests read that
        // height back.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return cells;
    }

    private static int top(View cell) {
        // The layout places cells by their top margin, so a cell's row position is read from
        // there.
        return ((RelativeLayout.LayoutParams) cell.getLayoutParams()).topMargin;
    }

    private static AutoLinesLayoutSimple simple() {
        AutoLinesLayoutSimple layout = new AutoLinesLayoutSimple(Robolectric.buildActivity(Activity.class).setup().get());
        // The column count 2 and the final false, square off, are what these tests depend on. The
        // zeros are passed as they stand.
        layout.initGridMode(2, 0, 0, 0, 0, 0, 0, false);
        return layout;
    }

    private static AutoLinesLayout2 layout2() {
        AutoLinesLayout2 layout = new AutoLinesLayout2(Robolectric.buildActivity(Activity.class).setup().get());
        layout.initGridMode(2, 0, 0, 0, 0, 0, 0, false);
        return layout;
    }

    @Test
    public void gridCellsNotAskedSquareKeepTheirContentHeight() {
        assertEquals(30, grid(layout2(), 30)[0].getMeasuredHeight());
    }

    @Test
    public void gridRowStartsBelowTheTallestCellAbove() {
        AutoLinesLayout2 layout = layout2();
        View[] cells = grid(layout, 30, 60, 30);
        // Heights 30, 60, 30 in two columns: row one holds 30 and 60, so the third cell starts at
        // max(30, 60) = 60. The layout ends at 60 + 30 = 90.
        assertEquals(60, top(cells[2]));
        assertEquals(90, layout.getMeasuredHeight());
    }

    @Test
    public void simpleGridCellsWithoutMatchHeightKeepTheirContentHeight() {
        assertEquals(30, grid(simple(), 30)[0].getMeasuredHeight());
    }

    @Test
    public void simpleGridRowStartsBelowTheTallestCellAbove() {
        AutoLinesLayoutSimple layout = simple();
        View[] cells = grid(layout, 30, 60, 30);
        // Same trace as for AutoLinesLayout2: row one is 60 tall and row two is 30.
        assertEquals(60, top(cells[2]));
        assertEquals(90, layout.getMeasuredHeight());
    }
}
