/*
 * Fetches broadcast cards through BilinApi and passes them to an attached view, while a
 * RefreshTimer keeps reloading a short first-page list. attachView stores the view and builds the
 * timer. onResumeView and onStopView start and stop the timer, and detachView clears the view and
 * stops the timer. Every view call is null-checked, so a reply that arrives after detachView is
 * dropped. The user id from the latest first-page load is kept so later timer ticks request the
 * same user.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.Look4FriendsInfo;
import com.zennorix.huijiao.ui.maintabs.RefreshTimer;
import com.zennorix.huijiao.ui.maintabs.bilin.BilinApi;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.List;

/**
 * Look4Friends 页面转播页面数据逻辑处理
 *
 */
public class Look4FriendsPresenterImpl implements Look4FriendsPresenter {
    private static final String TAG = "Look4FriendsModule";
    /**
     * Null while detached; each callback checks it before use because network replies can arrive
     * after detachView.
     */
    @Nullable
    private Look4FriendsView view;
    private RefreshTimer refreshTimer;
    /**
     * Set by each loadLook4FriendsBroadcastData call and reused by the timer; it stays 0 until the
     * first such call.
     */
    private int userId;

    @Override
    public void attachView(Look4FriendsView view) {
        this.view = view;
        // The timer is only built here, so startTimer and stopTimer do nothing before attachView.
        this.initTimer();
    }

    @Override
    public void detachView() {
        this.view = null;
        this.stopTimer();
    }

    @Override
    public void onResumeView() {
        this.startTimer();
    }

    @Override
    public void onStopView() {
        this.stopTimer();
    }

    private void initTimer() {
        this.refreshTimer = new RefreshTimer(new RefreshTimer.OnTimeListener() {
            public void onTime() {
                // Each tick asks for 5 items with isPage false, so the view treats the result as a
                // fresh list for its insert queue rather than a page to append; 10000 is the
                // timer's period argument.
                loadLook4FriendsBroadcastData(userId, 5, false);
            }
        }, 10000);
    }

    private void startTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.startRefreshTimer();
        }

    }

    private void stopTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.stopRefreshTimer();
        }

    }

    @Override
    public void loadLook4FriendsBroadcastData(int userId, int count, boolean isPage) {
        this.userId = userId;
        AppLogUtil.i(TAG, "loadLook4FriendsBroadcastData userId :" + userId + ";time:" + System.currentTimeMillis());
        // The reply is handled on the main thread: the view update runs directly when already
        // there and is posted otherwise.
        BilinApi.getLook4FriendsBroadcastData(new ResultCallback<Look4FriendsParentInfo>(Look4FriendsParentInfo.class) {
            protected boolean onSuccess(final Look4FriendsParentInfo response) {
                AppLogUtil.d(TAG, "loadLook4FriendsBroadcastData onSuccess");
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (view != null) {
                            // onLoadFinish comes before the list, so the view leaves its loading
                            // state even when the response is null and no list is delivered.
                            view.onLoadFinish();
                        }
                        if (response != null) {
                            final List<Look4FriendsInfo> list = response.getFindFriendsBroadcastList();
                            if (view != null) {
                                view.setBroadcastList(list, isPage);
                            }
                        } else {
                            AppLogUtil.i(TAG, "loadLook4FriendsBroadcastData onSuccess response is null");
                        }
                    }
                };
                if (TaskExecutor.isInMainThread()) {
                    runnable.run();
                } else {
                    TaskExecutor.postToMainThread(runnable);
                }
                return false;
            }

            // On failure only the loading state ends; the view keeps what it already shows.
            protected boolean onFail(String errMsg) {
                AppLogUtil.i(TAG, "loadLook4FriendsBroadcastData onFail");
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (view != null) {
                            view.onLoadFinish();
                        }
                    }
                };
                if (TaskExecutor.isInMainThread()) {
                    runnable.run();
                } else {
                    TaskExecutor.postToMainThread(runnable);
                }
                return false;
            }
        }, userId, count);
    }

    @Override
    public void loadLook4FriendsBroadcastPage(int userId, long time, int count) {
        AppLogUtil.i(TAG, "loadLook4FriendsBroadcastPage userId :" + userId + ";time:" + System.currentTimeMillis());
        // Unlike the first-page load, these callbacks call the view on whichever thread delivers
        // the reply, with no main-thread hop.
        BilinApi.getLook4FriendsBroadcastPage(new ResultCallback<Look4FriendsParentInfo>(Look4FriendsParentInfo.class) {
            protected boolean onSuccess(final Look4FriendsParentInfo response) {
                AppLogUtil.d(TAG, "loadLook4FriendsBroadcastPage onSuccess");
                if (view != null) {
                    view.onLoadFinish();
                }
                if (response != null) {
                    final List<Look4FriendsInfo> list = response.getFindFriendsBroadcastList();
                    // An empty or null list ends paging: the view is told there is no more data
                    // and setBroadcastList is not called.
                    if (!CollectionUtil.empty(list)) {
                        if (view != null) {
                            // A page always arrives with the page flag set to true; the view's own
                            // isRefresh state decides whether it is appended or queued.
                            view.setBroadcastList(list, true);
                        }
                    } else {
                        if (view != null) {
                            view.onLoadFinishWithNoMore();
                        }
                    }
                } else {
                    AppLogUtil.i(TAG, "loadLook4FriendsBroadcastPage onSuccess response is null");
                }
                return false;
            }

            protected boolean onFail(String errMsg) {
                AppLogUtil.i(TAG, "loadLook4FriendsBroadcastPage onFail");
                if (view != null) {
                    view.onLoadFinish();
                }
                return false;
            }
        }, userId, time, count);
    }

    @Override
    public void reportItemClick(int userId, long hotlineId, long targetUserId) {
        // The click report is fire-and-forget: both callbacks ignore the result, and nothing
        // reaches the view.
        BilinApi.reportBroadcastItemClick(new ResultCallback<String>(String.class) {
            protected boolean onSuccess(String str) {
                return false;
            }

            protected boolean onFail(String errMsg) {
                return false;
            }
        }, userId, hotlineId, targetUserId);
    }
}
