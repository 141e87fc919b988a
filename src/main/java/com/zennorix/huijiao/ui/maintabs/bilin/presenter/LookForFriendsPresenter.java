/*
 * Drives the find-friends post feed. A refresh fetches posts; on the first refresh only, up to
 * five are shown at once and the rest are queued, and a two-second timer then hands queued posts
 * to the view one at a time. A second timer polls for a red-package post and reschedules itself
 * from each reply's display seconds. pendingFriends is shared between the timer tick and the
 * network callbacks under listLock, and the visibility calls stop and restart both timers. When
 * the queue runs dry both timers stop, and the idle counter can then request a new five-post
 * refresh that refills the queue.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.presenter;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.bean.Look4FriendsInfo;
import com.zennorix.huijiao.ui.maintabs.bilin.BilinApi;
import com.zennorix.huijiao.ui.maintabs.bilin.look4friend.Look4FriendsParentInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 找朋友广播的presenter层
 */

public class LookForFriendsPresenter {
    //本地列表的访问锁
    private final Object listLock = new Object();

    //视图
    private LookForFriendsView view;

    //待插入队列
    private volatile List<Look4FriendsInfo> pendingFriends = new ArrayList<>();

    //上一次不可见的时间
    private static long lastInvisibleTime = System.currentTimeMillis();

    //判断是否从整个加载的标识
    private boolean dataFromRefresh = true;
    //判断是否第一次加载
    private boolean firstLoad = true;
    //插入是否打开
    private boolean insertEnabled = true;

    /**
     * Stopped by refreshes, by load-more requests, and by insertNextFriend on an empty queue;
     * restarted when posts arrive while insertion is enabled.
     */
    private RepeatTimer friendsTimer;//帖子消化定时器
    /**
     * Its delay is rewritten after each red-package reply: the post's display seconds when one
     * arrives, otherwise redPackageIntervalMillis.
     */
    private RepeatTimer redPackageTimer;//红包定时器
    /**
     * Set to true at the start of every fetch and back to false only when a reply holds a post;
     * each insertion passes the current value to the view.
     */
    private volatile boolean noRedPackage; //是否没有红包


    //没有红包时再次请求红包的间隔，单位毫秒
    private AtomicLong redPackageIntervalMillis = new AtomicLong(5000);

    //闲暇计数
    private int idleTickCount = 0;

    //当前的用户id
    private int currentUserId;

    /**
     * Keeps repeated start or stop calls from acting twice; startInsertTimerTask starts the timers
     * without setting it.
     */
    private boolean timersRunning = false;

    //红包轮询是否暂停
    private volatile boolean redPackagePaused = false;

    /**
     * The first entry of the latest non-empty red-package reply; later empty replies leave it
     * unchanged.
     */
    private Look4FriendsInfo redPackageInfo;

    public LookForFriendsPresenter(LookForFriendsView view) {
        this.view = view;

        //插入不同贴子的定时器，每2秒
        friendsTimer = new RepeatTimer(2 * 1000, -1, new RepeatTimer.TimerCallback() {
            @Override
            public boolean run() {
                if (insertEnabled) {
                    insertNextFriend();
                }

                // idleTickCount grows on every tick and is reset only when this refresh fires, so
                // after five ticks any tick with an empty queue requests five new posts. If
                // insertNextFriend emptied the queue and stopped the timer before five ticks had
                // passed, no refresh is requested here.
                if (++idleTickCount >= 5 && pendingFriends.size() == 0) {
                    refreshLookForFriends(currentUserId, 5);
                    idleTickCount = 0;
                }
                return true;
            }
        });

        friendsTimer.runInUIThread(true);

        redPackageTimer = new RepeatTimer(redPackageIntervalMillis.get(), -1, new RepeatTimer.TimerCallback() {
            @Override
            public boolean run() {
                getRedPackageData();
                return true;
            }
        });
        redPackageTimer.runInUIThread(true);

    }

    /**
     * 获取红包数据
     */
    public void getRedPackageData() {
        AppLogUtil.i("IndexPresenter","获取红包数据");
        // The timer stays stopped while the request is in flight, and the reply callbacks start it
        // again.
        redPackageTimer.stop();
        noRedPackage = true;
        // With 20 or fewer launches no request is sent and the timer stays stopped until a start
        // method runs; noRedPackage is already true.
        if (UserConfig2.getLaunchTimes() <= 20) {
            return;
        }
        BilinApi.getLook4FriendsBroadcastDataRedPackage(new ResponseCallback() {
            @Override
            public boolean onSuccess(String s) {
                AppLogUtil.i("IndexPresenter",s);
                try {
                    // Any parse error falls into the catch and the fallback interval is used; only
                    // the first post in the array is used.
                    List<Look4FriendsInfo> info = JSON.parseArray(s, Look4FriendsInfo.class);
                    if (info != null && info.size() > 0) {
                        noRedPackage = false;
                        redPackageInfo = info.get(0);
                        // Example: displaySeconds of 8 schedules the next poll 8000 ms later.
                        redPackageTimer.setmDelayMillis(redPackageInfo.getDisplaySeconds() * 1000);
                        // Goes straight to the view with isRedPackage true, bypassing
                        // pendingFriends.
                        dispatchInsert(redPackageInfo,true, noRedPackage);
                    } else {
                        redPackageTimer.setmDelayMillis(redPackageIntervalMillis.get());
                    }
                } catch (Exception e) {
                    redPackageTimer.setmDelayMillis(redPackageIntervalMillis.get());
                } finally {
                    // Restarts whether parsing succeeded, found nothing or threw, unless polling
                    // is paused. The last two fall back to the 5000 ms interval.
                    if (!redPackagePaused) {
                        redPackageTimer.start();
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String s) {
                // A failed request keeps whatever delay the previous reply set.
                if (!redPackagePaused) {
                    redPackageTimer.start();
                }
                return false;
            }
        }, currentUserId, 1);
    }

    /**
     * 启动轮询队列
     */
    public void startUpdateTimerTasks() {
        // Re-enables insertion and red-package restarts even when the timers are already running;
        // onVisibleTask relies on this.
        insertEnabled = true;
        redPackagePaused = false;
        if (!timersRunning) {
            timersRunning = true;
            friendsTimer.start();
            redPackageTimer.start();
        }
    }

    /**
     * 停止轮询队列
     */
    public void stopUpdateTimerTasks() {
        // Setting redPackagePaused stops a reply that is still in flight from restarting the
        // red-package timer.
        insertEnabled = false;
        redPackagePaused = true;
        if (timersRunning) {
            timersRunning = false;
            friendsTimer.stop();
            redPackageTimer.stop();
        }
    }

    /**
     * 定时插入
     *
     * @param enabled 是否需要
     */
    public void startInsertTimerTask(boolean enabled) {
        // Starts both timers unconditionally and leaves timersRunning unchanged. With enabled
        // false, the friends timer still ticks and counts idle ticks but inserts nothing.
        insertEnabled = enabled;
        redPackagePaused = false;
        friendsTimer.start();
        redPackageTimer.start();
    }

    /**
     * 插入一条数据
     */

    private void insertNextFriend() {
        synchronized (listLock) {
            // An empty queue stops both timers until a later reply or start call restarts them.
            if (CollectionUtil.empty(pendingFriends)) {
                friendsTimer.stop();
                redPackageTimer.stop();
                return;
            }

            // Takes the oldest queued post; a null entry is dropped without reaching the view.
            Look4FriendsInfo info = pendingFriends.remove(0);
            if (info != null) {
                dispatchInsert(info,false, noRedPackage);
            }
        }
    }

    /**
     * 分发帖子
     *
     * @param info 需要插入的帖子
     */
    private synchronized void dispatchInsert(final Look4FriendsInfo info, final boolean isRedPackage,final boolean noRedPackage) {
        view.insertAndRemoveItem(info,isRedPackage,noRedPackage);
    }

    /**
     * 设置数据来的方式
     */
    public void setDataFromRefresh(boolean dataFromRefresh) {
        this.dataFromRefresh = dataFromRefresh;
    }

    /**
     * 设置是否第一次加载
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * 下拉刷新
     */
    public void refreshLookForFriends(final int currentUserId, final int pageSize) {
        // The stored id is also used by the idle refresh and by red-package queries.
        this.currentUserId = currentUserId;
        dataFromRefresh = true;
        // Stopping here keeps posts from being inserted while the queue is being replaced;
        // handleFriendsList restarts the timer.
        friendsTimer.stop();
        BilinApi.getLook4FriendsBroadcastData(new ResultCallback<Look4FriendsParentInfo>(Look4FriendsParentInfo.class) {

            @Override
            protected boolean onSuccess(final Look4FriendsParentInfo info) {
                // Both outcomes also trigger a red-package fetch, which stops and reschedules that
                // timer.
                getRedPackageData();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        view.onLoadFinish();
                        // A null list becomes an empty one, so the refresh still clears the queue;
                        // a null info only ends loading and leaves the friends timer stopped.
                        if (info != null) {
                            List<Look4FriendsInfo> list = info.getFindFriendsBroadcastList();
                            handleFriendsList(list != null ? list : new ArrayList<Look4FriendsInfo>());
                        }
                    }
                };
                // View work runs on the main thread, directly if the callback is already there.
                if (TaskExecutor.isInMainThread()) {
                    runnable.run();
                } else {
                    TaskExecutor.postToMainThread(runnable);
                }


                return false;
            }

            @Override
            protected boolean onFail(String failedCode) {
                getRedPackageData();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        view.onLoadFinish();
                    }
                };
                if (TaskExecutor.isInMainThread()) {
                    runnable.run();
                } else {
                    TaskExecutor.postToMainThread(runnable);
                }
                return false;
            }
        }, currentUserId, pageSize);
    }
    /*
   加载更多（分页）
    */
    public void loadMoreLookForFriends(final int userId, final long time, int pageSize) {
        // friendsTimer is restarted by these callbacks when insertEnabled is set. These callbacks
        // call the view without switching to the main thread.
        dataFromRefresh = false;
        friendsTimer.stop();
        BilinApi.getLook4FriendsBroadcastPage(new ResultCallback<Look4FriendsParentInfo>(
                Look4FriendsParentInfo.class) {

            @Override
            protected boolean onSuccess(Look4FriendsParentInfo info) {
                view.onLoadFinish();
                if (insertEnabled) {
                    friendsTimer.start();
                }
                // A null reply only ends loading; an empty page tells the view there is no more
                // data.
                if (info != null) {
                    List<Look4FriendsInfo> list = info.getFindFriendsBroadcastList();
                    if (!CollectionUtil.empty(list)) {
                        handleFriendsList(list);
                    } else {
                        view.lookForFriendsNoMoreData();
                    }
                }

                return false;
            }

            @Override
            protected boolean onFail(String failedCode) {
                view.onLoadFinish();
                if (insertEnabled) {
                    friendsTimer.start();
                }
                return false;
            }
        }, userId, time, pageSize);
    }

    /**
     * 依据标记处理帖子队列
     *
     * @param list 查询到的帖子
     */
    private void handleFriendsList(final List<Look4FriendsInfo> list) {
        // Holds listLock through the view calls, so the timer cannot take from the queue while it
        // is being rebuilt.
        synchronized (listLock) {
            view.showLookForFriendsEmptyOrNot(CollectionUtil.empty(list));
            if (dataFromRefresh) {
                // Example: with 12 posts on the first refresh, the view receives a blank
                // placeholder plus posts 1 to 5, and posts 6 to 12 are queued.
                if (firstLoad) {
                    firstLoad = false;
                    List<Look4FriendsInfo> firstBatch = new ArrayList<>(list);
                    if (firstBatch.size() > 5) {
                        firstBatch = firstBatch.subList(0, 5);
                    }
                    // removeAll drops every entry equal to a shown post, so duplicates of those
                    // posts are not queued.
                    list.removeAll(firstBatch);
                    firstBatch.add(0, new Look4FriendsInfo());
                    view.requestLookForFriendsSuccess(firstBatch);
                }
                // Every refresh replaces the queue, discarding posts not yet inserted.
                pendingFriends.clear();
                pendingFriends.addAll(list);
                if (insertEnabled) {
                    friendsTimer.start();
                }
            } else {
                // Load-more pages bypass the queue and go straight to the view.
                if (CollectionUtil.empty(list)) {
                    return;
                }
                view.lookForFriendsAddData(list);
            }
        }
    }


    public void updateOnInvisibleTime() {
        // The stamp is static, so it is shared by every instance of this presenter.
        lastInvisibleTime = System.currentTimeMillis();
        stopUpdateTimerTasks();
    }
    /*
    可见函数
     */
    public void onVisibleTask() {
        startUpdateTimerTasks();
        // Example: hidden at 0 s and shown at 90 s, this calls doOnVisibleTask and resets the
        // stamp; shown at 30 s, it only restarts the timers.
        if (System.currentTimeMillis() - lastInvisibleTime > 60 * 1000) {
            lastInvisibleTime = System.currentTimeMillis();
            view.doOnVisibleTask();
        }
    }

    /**
     * 上报点击帖子
     */
    public void reportItemClick(int userId, long id, long liveUserId) {
        // Both callbacks return false without acting on the reply.
        BilinApi.reportBroadcastItemClick(new ResultCallback<String>(String.class) {
            @Override
            protected boolean onSuccess(String s) {
                return handleReportResult(s);
            }

            boolean handleReportResult(String event) {
                return false;
            }

            @Override
            protected boolean onFail(String failedCode) {
                return false;
            }
        }, userId, id, liveUserId);
    }

    /*
    销毁
     */
    public void onDestroy() {
        // Pausing first keeps an in-flight red-package reply from restarting its timer.
        redPackagePaused = true;
        friendsTimer.stop();
        redPackageTimer.stop();
    }
}
