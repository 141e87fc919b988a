// Stand-in for BubbleView's utility class under the short name the app imports it by: the height
// of the navigation bar at the bottom of the anchor view's window.
package com.cpiz.android.bubbleview;

import android.graphics.Rect;
import android.view.View;

public class e {

    public static int getNavigationBarHeight(View view) {
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int bottomInset = root.getHeight() - visible.bottom;
        return Math.max(bottomInset, 0);
    }
}
