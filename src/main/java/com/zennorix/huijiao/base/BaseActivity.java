/*
 * Base screen for the app. It puts each subclass layout inside a shared frame with a custom action
 * bar, tracks whether the screen is in the foreground or destroyed, and reacts to app-wide
 * signals. onCreate inflates the base layout and binds the title bar. The setContentView overrides
 * then only swap the child of the content frame, so a subclass must call super.onCreate first.
 * Screens flagged as after-login (the default) register a broadcast receiver whose action is their
 * own class name and report lifecycle steps to the application. Each instance also has an
 * event-bus subscriber that shows ad, cash-prize and label pop-ups.
 */
package com.zennorix.huijiao.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.LabelStatusBean;
import com.zennorix.huijiao.call.CallNotifyManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.label.LabelController;
import com.zennorix.huijiao.label.LabelDialogEvent;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.networkold.RequestHelper;
import com.zennorix.huijiao.popUp.AdPopUpHelper;
import com.zennorix.huijiao.popUp.PopUpUtil;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizePush;
import com.zennorix.huijiao.popUp.push.CashPrizeHolder;
import com.zennorix.huijiao.popUp.push.CashPrizeMessage;
import com.zennorix.huijiao.popUp.push.PopUpType;
import com.zennorix.huijiao.service.DownLoadService;
import com.zennorix.huijiao.support.widget.ChooseAllImagesTab;
import com.zennorix.huijiao.support.widget.DynamicTabLayout;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.LabelActivity;
import com.zennorix.huijiao.ui.activity.RegisterFirstActivity;
import com.zennorix.huijiao.ui.activity.UpSMSVerificationActivity;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.MainDialogManager;
import com.zennorix.huijiao.ui.widget.ProgressView;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.QueryLabelState;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.http.HttpPoster;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity implements BaseActivity2 {

    private static final String TAG = "BaseActivity";
    /**
     * Dialog manager used by the broadcast receiver for account and version dialogs and by the
     * cash-prize path for the global pop-up.
     */
    protected MainDialogManager acHelper;
    /**
     * Request helper that post() delegates to; it is created in onCreate, so it is null before
     * that.
     */
    public RequestHelper net;
    /**
     * Assigned only by the setContentView overrides, so it stays null until a subclass sets its
     * content.
     */
    public FrameLayout frameLayout;
    public TextView titleTV;
    public TextView backTitleTV;
    public TextView functionTV;
    private View backView;
    private ImageView functionIV;
    private ImageView functionLeftImage;
    private View functionView;
    private View addAttentionView;
    private View title2Container;
    private DynamicTabLayout dynamicTabLayout;
    private ImageView ivTitle2;
    private TextView tvTitle2;
    /**
     * Gates every pop-up: set true in onResume and false in onPause and onStop.
     */
    protected boolean foreground = true;
    /**
     * Read in onCreate, onStart, onStop and onDestroy. It has to be set before super.onCreate so
     * that registration and its undo stay paired.
     */
    private boolean isAfterLoginPage = true;
    /**
     * Starts true, becomes false in onCreate and true again in onDestroy; getDestroyed reports it.
     */
    private boolean isDestroyed = true;
    /**
     * Set to this in onCreate; isMainActivity and getContext depend on it.
     */
    private Context mContext;
    private boolean isAddFragment;

    /**
     * 广播接收者
     */
    private BaseBroadcastReceiver baseReceiver;
    /**
     * One subscriber per activity instance: registered in onCreate and unregistered in onDestroy.
     */
    private BusEventSubscriber busEventListener;

    /**
     * Guards initTitleBar so the base layout is inflated only once; setActionBarOverlap also sets
     * it.
     */
    protected boolean hasContentView = false;
    /**
     * Created lazily by showProgressDialog, hidden by dismissProgressDialog, and dismissed and
     * dropped in onDestroy.
     */
    protected ProgressView mProgressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Adds this screen to the shared activity list; onDestroy removes it again.
        ACTIVITY_LIST.add(this);
        acHelper = new MainDialogManager(this);
        net = new RequestHelper(this);
        setDestroyed(false);
        // Runs before any subclass setContentView call, because those overrides look up
        // baseActivity_content, which exists only after the base layout is inflated.
        initTitleBar();
        // 设置只能在竖屏屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only screens after login get the targeted broadcasts and the application's lifecycle
        // callbacks.
        if (isAfterLoginPage()) {
            registerReceiver();
            BLHJApplication.instance.createAc(this);
        }
        // The launch intent may carry a call to skip to; onNewIntent repeats this for intents
        // delivered to an existing instance.
        CallNotifyManager.handleSkipCallIntent(this, getIntent());
        // The null check keeps a second subscriber for this instance off the bus.
        if (null == busEventListener) {
            busEventListener = new BusEventSubscriber();
            EventBusHelper.getInstance().regist(busEventListener);
        }
    }

    /**
     * Inner, non-static class, so each handler can read this activity's foreground flag, class and
     * dialog manager. Every live BaseActivity has its own subscriber, so one posted event reaches
     * all of them, and the foreground checks decide which screen acts.
     */
    public class BusEventSubscriber {
        @Subscribe
        public void onHandleEvent(PopUpType type) {
            // An ad pop-up appears only when this screen is visible and is the main tabs screen;
            // every other screen ignores the event.
            AppLogUtil.d("test_global_pop_up", "onAdPopUpInfoReadyEvent");
            if (!isForeground()) {
                AppLogUtil.d("test_global_pop_up", "activity not on top");
                return;
            }
            if (!isMainActivity()) {
                return;
            }
            AdPopUpHelper.showAdPopUp(getContext(),acHelper,type.getType());
        }

        @Subscribe
        public void onHandleEvent(CashPrizeHolder event){
            // The first arrival of a prize push passes isLoadImg true, so a missing image starts a
            // download.
            if(!isForeground()){
                AppLogUtil.d("test_prize_push","activity not on top");
                return;
            }
            if(event!=null){
                AppLogUtil.d("test_prize_push","event.data:"+(event.cashPrize!=null?event.cashPrize.toString():"null"));
                dealCashPrizePopUp(event.cashPrize, true);
            }
        }

        /** The prize image is on disk now: show the prize. */
        @Subscribe
        public void onHandleEvent(CashPrizeMessage event){
            // Passes isLoadImg false: if the image is still missing, nothing more is downloaded
            // and the event is dropped.
            if(isForeground()){
                dealCashPrizePopUp(event.cashPrize, false);
            }
        }

        @Subscribe
        public void onHandleEvent(LabelDialogEvent event){
            // Only the screen whose class name matches the stored label-dialog activity acts; the
            // same check runs in onResume.
            if (BaseActivity.this.getClass().getName().equals(QueryLabelState.getLabelDialogActivity())){
                setLabelPopuop();
            }
        }

        /**
         * Two-step flow. First, a CashPrizeHolder arrives, the image is not on disk, and loadImage
         * downloads it. On success, a CashPrizeMessage is posted for the same prize and comes back
         * here with isLoadImg false. Now the file exists and the pop-up is shown. A failed
         * download posts nothing, so no prize appears.
         */
        private void dealCashPrizePopUp(final CashPrizePush cashPrize, final boolean isLoadImg) {
            if (cashPrize == null) {
                return;
            }
            CashPrizeReport info = null;
            if (cashPrize != null) {
                info = PopUpUtil.getPopUpInfo(cashPrize);
                AppLogUtil.d("test_prize_push", "dealCashPrizePopUp info is not null:" + (info != null ? info.toString() : ""));
            }
            if (info != null) {
                // The image counts as ready only if a cache file is returned and exists on disk.
                File imgFile = PopUpUtil.getImageCacheOnDisk(info.imageUrl);
                boolean isReady = imgFile != null && imgFile.exists();
                if (!isReady) {
                    AppLogUtil.d("test_prize_push", "isLoadImg:" + isLoadImg);
                    if (isLoadImg) {
                        PopUpUtil.loadImage(info.imageUrl, new DownLoadService.ResultCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    AppLogUtil.d("test_prize_push", "send OnCashPrizeImgReadyEvent");
                                    EventBusHelper.getInstance().post(new CashPrizeMessage(cashPrize));
                                }
                            }
                        });
                    } else {
                        AppLogUtil.d("test_prize_push", "img not found.");
                    }
                } else {
                    if (null != acHelper) {
                        AppLogUtil.d("test_prize_push", "to show global pop up.");
                        final CashPrizeReport finalInfo = info;
                        // Subscribers run on whatever thread posted the event under the default
                        // bus delivery, and the download callback's thread is not fixed here, so
                        // the dialog is shown through the main thread.
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                acHelper.showGlobalPopUp(finalInfo);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a reused instance handle a call intent just as onCreate does for a new one.
        CallNotifyManager.handleSkipCallIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the notification posted under the current user id whenever a screen becomes
        // visible.
        ContextUtil.cancelNotify(UserIdProvider.getMyUserIdInt());
        if (isAfterLoginPage()) {
            BLHJApplication.instance.startAc(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        // Covers the case where the label flag was set while this screen was not visible;
        // setLabelPopuop clears the flag, so only one query runs.
        if(getClass().getName().equals(QueryLabelState.getLabelDialogActivity())){
            setLabelPopuop();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so pop-up handlers see the screen as hidden from this
        // point on.
        foreground = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (foreground) {
            foreground = false;
        }
        super.onStop();
        if (isAfterLoginPage()) {
            // Mirrors startAc in onStart, using the same after-login check.
            BLHJApplication.instance.stopAc(this);
        }
    }

    /**
     * 在 onSaveInstanceState 之后调用可能抛出 IllegalStateException，这里捕获并记录
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            AppLogUtil.i(TAG, "onBackPress cause exception:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no bus event reaches a screen that is being torn down.
        if (null != busEventListener) {
            EventBusHelper.getInstance().unregist(busEventListener);
        }
        setDestroyed(true);
        // Undoes the registration done in onCreate; the same flag decides both.
        if (isAfterLoginPage()) {
            BLHJApplication.instance.destoryAc(this);
            unRegisterReceiver();
        }
        // The progress view is dismissed while its window is still valid, then dropped so a later
        // show cannot reuse it.
        if(mProgressView != null){
            mProgressView.dismiss();
            mProgressView = null;
        }
        // Matches the add in onCreate, so the shared list holds only screens that have not been
        // destroyed.
        ACTIVITY_LIST.remove(this);
        super.onDestroy();
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        if (baseReceiver == null) {
            // The action is the fully qualified class name, so a sender targets one screen type by
            // setting that name as the intent action.
            String action = getClass().getName();
            baseReceiver = new BaseBroadcastReceiver();
            AppLogUtil.i(TAG, "注册本activity广播 " + action);
            // The export flag exists from API 33 on; not exported means broadcasts from other apps
            // are not delivered to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(baseReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(baseReceiver, new IntentFilter(action));
            }
        }
    }

    private void unRegisterReceiver() {
        if (baseReceiver != null)
            unregisterReceiver(baseReceiver);
    }

    /**
     * 标题View初始化
     */
    private void initTitleBar() {
        // Runs only once per instance. It calls super.setContentView because this class's override
        // only fills the content frame.
        if (!hasContentView) {
            super.setContentView(R.layout.activity_base);
            hasContentView = true;
            backView = findViewById(R.id.actionbar_ll_back);
            backTitleTV = (TextView) findViewById(R.id.actionbar_tv_backtitle);
            titleTV = (TextView) findViewById(R.id.actionbar_tv_title);
            addAttentionView = findViewById(R.id.actionbar_add_attention_view);
            functionView = findViewById(R.id.actionbar_rl_function);
            functionIV = (ImageView) findViewById(R.id.actionbar_function_iv);
            functionLeftImage = (ImageView) findViewById(R.id.actionbar_function_left_iv);
            functionTV = (TextView) findViewById(R.id.actionbar_function_tv);
            dynamicTabLayout = (DynamicTabLayout) findViewById(R.id.actionbar_dynamic_tab_layout);
            title2Container = findViewById(R.id.actionbar_title2_container);
            ivTitle2 = (ImageView) findViewById(R.id.actionbar_iv_title2);
            tvTitle2 = (TextView) findViewById(R.id.actionbar_tv_title2);
            // The back button is visible and finishes the screen by default; subclasses can change
            // this afterwards.
            setTitleBackEnable(true);

            try {
                // The title comes from the manifest label. A non-zero labelRes uses that string
                // unless it is empty; zero falls back to the app-wide bilin string. A lookup
                // failure is only logged, and the layout's default title stays.
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
                        PackageManager.GET_META_DATA);
                //设置Title
                if (info.labelRes != 0) {
                    String c = getString(info.labelRes);
                    if (!StringUtils.isEmpty(c)) {
                        setTitle(c);
                    }
                } else {
                    setTitle(getString(R.string.bilin));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces whatever the frame held, so calling it again swaps the content. Inflating with
        // attachToRoot false keeps the root's layout params, which are sized against the frame,
        // before the view is added by hand.
        frameLayout = (FrameLayout) findViewById(R.id.baseActivity_content);
        frameLayout.removeAllViews();
        frameLayout.addView(getLayoutInflater().inflate(layoutResID, frameLayout, false));
    }

    public void setActionBarOverlap()
    {
        // Replaces the whole window layout. The fields bound in initTitleBar still point at views
        // of the replaced layout until getActionBarView looks them up again.
        super.setContentView(R.layout.activity_fullscreen_base);
        hasContentView = true;
    }

    @Override
    public void setContentView(View view) {
        // Same swap as the resource version, but the caller supplies the view.
        frameLayout = (FrameLayout) findViewById(R.id.baseActivity_content);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        frameLayout = (FrameLayout) findViewById(R.id.baseActivity_content);
        frameLayout.removeAllViews();
        frameLayout.addView(view, params);
    }

    /**
     * An overload for String that sits beside Activity's CharSequence version. A null or empty
     * title is ignored, and the previous text stays.
     */
    public void setTitle(String title) {
        if (!StringUtils.isEmpty(title) && titleTV != null) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (titleTV != null) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(resId);
        }
    }

    public void setNoTitleBar() {
        // Hides the whole bar; the lookup it goes through also rebinds the title fields.
        getActionBarView().setVisibility(View.GONE);
    }

    /**
     * Looks the title views up again and re-enables back. Calling it therefore resets the back
     * button to visible and finishing.
     */
    public View getActionBarView() {
        backView = findViewById(R.id.actionbar_ll_back);
        backTitleTV = (TextView) findViewById(R.id.actionbar_tv_backtitle);
        titleTV = (TextView) findViewById(R.id.actionbar_tv_title);
        functionView = findViewById(R.id.actionbar_rl_function);
        functionIV = (ImageView) findViewById(R.id.actionbar_function_iv);
        functionTV = (TextView) findViewById(R.id.actionbar_function_tv);
        setTitleBackEnable(true);

        return findViewById(R.id.actionBar_ll);
    }

    /**
     * Returns the right icon, not its clickable container.
     */
    public View getFunctionView() {
        return functionIV;
    }

    public void setNoTitle() {
        if (titleTV != null){
            titleTV.setVisibility(View.GONE);
        }
    }

    private ChooseAllImagesTab chooseAllImagesTab;

    /** The image picker's title: a tab that opens its album list, in the plain title's place. */
    public void setChooseAllImagesTab(String title, ChooseAllImagesTab.TabChangedListener listener) {
        chooseAllImagesTab = new ChooseAllImagesTab(this);
        chooseAllImagesTab.setOnTabChangedListener(listener);
        chooseAllImagesTab.setTitle(title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTV.setVisibility(View.GONE);
        ((ViewGroup) titleTV.getParent()).addView(chooseAllImagesTab, params);
    }

    public void setChooseAllImagesTitle(String title) {
        // Does nothing until setChooseAllImagesTab has created the tab.
        if (chooseAllImagesTab != null) {
            chooseAllImagesTab.setTitle(title);
        }
    }

    public void setBackTitle(String txt) {
        // Empty or null text leaves the back label unchanged.
        if (!StringUtils.isEmpty(txt) && backTitleTV != null) {
            backTitleTV.setText(txt);
        }
    }

    /**
     * Text mode shows the text and hides the icon. Only functionTV is checked for null, but
     * functionIV and functionView are used as well.
     */
    public void setTitleFunction(String text, View.OnClickListener listener) {
        if (functionTV != null) {
            functionTV.setText(text);
            functionTV.setVisibility(View.VISIBLE);
            functionIV.setVisibility(View.GONE);
            setFunctionEnable(listener);
        }
    }

    /**
     * Icon mode also sets the caption under the icon from the string named after the drawable.
     */
    public void setTitleFunction(int res, View.OnClickListener listener) {
        if (functionIV != null) {
            functionIV.setImageResource(res);
            setIconWord(R.id.actionbar_function_word, res);
            functionIV.setVisibility(View.VISIBLE);
            functionTV.setVisibility(View.GONE);
            setFunctionEnable(listener);
        }
    }

    public void setTitleFunction(String text, int color, View.OnClickListener listener) {
        if (functionTV != null) {
            functionTV.setText(text);
            // color is a color resource id, because it is resolved through
            // getResources().getColor, not a packed ARGB value.
            functionTV.setTextColor(getResources().getColor(color));
            functionTV.setVisibility(View.VISIBLE);
            functionIV.setVisibility(View.GONE);
            setFunctionEnable(listener);
        }
    }

    /**
     * Left icon: it gets its own caption and listener, and the right text is hidden.
     */
    public void setTitleFunctionMessage(int res, View.OnClickListener listener) {
        if (functionLeftImage != null) {
            functionLeftImage.setImageResource(res);
            setIconWord(R.id.actionbar_function_left_word, res);
            functionLeftImage.setVisibility(View.VISIBLE);
            functionTV.setVisibility(View.GONE);
            setFunctionLeftEnable(listener);
        }
    }

    /** The word on an action bar icon: the string named after the icon's drawable. */
    public void setIconWord(int wordId, int res) {
        ((TextView) findViewById(wordId)).setText(getResources().getIdentifier(
                getResources().getResourceEntryName(res), "string", getPackageName()));
    }

    public void hideRightTitleFunction() {
        if (functionIV != null) {
            functionIV.setVisibility(View.GONE);
        }
    }

    public void setDynamicChangeTab(DynamicTabLayout.DynamicTabListener listener) {
        // The dynamic tabs take the title's place, so the plain title is hidden first.
        setNoTitle();
        if(dynamicTabLayout != null){
            dynamicTabLayout.setVisibility(View.VISIBLE);
            dynamicTabLayout.setOnClickDynamicTabListener(listener);
        }
    }

    public DynamicTabLayout getDynamicChangeTab() {
        return dynamicTabLayout;
    }

    public void setClearEnable(boolean clear) {
        AppLogUtil.i("MyMessageActivity", "set title function setClearEnable:" + clear);
        // Clickability changes only when it differs from the current state.
        if (clear) {
            if (!functionView.isClickable()) {
                functionView.setClickable(true);
                functionIV.setImageResource(R.drawable.ic_delete);
            }
        } else if (functionView.isClickable()) {
            functionView.setClickable(false);
            functionIV.setImageResource(R.drawable.ic_delete);
        }
    }

    /**
     * The listener goes on the container, so the whole right area reacts to taps, not just the
     * icon.
     */
    private void setFunctionEnable(View.OnClickListener listener) {

        functionView.setVisibility(View.VISIBLE);
        functionView.setOnClickListener(listener);
    }

    public void setTitleFunctionEnable(boolean b) {
        if (b) {
            functionView.setVisibility(View.VISIBLE);
        } else {
            functionView.setVisibility(View.GONE);
        }
    }

    private void setFunctionLeftEnable(View.OnClickListener listener) {
        functionLeftImage.setVisibility(View.VISIBLE);
        functionLeftImage.setOnClickListener(listener);
    }

    public void setTitleBackEnable(boolean enable) {
        setTitleBackEnableNoFinish(enable, true);
    }

    /**
     * A tap runs onBackPressed(View) and then, if needFinish is set, finishes the screen. The
     * isFinishing check skips a second finish when back has already closed it. With needFinish
     * false the button acts only like the system back key.
     */
    public void setTitleBackEnableNoFinish(boolean enable, final boolean needFinish) {
        if (enable) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed(v);
                    if (needFinish && !isFinishing()) {
                        finish();
                    }
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    public void setTitleBackUnClickable() {
        // Removes only the listener; the back view stays visible.
        backView.setOnClickListener(null);
    }

    public View myGetActionBar() {
        return findViewById(R.id.actionBar_ll);
    }

    public View getAddAttentionView() {
        return addAttentionView;
    }

    public void setAddAttentionViewVisible() {
        // Shows the view only when it is currently GONE; an INVISIBLE view is left as it is.
        if (null != addAttentionView && addAttentionView.getVisibility() == ViewGroup.GONE) {
            addAttentionView.setVisibility(View.VISIBLE);
        }
    }

    public void setAddAttentionViewGone() {
        if (null != addAttentionView && addAttentionView.getVisibility() == View.VISIBLE) {
            addAttentionView.setVisibility(View.GONE);
        }
    }


    public void setOnClickAddAttentionEnable(boolean enable) {
        if (null != addAttentionView) {
            addAttentionView.setClickable(enable);
        }
    }

    public void addChatAddAttentionListener(View.OnClickListener clickListener) {
        if (null != addAttentionView) {
            addAttentionView.setOnClickListener(clickListener);
        }
    }

    /**
     * Returns the text view so the caller can set text that this method does not.
     */
    public TextView setTitleFunctionText(View.OnClickListener listener) {
        functionTV.setVisibility(View.VISIBLE);
        functionIV.setVisibility(View.GONE);
        setFunctionEnable(listener);
        return functionTV;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取titleView
     */
    public View getTitleView() {
        return titleTV;
    }

    public void setNoBackground() {
        // Colour 0 is fully transparent, so both base containers show what lies behind them.
        findViewById(R.id.activity_base_window_layout).setBackgroundColor(0);
        findViewById(R.id.activity_base_root_layout).setBackgroundColor(0);
    }

    public FrameLayout getBottomBar() {
        return (FrameLayout) findViewById(R.id.baseActivity_bottom_bar);
    }

    public FrameLayout getContainer() {
        return (FrameLayout) findViewById(R.id.baseActivity_content);
    }

    public FrameLayout getRootView() {
        return (FrameLayout) findViewById(R.id.activity_base_root_layout);
    }

    public ViewGroup getWindowView() {
        return (ViewGroup) findViewById(R.id.activity_base_window_layout);
    }

    public void updateRightTitleFunction(boolean showImg, int res) {
        // With showImg false, or before the icon is bound, nothing changes.
        if (showImg && functionIV != null) {
            functionIV.setImageResource(res);
        }
    }

    /**
     * 设置第2个title(仅头像和标签)，显示
     *
     * @param headerUrl 头像的url
     * @param description    描述标签
     */
    public void setTitle2Show(String headerUrl, String description) {
        // Text and avatar update on every call; the avatar URL is sized for 55 by 55, with
        // default_head as both placeholder and error image.
        tvTitle2.setText(description);
        HttpPoster.getImageFromNet(ImageLoader2.getTrueLoadUrl(headerUrl,
                        55.0F, 55.0F), ivTitle2,
                R.drawable.default_head, R.drawable.default_head, 0, 0);

        // The 200 ms fade-in runs only on the change from hidden to shown, and the main title is
        // hidden then.
        if (title2Container.getVisibility() != View.VISIBLE) {
            title2Container.setVisibility(View.VISIBLE);
            // alpha渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(200);
            title2Container.startAnimation(alphaAnimation);

            if (titleTV.getVisibility() == View.VISIBLE) {
                titleTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 第2个title隐藏
     */
    public void setTitle2Hidde() {
        // The second title is hidden without animation, while the main title fades back in only if
        // it was not visible.
        if (title2Container.getVisibility() == View.VISIBLE) {
            title2Container.setVisibility(View.GONE);
        }
        if (titleTV.getVisibility() != View.VISIBLE) {
            titleTV.setVisibility(View.VISIBLE);
            // alpha渐变
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(200);
            titleTV.startAnimation(alphaAnimation);
        }
    }

    /**
     * 返回键的点击事件被封装
     */
    public void onBackPressed(View v) {
        // Any exception from back handling falls back to finish(); the onBackPressed override
        // already swallows IllegalStateException.
        try {
            onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void showProgressDialog(String msg){
        // The view is created and focused once and then reused, with each call showing the new
        // message.
        if(mProgressView == null){
            mProgressView = new ProgressView(this);
            mProgressView.setFocus(true);
        }
        mProgressView.show(msg);
    }

    public void showProgressDialog(){
        if(mProgressView == null){
            mProgressView = new ProgressView(this);
            mProgressView.setFocus(true);
        }
        mProgressView.show();
    }

    @Override
    public void dismissProgressDialog(){
        // Only hides the view, so a later show reuses the same instance.
        if(mProgressView != null){
            mProgressView.hide();
        }
    }

    /** Hides the progress view; screens with their own dialog override this. */
    public void hideProgressDialog(String message) {
        dismissProgressDialog();
    }

    /**
     * 释放imageview资源  如果不是imageview请勿使用
     */
    protected void releaseImageViewResource(ImageView imageView) {
        // Clearing the callback detaches the drawable from this view before both image and
        // background are removed.
        Drawable d = imageView.getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    public void setAddFragment(boolean isAddFragment) {
        this.isAddFragment = isAddFragment;
    }

    public boolean isAddFragment() {
        return isAddFragment;
    }

    public boolean isAfterLoginPage() {
        return isAfterLoginPage;
    }

    public void setAfterLoginPage(boolean isAfterLoginPage) {
        this.isAfterLoginPage = isAfterLoginPage;
    }

    public void setDestroyed(boolean isDestroyed) {
        this.isDestroyed = isDestroyed;
    }

    public static void skipTo(Activity activity, Class<?> clazz, Intent intent) {
        // Records the caller's class name as origin_baseActivity on the passed intent, which is
        // modified in place.
        intent.putExtra("origin_baseActivity", activity.getClass().getName());
        activity.startActivity(intent.setClass(activity, clazz));
    }

    public static void skipToForResult(Activity activity, Class<?> clazz, int requestCode,
                                       Intent intent) {
        // Unlike skipTo, this adds no origin extra.
        activity.startActivityForResult(intent.setClass(activity, clazz), requestCode);
    }

    /**
     * 广播接收者处理
     *
     */
    class BaseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogUtil.i(TAG, "activity收到action:" + action);
            // Also compares the action with this class name; an intent without a what extra is
            // ignored.
            if (BaseActivity.this.getClass().getName().equals(action)) {
                String what = intent.getStringExtra("what");
                String message = intent.getStringExtra("message");
                AppLogUtil.i(TAG, "onReceive what:" + what + "/message:" + message);
                if (TextUtils.isEmpty(what)) {
                    return;
                }
                if ("ACCOUNT_NEED_PERFECTUSERMSG".endsWith(what)) {
                    //服务器返回：需要完善个人资料
                    if (!HuijiaoUtils.isNotNeedPerfectInfoPage(BaseActivity.this.getClass().getSimpleName()) && UserIdProvider.getMyUserIdInt() > 0) {
                        //未完善资料
                        boolean isPerfect = HuijiaoUtils.judgeUserMsgPerfect();
                        if (!isPerfect) {
                            Intent perfectInfoIntent = new Intent();
                            perfectInfoIntent.setClass(BaseActivity.this, RegisterFirstActivity.class);
                            perfectInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//跳转到资料完善页面界面，清top
                            startActivity(perfectInfoIntent);
                        }
                    }
                } else if ("ACCOUNT_DISABLE".equals(what)) {//帐号被封禁
                    // Falls back to the account_disable string when the server sent no message.
                    acHelper.showCurrentAccountDisable(TextUtils.isEmpty(message) ? getString(R.string.account_disable) : message);
                } else if ("DEVICE_DISABLE".equals(what)) {//设备被封禁
                    acHelper.showDeviceDisableDialog(message);
                } else if ("SERVER_BUSY".equals(what)) {//服务器繁忙
                    acHelper.showServerBusyDialog(message);
                } else if ("FORCE_UPDATE_APP".equals(what)) {//强制升级
                    acHelper.showForceUpdateVersionDialog(message);
                } else if ("FORCE_HINT_VERSION".equals(what)) {//强制提醒新版本
                    AppLogUtil.i(TAG, "收到强制提醒新版本的广播!!!");
                    //保存强制版本提示日期
                    String dateNow = Constant.dateFormat.format(new Date(System.currentTimeMillis()));
                    ContextUtil.getSPEditor().putString("version_must_hint_last_time", dateNow).commit();
                    acHelper.showForceHintNewVersionDialog(message);
                } else if ("OTHER_DEVICE_LOGIN".equals(what)) {//异地登录，需要退出登录
                    // Logging in on another device and an expired refresh token both lead to the
                    // logout dialog, with different titles.
                    String title = getString(R.string.other_device_login);
                    acHelper.showCurrentAccountLogout(title);
                } else if ("REFRESH_TOKEN_DISABLE".equals(what)) {//登录过期，需要重新登录
                    String title = getString(R.string.refresh_timeout);
                    acHelper.showCurrentAccountLogout(title);
                } else if ("UP_MSG_TO_SMSCENTER".equals(what)) {//服务器请求用户上行短信验证
                    UpSMSVerificationActivity.skipTo(BaseActivity.this, message);
                } else if ("IRREGULARITIES_CLOSE".equals(what)) {//不当言论封禁通知
                    acHelper.showIrregularitiesCloseDailog(message);
                }
            }
        }
    }

    /**
     * 页面是否在前台
     */
    public boolean isForeground() {
        return foreground;
    }

    public boolean isMainActivity() {
        // instanceof is already false for null; the result is true for MainActivity and any
        // subclass of it.
        return mContext != null && mContext instanceof MainActivity;
    }

    @Override
    public boolean getDestroyed() {
        return isDestroyed;
    }

    @Override
    public void showToast(Object msg) {
        // A null message is ignored; anything else is shown through its toString.
        if (msg == null) {
            return;
        }
        ToastUtils.showToast(msg.toString());
    }

    @Override
    public void d(String msg) {
        AppLogUtil.d(TAG, msg);
    }

    @Override
    public void e(String msg) {
        AppLogUtil.e(TAG, msg);
    }

    @Override
    public void i(String msg) {
        AppLogUtil.i(TAG, msg);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void post(final String suffix, String paramJson, boolean showError, boolean loginHeader, final NetCallback listener, Object... objects) {
        // post goes straight to the RequestHelper created in onCreate.
        net.post(suffix, paramJson, showError, loginHeader, listener, objects);
    }

    private void setLabelPopuop(){
        // The flag is cleared before the query, so the onResume path and the event path cannot
        // both start a query. A failed query is not retried. Status 0 builds a rating prompt.
        // Confirming opens LabelActivity with isNeedPopupLabel set and reports "1". Declining or
        // cancelling, including a tap outside, reports "2".
        if (QueryLabelState.isIsNeedQueryLabelDialog()) {
            QueryLabelState.setIsNeedQueryLabelDialog(false);
            LabelController labelController = new LabelController(this);
            labelController.setUserId(QueryLabelState.getQueryLabelDialogUserId());
            labelController.queryLabelStatus(new LabelController.LabelStatusCallback() {
                @Override
                public void onSuccess(final LabelStatusBean bean) {
                    if (bean != null) {
                        if (bean.getStatus() == 0) {
                            ToastDialog toastDialog = new ToastDialog(BaseActivity.this, "",
                                    "对刚刚的小哥哥印象怎么样呢？来对他进行评价吧！", "好呀", "不啦", null, new ToastDialog.ConfirmListener() {
                                @Override
                                public void onPositiveClick() {
                                    Intent data = new Intent();
                                    data.putExtra("isNeedPopupLabel", true);
                                    LabelActivity.skipTo(BaseActivity.this, data,
                                            QueryLabelState.getQueryLabelDialogUserId());

                                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10240003, new String[]{"1"});
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10240003, new String[]{"2"});

                                }
                            });
                            toastDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10240003, new String[]{"2"});
                                }
                            });
                            toastDialog.setCanceledOnTouchOutside(true);
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            }, QueryLabelState.getCallTimeForLabel());
        }
    }
}
