/*
 * Keeps the in-call banners at the top of the screen in step with the call page and with the app
 * moving between foreground and background. It holds at most one of each of three overlays. The
 * first is an in-app strip one status bar tall that reopens the current call by category. The
 * second is a system-alert strip twice that height, shown two seconds after the app leaves the
 * foreground. The third is a 60 dp notice banner whose content the caller fills in. A null field
 * means its overlay is not on screen, so each show method adds only when null and each cancel
 * method removes the view and nulls the field. The start, destroy and application callbacks first
 * drop the pending delayed check, so a stale check cannot add the system strip after the app has
 * come back.
 */
package com.zennorix.huijiao.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.call.random.model.SkipFlag;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.service.view.PopupViewController;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WindowViewManager {

    /**
     * Created eagerly when the class is first loaded; the same instance serves every caller.
     */
    private static WindowViewManager INSTANCE = new WindowViewManager();
    /**
     * The one pending delayed background check, or null until onApplicationStop first runs;
     * removing it from handler cancels the check if it has not run yet.
     */
    private Runnable hideCheckRunnable;
    /**
     * A no-argument Handler binds to the Looper of the thread that runs this class's initializer,
     * so the delayed check runs on that thread.
     */
    private Handler handler = new Handler();

    private View callWindowView;
    private View phoneWindowView;
    private View notifyWindowView;

    /**
     * Protected, so code outside this package and its subclasses cannot create instances besides
     * INSTANCE.
     */
    protected WindowViewManager() {
    }

    public static WindowViewManager getInstance(){
        return INSTANCE;
    }

    /**
     * 通话页停止：应用仍在前台时显示应用内通话浮框；页面结束或直拨通话结束时移除浮框
     */
    public void onStopOfCallPage(Activity activity, boolean dcCallEnd) {
        LogUtils.i("WindowViewManager", "onStopOfCallPage "+ activity.getClass().getName()+ ", isBackRun2:" + BLHJApplication.instance.isBackRun2() + ", dcCallEnd:" + dcCallEnd);
        // Three outcomes are possible. A page stopped while still alive, with the app in front and
        // the call still on, gets the in-app strip. A finishing page or an ended direct call
        // removes both strips. A live page stopped because the app went to the background matches
        // neither branch and is left to onApplicationStop's delayed check.
        if (!activity.isFinishing() && !BLHJApplication.instance.isBackRun2() && !dcCallEnd) {
            LogUtils.i("WindowViewManager", "onStopOfCallPage 1");
            showCallWindowInApp(activity);
        } else if (activity.isFinishing() || dcCallEnd) {
            LogUtils.i("WindowViewManager", "onStopOfCallPage 2");
            // The pending check is cancelled too, or it could still add the system strip for a
            // page that is closing.
            if (hideCheckRunnable != null) {
                handler.removeCallbacks(hideCheckRunnable);
            }
            cancelCallWindowInApp();
            cancelPhoneWindowCallView();
        }
    }

    public void onStartOfCallPage(Activity activity) {
        LogUtils.i("WindowViewManager", "onStartOfCallPage "+ activity.getClass().getName());
        //取消回调
        if (hideCheckRunnable != null) {
            handler.removeCallbacks(hideCheckRunnable);
        }
        // With the call page visible again, neither strip is needed.
        cancelCallWindowInApp();
        cancelPhoneWindowCallView();
    }

    public void onDirectCallEnd(){
        onDestroyCallPage();
    }

    public void onDestroyCallPage() {
        if (hideCheckRunnable != null) {
            handler.removeCallbacks(hideCheckRunnable);
        }
        cancelCallWindowInApp();
        cancelPhoneWindowCallView();
    }

    /**
     * 应用进入后台：延迟2秒检查通话页，满足条件时显示系统通话浮框
     */
    public void onApplicationStop(final WeakReference<Activity> activityRef) {
        LogUtils.i("WindowViewManager", "onApplicationStop "+ activityRef.getClass().getName());
        // The in-app strip goes at once, while the system strip waits for the delayed check below.
        cancelCallWindowInApp();
        if (hideCheckRunnable != null) {
            handler.removeCallbacks(hideCheckRunnable);
        }
        // Hidden while the app is in the background and made visible again in onApplicationStart.
        PopupViewController.getInstance().setVisibility(View.GONE);
        hideCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // The weak reference lets the activity be collected during the delay; if it has
                // been, nothing is shown.
                Activity activity = activityRef.get();
                if (null==activity){
                    return;
                }
                CallActivity callActivity;
                // When the stopped activity is not the call page, the static call page instance is
                // used, which is null when no call page exists.
                if (activity instanceof CallActivity){
                    callActivity = (CallActivity)activity;
                }else {
                    callActivity = CallActivity.getCallActInstance();
                }
                if (callActivity != null) {
                    LogUtils.i("WindowViewManager", "onApplicationStop 4");
                    int status = CallStatusManager.getStatus();
                    // 状态为40400或41300，或不是随机通话时，才显示通话浮框
                    if (!callActivity.isFinishing() && ((40400 == status) || !callActivity.isRandomCall() || 41300 == status)) {
                        LogUtils.i("WindowViewManager", "onApplicationStop 5");
                        showPhoneWindowCallView(callActivity);
                    }
                }
            }
        };
        // If onApplicationStart runs within these 2000 ms, it removes this callback and nothing is
        // shown.
        handler.postDelayed(hideCheckRunnable, 2000);
    }
    /**
     * 应用回到前台：移除系统通话浮框，通话进行中时显示应用内通话浮框
     */
    public void onApplicationStart(Activity activity) {
        LogUtils.i("WindowViewManager", "onApplicationStart "+ activity.getClass().getName());
        //取消回调
        if (hideCheckRunnable != null) {
            handler.removeCallbacks(hideCheckRunnable);
        }
        cancelPhoneWindowCallView();
        PopupViewController.getInstance().setVisibility(View.VISIBLE);
        // When the resumed activity is the call page itself, no in-app strip is added here.
        if (!(activity instanceof CallActivity)) {
            CallActivity callActivity = CallActivity.getCallActInstance();
            LogUtils.i("WindowViewManager", "onApplicationStart 2");
            // A category of NONE means no call is active, so a surviving call page alone does not
            // bring the strip back.
            if (callActivity != null && !callActivity.isFinishing() && BLHJApplication.instance.getCallCategory()!=CallCategory.NONE) {
                LogUtils.i("WindowViewManager", "onApplicationStart 4");
                showCallWindowInApp(callActivity);
            }
        }
    }

    private void showCallWindowInApp(final Activity activity){
        // The null check keeps repeated stops from adding a second strip.
        if(callWindowView == null) {
            LogUtils.i("WindowViewManager", "showCallWindowViewInApp");

            // The application context, rather than the activity, is used so the overlay is not
            // tied to one activity's window.
            WindowManager windowManager = (WindowManager) BLHJApplication.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
            windowManagerParams.windowAnimations = R.style.window_call_view_anim;
            // 设置背景透明
            windowManagerParams.format = PixelFormat.TRANSLUCENT;
            windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 设置window type
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            // NOT_FOCUSABLE leaves key input and the keyboard with the activity underneath, and
            // NOT_TOUCH_MODAL lets touches outside the strip reach the windows behind it.
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            windowManagerParams.x = 0;
            windowManagerParams.y = 0;
            windowManagerParams.width = WindowManager.LayoutParams.FILL_PARENT;
            // 窗口高度为状态栏高度
            windowManagerParams.height = getStatusBarHeight();

            // Both call strips inflate the same layout and differ only in text, window type,
            // height and touch action.
            callWindowView = LayoutInflater.from(BLHJApplication.instance).inflate(R.layout.call_view_on_phone_window, null);
            TextView clickView = (TextView) callWindowView.findViewById(R.id.click_view);
            clickView.setText("正在通话中");
            // The text view is sized to the same status-bar height as the window.
            clickView.getLayoutParams().height = getStatusBarHeight();
            callWindowView.findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Navigation targets whatever activity is in front at touch time, not the
                    // activity passed in; with no foreground activity the touch does nothing.
                    Activity activity = BLHJApplication.instance.getForegroundActivity();
                    if (activity != null) {
                        CallCategory callCategory = BLHJApplication.instance.getCallCategory();
                        // Any category other than RANDOM, DIRECT or ROOM, including NONE, leaves
                        // the touch without effect.
                        if (callCategory == CallCategory.RANDOM) {
                            CallActivity.skipRancomCall(activity);
                        } else if(callCategory == CallCategory.DIRECT) {
                            CallActivity.skipDirectCall(activity, 0, 0);
                        }else if(callCategory == CallCategory.ROOM) {
                            LogUtils.i("WindowViewManager", "skip room call");
                            CallActivity.skipRoomCall(activity, -1);
                        }
                    }
                    // Returning false leaves the touch unconsumed.
                    return false;
                }
            });
            // 将悬浮逐渐添加到手机屏幕
            try {
                windowManager.addView(callWindowView, windowManagerParams);
            } catch (SecurityException e) {
                callWindowView = null;
            }
        }
    }

    private void cancelCallWindowInApp(){
        if(callWindowView != null) {
            LogUtils.i("WindowViewManager", "cancelCallWindowViewInApp");
            WindowManager windowManager = (WindowManager) BLHJApplication.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(callWindowView);
            callWindowView = null;
        }
    }

    private void showPhoneWindowCallView(Activity activity) {
        // The null check keeps a second delayed check from stacking another system strip.
        if (phoneWindowView == null) {
            LogUtils.i("WindowViewManager", "showPhoneWindowCallView");
            WindowManager windowManager = (WindowManager) BLHJApplication.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
            windowManagerParams.windowAnimations = R.style.window_call_view_anim;
            // 设置背景透明
            windowManagerParams.format = PixelFormat.TRANSLUCENT;
            windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 设置window type
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;

            windowManagerParams.x = 0;
            windowManagerParams.y = 0;
            windowManagerParams.width = WindowManager.LayoutParams.FILL_PARENT;
            // 窗口高度为状态栏高度的两倍
            windowManagerParams.height = getStatusBarHeight()*2;

            // 设置悬浮视图
            phoneWindowView = LayoutInflater.from(BLHJApplication.instance).inflate(R.layout.call_view_on_phone_window, null);
            View windowRootView = phoneWindowView.findViewById(R.id.root_view);
            windowRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.i("WindowViewManager", "window view onTouch");
                    return false;
                }
            });

            TextView clickView = (TextView) phoneWindowView.findViewById(R.id.click_view);
            // The text view keeps one status-bar height inside a window two status-bar heights
            // tall; with the 80 px fallback that is 80 px inside 160 px.
            clickView.getLayoutParams().height = getStatusBarHeight();
            clickView.setText("悦聊通话中");
            clickView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    LogUtils.i("WindowViewManager", "点击window view");
                    // The tap only posts a SkipFlag on the event bus; whichever subscriber
                    // receives it decides how to return to the call.
                    EventBusHelper.getInstance().post(new SkipFlag(true));
                }
            });

            // 将悬浮逐渐添加到手机屏幕
            try {
                windowManager.addView(phoneWindowView, windowManagerParams);
            } catch (SecurityException e) {
                phoneWindowView = null;
            }
        }
    }

    /**
     * 显示弹窗在屏幕顶部
     */
    public void showPhoneWindowNotifyView(Activity activity, int layoutId, ViewInitializer callback) {
        // Without an initializer, nothing is inflated or shown.
        if (null==callback){
            return;
        }
        // Only one banner exists at a time: while one is on screen, further calls are ignored,
        // even with a different layoutId, until cancelPhoneWindowNotifyView.
        if(notifyWindowView == null) {
            WindowManager windowManager = (WindowManager) BLHJApplication.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
            windowManagerParams.windowAnimations = R.style.window_call_view_anim;
            // 设置背景透明
            windowManagerParams.format = PixelFormat.TRANSLUCENT;
            windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 设置window type
            windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;

            windowManagerParams.x = 0;
            windowManagerParams.y = 0;
            windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The 60 dp height is converted using the activity passed in, so that activity must
            // not be null.
            windowManagerParams.height = DensityUtil.dip2px(activity, 60.0F);

            // 设置悬浮视图
            notifyWindowView = LayoutInflater.from(BLHJApplication.instance).inflate(layoutId, null);
            // The caller fills in the view before it is attached, so the banner first appears with
            // its content.
            callback.initView(notifyWindowView);
            // 将悬浮逐渐添加到手机屏幕
            try {
                windowManager.addView(notifyWindowView, windowManagerParams);
            } catch (SecurityException e) {
                // Reset as in the other show methods, so a later call can try again.
                notifyWindowView = null;
            }
        }
    }

    private void cancelPhoneWindowCallView(){
        if(phoneWindowView != null) {
            LogUtils.i("WindowViewManager", "cancelPhoneWindowCallView");
            WindowManager windowManager = (WindowManager) BLHJApplication.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(phoneWindowView);
            phoneWindowView = null;
        }
    }

    public void cancelPhoneWindowNotifyView(){
        if(notifyWindowView != null) {
            LogUtils.i("WindowViewManager", "cancelPhoneWindowNotifyView");
            WindowManager windowManager = (WindowManager) BLHJApplication.instance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(notifyWindowView);
            notifyWindowView = null;
        }
    }

    // 通过反射读取系统状态栏高度，失败时使用80
    private int getStatusBarHeight(){
        // 80 px is returned whenever any step below throws.
        int statusBarHeight = 80;
        try {
            // Reads the platform's internal dimension id for the status bar by reflection, then
            // resolves it against this app's Resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            // getDimensionPixelSize converts the dimension to whole pixels for the current screen
            // density.
            statusBarHeight = BLHJApplication.instance.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LogUtils.e("WindowViewManager", "get statusbarHeight error, ", e);
        }
        return statusBarHeight;
    }

    /**
     * Lets the caller of showPhoneWindowNotifyView bind data and listeners to the inflated banner
     * before it goes on screen.
     */
    public interface ViewInitializer{
        void initView(View view);
    }
}
