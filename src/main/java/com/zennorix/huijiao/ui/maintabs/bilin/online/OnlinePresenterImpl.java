/*
 * Loads the recent-login user list for the online tab through BilinApi, pushes the results to an
 * attached OnlineView, and tracks whether the list has gone stale. attachView stores the view and
 * builds the refresh timer, so it has to come before onStopView; otherwise the timer is still null
 * and nothing starts. The timer runs only from onStopView until the next onResumeView or
 * detachView. When it fires, it only raises needRefresh, which isNeedRefresh reports until
 * onResumeView clears it.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.maintabs.RefreshTimer;
import com.zennorix.huijiao.ui.maintabs.bilin.BilinApi;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class OnlinePresenterImpl implements OnlinePresenter {

    /**
     * Null before attachView and after detachView. Every callback checks it because a response may
     * come back after detachView.
     */
    @Nullable
    private OnlineView view;


    private RefreshTimer refreshTimer;
    private boolean needRefresh = false;

    @Override
    public void attachView(OnlineView view) {
        this.view = view;
        initRefreshTimer();
    }

    @Override
    public void detachView() {
        stopRefresh();
        this.view = null;
    }

    @Override
    public void onResumeView() {
        // Stops the timer and drops the flag, so isNeedRefresh reads false after this call until
        // the timer fires again during a later stop.
        stopRefresh();
        needRefresh = false;
    }

    @Override
    public void onStopView() {
        startRefresh();
    }


    private void initRefreshTimer() {
        refreshTimer = new RefreshTimer(new RefreshTimer.OnTimeListener() {
            @Override
            public void onTime() {
                needRefresh = true;
            }
        });
    }

    private void startRefresh() {
        if (refreshTimer != null) {
            refreshTimer.startRefreshTimer();
        }
    }

    private void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stopRefreshTimer();
        }
    }

    @Override
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * Copies of the arguments of the latest loadOnlineData call; each call overwrites all four.
     */
    private int pageIndex;
    private int pageSize;
    private String filter;
    private int type;

    @Override
    public void loadOnlineData(int pageIndex, int pageSize, String filter, int type) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.filter = filter;
        this.type = type;
        BilinApi.getRecentLoginData(new ResultCallback<OnlineUserInfo>(OnlineUserInfo.class) {
            @Override
            protected boolean onSuccess(OnlineUserInfo info) {
                // onLoadFinish always fires first. After it comes either the list or an empty list
                // and the no-more signal, and a null info yields onLoadFinish alone.
                if (view != null) {
                    view.onLoadFinish();
                }

                if (info != null) {
                    List<OnlineUser> users = info.getUsers();
                    if (!CollectionUtil.empty(users)) {
                        if (view != null) {
                            view.setOnlineList(users);
                        }
                    } else {
                        if (view != null) {
                            // An empty first page still replaces the users of the previous filter.
                            view.setOnlineList(new ArrayList<OnlineUser>());
                            view.onLoadFinishWithNoMore();
                        }
                    }
                }
                return false;
            }

            @Override
            protected boolean onFail(String msg) {
                // A failed request only gets onLoadFinish, so the view keeps whatever list it
                // already shows.
                if (view != null) {
                    view.onLoadFinish();
                }
                return false;
            }
        }, pageIndex, pageSize, filter, type);
    }
}
