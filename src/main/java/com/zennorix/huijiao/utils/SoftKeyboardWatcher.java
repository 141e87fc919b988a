/*
 * Reports soft keyboard visibility by listening to global layout passes on a root view and
 * comparing the visible window frame with the full display height. addOnGlobalLayoutListener
 * stores the view and listener that removeOnGlobalLayoutListener later detaches. Each add
 * overwrites both, so remove only detaches the most recent one.
 */
package com.zennorix.huijiao.utils;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects Soft-Keyboard visibility
 */

public class SoftKeyboardWatcher {

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View hostView;

    public void addOnGlobalLayoutListener(@NonNull View rootView, @NonNull final KeyboardVisibilityListener listener) {
        hostView = rootView;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect rect = new Rect();
                hostView.getWindowVisibleDisplayFrame(rect);
                DisplayMetrics dm = hostView.getContext().getResources().getDisplayMetrics();
                // The gap below the visible frame is converted to dp and counts as a keyboard when
                // it is above 90. For example, heightPixels 1920, rect.bottom 1100 and density 3
                // give 820/3, about 273, so the result is true. The listener is called on every
                // layout pass, not only on changes.
                int heightDiff = dm.heightPixels - rect.bottom;
                listener.onVisibilityChanged(heightDiff/dm.density > 90);
            }
        };
        AppLogUtil.d("test_keyboard", "addOnGlobalLayoutListener ");
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void removeOnGlobalLayoutListener() {
        if (globalLayoutListener != null && hostView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                AppLogUtil.d("test_keyboard", "remove up 16");
                hostView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                AppLogUtil.d("test_keyboard", "remove below 16");
                hostView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
        }
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
