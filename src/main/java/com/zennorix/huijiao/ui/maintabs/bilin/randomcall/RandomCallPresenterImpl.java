/*
 * Presenter behind the random-call home card. The online count travels by event: requestOnlineNum
 * asks RandomCallManager, and the result arrives as a NumberHolder on the event bus.
 * RandomCallEventSubscriber handles it on the main thread, then stores and shows it. Avatars come
 * through a BilinApi callback whose success or failure also ends the view's loading state.
 * attachView must come first, since it registers the subscriber, reads the user's sex and creates
 * the refresh timer; detachView undoes these steps, and while the view is stopped the timer may
 * set needRefresh, which onResumeView clears.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.randomcall;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.call.random.model.NumberHolder;
import com.zennorix.huijiao.feature.avatar.RandomCallManager;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.ui.maintabs.RefreshTimer;
import com.zennorix.huijiao.ui.maintabs.bilin.BilinApi;
import com.zennorix.huijiao.ui.maintabs.bilin.randomcall.bean.RandomCallInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.signal.OnSignalReconnEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 逻辑处理层
 */
public class RandomCallPresenterImpl implements RandomCallPresenter {

    /**
     * Read once in attachView and sent with each avatar request.
     */
    private int sex;

    /**
     * Set by the refresh timer while the view is stopped; cleared on resume.
     */
    private boolean needRefresh = false;

    /**
     * Null before attachView and after detachView; each callback checks it before use.
     */
    @Nullable
    private RandomCallView view;
    @Nullable
    private RandomCallEventSubscriber eventSubscriber;
    private RefreshTimer refreshTimer;

    /**
     * True after the last count event succeeded. A reconnect triggers a new request only while
     * this is false.
     */
    private boolean onlineNumLoaded;


    @Override
    public void attachView(RandomCallView view) {
        this.view = view;
        this.eventSubscriber = new RandomCallEventSubscriber();
        EventBusHelper.getInstance().regist(this.eventSubscriber);
        sex = UserConfig2.getMySex();

        initRefreshTimer();
        //请求随机电话当前人数
        requestOnlineNum();
    }

    @Override
    public void detachView() {
        this.view = null;
        if (this.eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(this.eventSubscriber);
        }

        stopRefreshTimer();
    }

    @Override
    public void onResumeView() {
        // The timer runs only between onStopView and onResumeView.
        stopRefreshTimer();
        needRefresh = false;
    }

    @Override
    public void onStopView() {
        startRefreshTimer();
    }

    private void initRefreshTimer() {
        refreshTimer = new RefreshTimer(new RefreshTimer.OnTimeListener() {
            @Override
            public void onTime() {
                needRefresh = true;
            }
        });
    }

    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.startRefreshTimer();
        }
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stopRefreshTimer();
        }
    }

    @Override
    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    @Override
    public void loadRandomCallOnlineNum() {
        requestOnlineNum();
        requestRandomCallAvatars();
    }

    /**
     * 请求随机电话头像列表
     */
    private void requestRandomCallAvatars() {
        // Both outcomes end the view's loading state: success goes through showAvatars, and
        // failure calls onLoadFinish directly.
        BilinApi.getRandomCallAvatar(new ResultCallback<RandomCallInfo>(RandomCallInfo.class) {
            @Override
            protected boolean onSuccess(RandomCallInfo data) {
                return handleSuccess(data);
            }

            protected boolean handleSuccess(RandomCallInfo result) {
                showAvatars(result);
                return false;
            }

            @Override
            protected boolean onFail(String reason) {
                if (view != null) {
                    view.onLoadFinish();
                }
                return false;
            }
        }, UserConfig2.getMyUserIdInt(), sex);
    }

    /**
     * 设置随机电话当前人数
     *
     * @param onlineNum 人数
     */
    private void showOnlineNum(int onlineNum) {
        if (view != null) {
            view.setRandomNum(onlineNum);
        }
    }

    /**
     * 设置最新头像
     */
    private void showAvatars(RandomCallInfo allAvatars) {
        // onLoadFinish runs even when the response is null, so the view's refreshing flag is still
        // cleared.
        if (view == null) {
            return;
        }
        view.onLoadFinish();
        if (allAvatars == null) {
            return;
        }
        view.setRandomCallAvatar(allAvatars.getSmall_img_urls());
    }

    private void requestOnlineNum() {
        RandomCallManager.getInstance().getRandomCallNumberClientReq();
    }

    public class RandomCallEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(NumberHolder event) {
            AppLogUtil.info("RandomCallPresenterImp", "event.numberOfClient = "
                    + event.longValue + ",event.result = " + event.intValue);

            // Result 1 only records the failure, so a later reconnect will ask again.
            if (event.intValue == 1) {
                // 加载错误时界面上不用改变
                onlineNumLoaded = false;
            } else {
                // Any other result saves the count, cast to int, under RANDOM_CNT with a
                // synchronous commit, then shows it.
                SharedPreferences.Editor spEditor = ContextUtil.getSPEditor();
                spEditor.putInt("RANDOM_CNT", (int) event.longValue);
                spEditor.commit();
                showOnlineNum((int) event.longValue);
                onlineNumLoaded = true;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(OnSignalReconnEvent event) {
            // 信令重连后更新随机电话当前人数显示
            if (event.getNetState() == OnSignalReconnEvent.defaultState && !onlineNumLoaded) {
                // Asks again only for a reconnect event whose state equals
                // OnSignalReconnEvent.defaultState, and only while no count has loaded.
                requestOnlineNum();
            }
        }
    }


}
