/*
 * Shows the screen for starting a hotline, with start controls or a credit-auth route depending on
 * the bind state read from ZmxyBindManager. skipTo checks whether a launch is allowed, stores the
 * visibility flag and type list in static fields, then starts either this screen or
 * WithdrawAccountActivity. onCreate builds the layout through HotLineCreationViewManager, loads
 * the type list only when none is cached, and always loads the official list. Events from the
 * shared EventBus re-apply control visibility. Listeners registered through registOnActivity
 * receive saved-state callbacks until onDestroy clears them.
 */
package com.zennorix.huijiao.hotline.creation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.hotline.bean.HotlineDirectType;
import com.zennorix.huijiao.hotline.creation.DirectTypeListPresenter;
import com.zennorix.huijiao.hotline.creation.DirectTypeListPresenterImpl;
import com.zennorix.huijiao.hotline.creation.DirectTypeListView;
import com.zennorix.huijiao.hotline.creation.support.HotLineCreationViewManager;
import com.zennorix.huijiao.hotline.creation.support.HotLineHost;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.SimpleEvent;
import com.zennorix.huijiao.hotline.official.OfficialsView;
import com.zennorix.huijiao.hotline.official.bean.Officials;
import com.zennorix.huijiao.hotline.official.presenter.OfficialPresenter;
import com.zennorix.huijiao.hotline.official.presenter.OfficialPresenterImpl;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.profit.flag.TextFlag;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;
import com.zennorix.huijiao.ui.maintabs.lifecycle.ActivityRegistrable;
import com.zennorix.huijiao.ui.maintabs.lifecycle.InstanceStateSavable;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotLineCreationActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, DirectTypeListView, HotLineHost, OfficialsView, ActivityRegistrable {
    /**
     * Static, so it is shared by every instance. skipTo writes it and setCreateViewsVisible reads
     * it to show or hide the type tag and list.
     */
    private static boolean liveTypeVisible = true;
    /**
     * Static cache that outlives a single screen. A non-empty list here makes onCreate skip the
     * type request, and setHotlineDirectTypeData refills it.
     */
    @Nullable
    private static List<HotlineDirectType> hotlineDirectTypes;

    private View contentView;

    @Nullable
    private DirectTypeListPresenter creationPresenter;
    private OfficialPresenter officialPresenter;

    /**
     * Listeners added through registOnActivity. Only those implementing InstanceStateSavable
     * receive the save and restore calls below.
     */
    private List<Object> activityListeners = new ArrayList<>();

    HotLineCreationViewManager viewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoTitleBar();
        setNoBackground();

        // The view manager gets the cached list as it stands, which may be null or empty until the
        // presenter answers.
        viewManager = new HotLineCreationViewManager(this, hotlineDirectTypes);
        contentView = viewManager.initView(LayoutInflater.from(this));
        setContentView(contentView);

        // 监听View树结构和内部View状态
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Runs after setContentView, because setCreateViewsVisible looks its views up with
        // findViewById and needs the inflated layout.
        refreshZmxyState();

        // Registers for the @Subscribe methods below. onDestroy unregisters it, so each register
        // call has a matching unregister.
        EventBusHelper.getInstance().regist(this);

        // Requests the type list only when none is cached. The reply arrives through
        // setHotlineDirectTypeData.
        if (CollectionUtil.empty(hotlineDirectTypes)) {
            creationPresenter = new DirectTypeListPresenterImpl();
            creationPresenter.attachView(this);
            creationPresenter.startLiveCategoryList(UserConfig2.getMyUserIdInt());
        }

        officialPresenter = new OfficialPresenterImpl();
        officialPresenter.attachView(this);
        // Always requested, whatever the cache holds. Results are delivered through showOfficals.
        officialPresenter.loadOfficalHotLineList();
    }

    /*****************************ActivityRegistrable*********************************************/

    @Override
    public void registOnActivity(Object listener) {
        // The contains check keeps each listener in the list once, so it is called once per save
        // or restore.
        if (!activityListeners.contains(listener))
            activityListeners.add(listener);
    }

    @Override
    public void unregistOnActivity(Object listener) {
        if (activityListeners.contains(listener))
            activityListeners.remove(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogUtil.i("HotLineCreationActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Called after super, so each listener writes its own entries into the same bundle the
        // framework has already filled.
        if (activityListeners != null && activityListeners.size() > 0)
            for (Object listener : activityListeners) {
                if (listener instanceof InstanceStateSavable) {
                    ((InstanceStateSavable) listener).onSaveInstanceState(outState);
                }
            }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLogUtil.i("HotLineCreationActivity", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (activityListeners != null && activityListeners.size() > 0)
            for (Object listener : activityListeners) {
                if (listener instanceof InstanceStateSavable) {
                    ((InstanceStateSavable) listener).onRestoreInstanceState(savedInstanceState);
                }
            }
    }

    /**
     * A missing bind record counts as bound. Only a record that reports it is not bound switches
     * the screen to the credit-auth controls.
     */
    private void refreshZmxyState() {
        ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
        if (zmxyBindInfo == null || zmxyBindInfo.isZmxyBinded()) {
            setCreateViewsVisible(true);
        } else {
            setCreateViewsVisible(false);
        }
    }

    /**
     * Any SimpleEvent re-reads the bind state on the main thread. The event's contents are not
     * used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        refreshZmxyState();
    }

    /**
     * An enabled flag only ever shows the start controls. A disabled flag leaves the current
     * visibility as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextFlag event) {
        if (event.enabled)
            setCreateViewsVisible(true);
    }

    /**
     * Left empty, so the back key does nothing. The screen ends only through close(), which calls
     * finish().
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters and detaches before super.onDestroy, so bus events and late presenter
        // results stop reaching this destroyed screen.
        EventBusHelper.getInstance().unregist(this);
        activityListeners.clear();

        if (creationPresenter != null) {
            creationPresenter.detachView();
        }
        if (officialPresenter != null) {
            officialPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void close() {
        AppLogUtil.i("HotLineCreationActivity", "close");
        finish();
    }

    @Override
    public void onGlobalLayout() {
        AppLogUtil.i("HotLineCreationActivity", "onGlobalLayout");
    }

    @Override
    public void setHotlineDirectTypeData(@Nullable List<HotlineDirectType> hotlineDirectTypes) {
        // A null or empty reply is ignored, which keeps the list already shown. Because the field
        // is static, a stored list is also reused by later launches.
        if (!CollectionUtil.empty(hotlineDirectTypes)) {
            this.hotlineDirectTypes = hotlineDirectTypes;
            viewManager.setHotlineDirectTypeData(HotLineCreationActivity.this.hotlineDirectTypes);
        }
    }

    /**
     * 设置开播相关控件是否可见，如果芝麻信用未绑定，则应该显示认证路线。
     */
    private void setCreateViewsVisible(boolean visible) {
        // For example, when the user is bound and liveTypeVisible is false, the start button shows
        // while the type tag and list stay gone. When the user is not bound, the auth button and
        // tips show whatever the flag is.
        if (visible) {
            findViewById(R.id.bt_start).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_credit_auth).setVisibility(View.GONE);
            findViewById(R.id.credit_tips).setVisibility(View.GONE);
            if (liveTypeVisible) {
                findViewById(R.id.livetype_tag).setVisibility(View.VISIBLE);
                findViewById(R.id.rv_hotline_create).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.livetype_tag).setVisibility(View.GONE);
                findViewById(R.id.rv_hotline_create).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.bt_start).setVisibility(View.GONE);
            findViewById(R.id.bt_credit_auth).setVisibility(View.VISIBLE);
            findViewById(R.id.credit_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.livetype_tag).setVisibility(View.GONE);
            findViewById(R.id.rv_hotline_create).setVisibility(View.GONE);
        }
    }

    /**
     * @param liveTypeVisible 是否显示开播内容
     */
    public static void skipTo(final Activity activity, boolean liveTypeVisible, @Nullable List<HotlineDirectType> hotlineDirectTypes) {
        // Both statics are written before any guard runs, so a refused launch still changes what
        // the next onCreate reads.
        HotLineCreationActivity.liveTypeVisible = liveTypeVisible;
        HotLineCreationActivity.hotlineDirectTypes = hotlineDirectTypes;
        // The guards run in order, and the first that fails ends the call. Most show a toast, but
        // the rate-limit and network guards return without one from this code.
        if (CallCategory.inChatCategory()) {
            ToastUtils.showToast(String.format("请先结束或退出当前%s", CallCategory.getCurrentCategoryText()));
            return;
        }

        if (BLHJApplication.instance.getCallCategory() != CallCategory.NONE) {
            ToastUtils.showToast("请先退出当前直播间");
            return;
        }
        if (RateLimiter.getDefault().isQuick()) {
            return;
        }

        if (ContextUtil.isX86Cpu()) {
            ToastUtils.showToast("暂不支持CPU为x86的手机");
            return;
        }
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        // Once every guard passes, a screen is launched whatever liveTypeVisible is.
        {
            Intent intent = new Intent();
            // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            ZmxyBindInfo zmxyBindInfo = ZmxyBindManager.getInstance().getZmxyBindInfo();
            // Uses the same rule as refreshZmxyState: a missing record or a bound user opens this
            // screen, and any other case goes to WithdrawAccountActivity tagged with a "from"
            // extra.
            if (zmxyBindInfo == null || zmxyBindInfo.isZmxyBinded()) {
                intent.setClass(activity, HotLineCreationActivity.class);
            } else {
                intent.putExtra("from", "HotLineCreationActivity");
                intent.setClass(activity, WithdrawAccountActivity.class);
            }

            activity.startActivity(intent);
        }
    }

    @Override
    public void showOfficals(Officials offical) {
        viewManager.showOfficials(offical);
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
