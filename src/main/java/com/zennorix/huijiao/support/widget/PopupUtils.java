package com.zennorix.huijiao.support.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup right under an anchor. A popup as tall as the screen is placed by hand, because
 * PopupWindow.showAsDropDown moves such a popup to the top of the screen on Android 7 and later.
 */
public class PopupUtils {

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int yOffset) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int y = location[1] + anchor.getHeight() + yOffset;
        if (popupWindow.getHeight() == android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
            popupWindow.setHeight(anchor.getRootView().getHeight() - y);
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
    }
}
