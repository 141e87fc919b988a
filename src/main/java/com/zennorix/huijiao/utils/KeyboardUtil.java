/*
 * Reports keyboard visibility by comparing the screen height with the bottom of the window's
 * visible area on every layout pass of the root's view tree.
 */
package com.zennorix.huijiao.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtil {

    public static void listenKeyboardState(final View root, @NonNull final OnKeyboardStateListener listener){
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取窗口的可见区域
                root.getWindowVisibleDisplayFrame(r);
                //获取屏幕的尺寸（像素）
                DisplayMetrics dm = root.getContext().getResources().getDisplayMetrics();
                //屏幕高度与可见区域底部之差超过90dp视为键盘弹出
                int heightDiff = dm.heightPixels - r.bottom;
                // With a 1920 px screen, a visible bottom of 1100 and density 3, 820/3 is about
                // 273 dp, so the result is true. The listener fires on each layout pass, not only
                // on changes, and is never removed.
                listener.onVisibilityChanged(heightDiff / dm.density > 90.0f);
            }
        });
    }

    public interface OnKeyboardStateListener{
        void onVisibilityChanged(boolean visible);
    }
}
