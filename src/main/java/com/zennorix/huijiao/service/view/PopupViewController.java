/*
 * Manages one floating view shown in its own window through WindowManager, using a lazily created
 * shared instance. initWindowManager must run first: it keeps the application context and the
 * window manager and prepares the layout params. setView inflates or accepts a view, removes any
 * previous one and adds the new one near the bottom-left. setXY, setGravity and setVisibility then
 * adjust it, and removeView detaches it. A touch listener on the view moves the window by the
 * finger's raw screen movement.
 */
package com.zennorix.huijiao.service.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;

public class PopupViewController {
    private static final String TAG = "PopupViewController";

    private static PopupViewController ourInstance;
    private LayoutParams wmParams;
    private WindowManager mWindowManager;
    private View mFloatLayout;
    private int lastX;
    private int lastY;
    private Context mContext;

    public static PopupViewController getInstance() {
        if (ourInstance == null) {
            ourInstance = new PopupViewController();
        }
        return ourInstance;
    }

    private PopupViewController() {

    }

    /**
     * Second and later calls return at once, keeping the first context and params.
     */
    public void initWindowManager(Context context) {
        if (mWindowManager != null) {
            return;
        }
        // The application context is kept instead of the passed one because the shared static
        // instance lives as long as the process.
        mContext = context.getApplicationContext();
        wmParams = new LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Window type by API level: above 24 uses TYPE_PHONE, 19 to 24 uses TYPE_TOAST, and 18 and
        // below uses TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT > 18) {
            if (Build.VERSION.SDK_INT > 24) {
                wmParams.type = LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = LayoutParams.TYPE_TOAST;
            }

        } else {
            wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.TRANSLUCENT;

        // FLAG_NOT_FOCUSABLE leaves key input with the windows underneath and lets touches outside
        // the view pass through to them.
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, which the
        // drag arithmetic in touchListener relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;
    }

    public boolean isInit() {
        if (mWindowManager == null || mContext == null) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing before initWindowManager; any existing view is removed from the window manager
     * before the new one is inflated without a parent and added.
     */
    public void setView(int layoutid){
        if(mContext == null) return;
        if(mFloatLayout != null){
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout.setVisibility(View.GONE);
            mFloatLayout = null;

        }
        mFloatLayout = LayoutInflater.from(mContext).inflate(layoutid, null);
        mFloatLayout.setOnTouchListener(touchListener);

        final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        //初始位置调整
        wmParams.x = DensityUtil.dip2px(mContext, 5.0F);
        // y sits 88dp above the screen bottom, less the bottom bar and status bar heights: with
        // heightPixels 1920, 88dp as 264px, a bottom bar of 144 and a status bar of 72, y =
        // 1920-264-144-72 = 1440.
        wmParams.y = dm.heightPixels - DensityUtil.dip2px(mContext,
                88.0F) - NavBarUtil.getBottomStatusHeight(mContext) - NavBarUtil.getStatusBarHeight(mContext);
        mWindowManager.addView(mFloatLayout, wmParams);
    }

    /**
     * Unlike setView(int), this has no context check and so needs initWindowManager to have run;
     * the passed view is made visible before it is added.
     */
    public void setView(View layout) {
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout.setVisibility(View.GONE);
            mFloatLayout = null;
        }
        mFloatLayout = layout;
        mFloatLayout.setVisibility(View.VISIBLE);
        mFloatLayout.setOnTouchListener(touchListener);

        final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        //初始位置调整
        wmParams.x = DensityUtil.dip2px(mContext, 5.0F);
                AppLogUtil.d(TAG, "start: " + DensityUtil.dip2px(mContext,
                        88.0F) + "; end:" + (DensityUtil.dip2px(mContext,
                        88.0F) +
                        NavBarUtil.getBottomStatusHeight(mContext)+
                            NavBarUtil.getStatusBarHeight(mContext)));
        wmParams.y = dm.heightPixels - DensityUtil.dip2px(mContext,
                88.0F) - NavBarUtil.getBottomStatusHeight(mContext) - NavBarUtil.getStatusBarHeight(mContext);
        mWindowManager.addView(mFloatLayout, wmParams);
    }

    private int visibilityFlag;
    /**
     * The value is stored and applied only to a view currently present, so a view set later keeps
     * its own visibility.
     */
    public void setVisibility(int visibility) {
        visibilityFlag = visibility;
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(visibility);
        }
    }

    /**
     * Changes what x and y are measured from; with no view attached, nothing is changed.
     */
    public void setGravity(int gravity) {
        if (mFloatLayout != null) {
            wmParams.gravity = gravity;
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }

    /**
     * Returns true only when an attached view was removed; setView is needed afterwards to show a
     * view again.
     */
    public boolean removeView() {
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
            return true;
        }

        return false;
    }

    /**
     * Moves the window to absolute x,y under the current gravity, and is ignored when no view is
     * attached.
     */
    public void setXY(int x, int y) {
        if (mFloatLayout != null) {
            wmParams.x = x;
            wmParams.y = y;
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }

    /**
     * Returning false lets the view's own touch handling run, so clicks still work; under
     * Android's dispatch rules, move events reach this listener only when that handling consumed
     * the down event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(mFloatLayout == null){
                AppLogUtil.e(TAG,"onTouch on null view?");
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //获取相对屏幕的坐标，即以屏幕左上角为原点
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the previous event rather than from the down, which
                    // is why lastX/lastY are reset after each move; a down at (100,500) followed
                    // by a move to (130,480) shifts the window by +30 and -20.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    //更新浮动窗口位置参数
                    wmParams.x += dx;
                    wmParams.y += dy; //相对于屏幕左上角的位置
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    //重新设置初始坐标
                    lastX = (int)event.getRawX();
                    lastY = (int)event.getRawY();
                    break;
            }
            return false;
        }
    };
}
