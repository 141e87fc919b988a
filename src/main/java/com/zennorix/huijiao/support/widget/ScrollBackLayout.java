/*
 * RelativeLayout that computes, at construction, the display height minus the status bar height;
 * its scroll method logs the requested offset and duration.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;

public class ScrollBackLayout extends RelativeLayout {
    // Screen height minus the status bar height
    private int availableHeight = 0;

    public ScrollBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm1 = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Uses the default display's full height in pixels, from which the status bar height is
        // then subtracted.
        availableHeight = wm1.getDefaultDisplay().getHeight();
        availableHeight -= ConfigUtils.getStatusBarHeight(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void scroll(int scrollY, int duration) {
        LogUtil.i("ScrollBackLayout", "scroll " + scrollY + "/" + duration);
    }
}
