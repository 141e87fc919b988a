/*
 * Computes screen coordinates for a popup next to an anchor view. The popup is right-aligned to
 * the screen edge, placed below the anchor when it fits and above it otherwise.
 */
package com.zennorix.huijiao.utils;

import android.view.View;

public class PopWindowPositioner {
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int windowPos;
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with 0, 0 means UNSPECIFIED in both directions, which gives the content's
        // natural size before it is shown.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        // The space below is the screen height minus the anchor's bottom. For example, a 1920 px
        // screen with an anchor at 1700 that is 100 tall leaves 120, so a 300 px popup goes above,
        // at y = 1400.
        boolean isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < popupHeight;
        int[] location = new int[2];
        location[0] = screenWidth - popupWidth;
        if (isNeedShowUp) {
            windowPos = anchorLoc[1] - popupHeight;
        } else {
            windowPos = anchorLoc[1] + anchorHeight;
        }
        location[1] = windowPos;
        return location;
    }
}
