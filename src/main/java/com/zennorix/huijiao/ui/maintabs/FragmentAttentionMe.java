/*
 * Shows the users who follow the current user, filling a ListView first from the local
 * FriendManager store and then from the server. Pages are keyed by a timestamp cursor. A cursor of
 * 0 asks for the first page, which is saved with a true flag and replaces the adapter contents.
 * The adapter's last timestamp asks for the next page, which is appended. Each successful reply is
 * saved, read back from the store and then shown. The follower count is kept in a per-user config
 * entry and feeds the host activity's title, and every request carries this fragment's tag so
 * onDetach can cancel it.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.AttentionMeAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.ui.activity.AttentionActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.List;

/**
 * 关注我的用户列表
 */
public class FragmentAttentionMe extends AbsBaseFragment {
    /**
     * Static, so the URL is built once when the class initialises and is shared by all instances.
     */
    private static final String attentionListUrl = ContextUtil.makeUrlAfterLogin("queryAttentionUserList.html");
    private FriendManager friendManager;
    private ListView listView;
    private AttentionMeAdapter adapter;
    /**
     * In-memory copy of the stored follower count; each reply is compared against it to decide
     * whether to persist the count and retitle.
     */
    private int attentionMeCount;
    private RelativeLayout noDataView;
    private View loadFailedView;
    /**
     * Evaluated when the fragment is constructed, so the key holds the user id current at that
     * moment; a separate count is kept per user.
     */
    private String countConfigKey = "attentionMeTotalNum" + UserConfig2.getMyUserId();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            refreshPage();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        AppLogUtil.i("FragmentAttentionMe", "onAttach");
        super.onAttach(activity);
        // Titles the activity with the stored count before any request completes.
        updateTitle();
        friendManager = FriendManager.getInstance();
        // Stays registered until onDetach; it can fire before onCreateView builds the adapter,
        // which is why the observer checks for null.
        FriendObservers.addObserver(friendObserver);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateTitle();

        View view = inflater.inflate(R.layout.fragment_attention_me, null);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        loadFailedView = view.findViewById(R.id.load_failed);
        loadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogUtil.i("FragmentAttentionMe", "getnet when click-fail");
                // Retry restarts from the first page.
                requestFromNet(0L);
            }
        });

        adapter = new AttentionMeAdapter(getActivity());

        adapter.setLoading(true);

        adapter.setListener(new AttentionMeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading is marked before switching threads. When connected, the worker requests
                // the next server page using the adapter's last timestamp as the cursor; otherwise
                // it pages through the local store.
                adapter.setLoading(true);
                AppLogUtil.i("FragmentAttentionMe", "滑动到底部，加载更多。");
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.checkNetworkConnection(false)) {
                            requestFromNet(adapter.getLastAttentionTimeStamp());
                        } else {
                            loadLocalFriends();
                        }
                    }
                });
            }
        });
        noDataView = (RelativeLayout) view.findViewById(R.id.rl_nodata_attention_me);
        // Reads the first stored page (cursor 0, limit 100) synchronously on the main thread.
        List<Friend> list = friendManager.getAttentionMeFriends(6,
                0L, 100L);
        AppLogUtil.i("FragmentAttentionMe", "create+ first size=" + list.size());
        listView.setAdapter(adapter);
        // With cached rows: when online, hasMoreData is false because the request below will
        // replace this page; offline it is true, so scrolling reaches loadLocalFriends.
        if (list.size() != 0) {
            if (ContextUtil.checkNetworkConnection(false)) {
                adapter.setHasMoreData(false);
            } else {
                adapter.setHasMoreData(true);
            }
            adapter.setData(list);
            adapter.setLoading(true);
            adapter.notifyDataSetChanged();
            refreshPage();
        }

        // When online, the first page is always fetched, even if cached rows were already shown.
        if (ContextUtil.checkNetworkConnection(false)) {
            requestFromNet(0L);
        }
        return view;
    }

    private void loadLocalFriends() {
        // Runs the query on the calling thread, using the adapter's last timestamp as the cursor
        // and a limit of 100, then applies the result on the main thread.
        final List<Friend> list = friendManager.getAttentionMeFriends(6,
                adapter.getLastAttentionTimeStamp(), 100L);
        AppLogUtil.i("FragmentAttentionMe", "查询数据库结果 " + list.size());
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty result keeps hasMoreData true, so a later scroll tries the next
                // stored page; an empty one ends paging and hides both the no-data and failure
                // views.
                if (list != null && list.size() != 0) {
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                    adapter.setHasMoreData(true);
                    adapter.setLoading(false);
                } else {
                    noDataView.setVisibility(View.GONE);
                    loadFailedView.setVisibility(View.GONE);
                    adapter.setLoading(false);
                    adapter.setHasMoreData(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RecordAgent.onPageResume("FragmentAttentionMe");
    }

    @Override
    public void onPause() {
        super.onPause();
        RecordAgent.onPagePause("FragmentAttentionMe");
    }

    @Override
    public void onDetach() {
        // Cancels pending requests by the same tag that requestFromNet posts with, before
        // unregistering the observer.
        HttpPoster.cancelPendingRequest("FragmentAttentionMe");
        FriendObservers.removeObserver(friendObserver);
        super.onDetach();
    }

    private void requestFromNet(long lastTimeStamp) {
        // 无网络时，不访问网络
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        AttentionMeResponseCallback callback = new AttentionMeResponseCallback();
        // The callback keeps the cursor it was sent with; that cursor later decides between
        // replacing and appending.
        callback.setTheLastAttentionTimeStamp(lastTimeStamp);
        AppLogUtil.i("FragmentAttentionMe", "请求网络，请求时间戳:" + lastTimeStamp);
        new HttpPoster();
        // Posted at low priority under the tag that onDetach cancels; the body carries the cursor
        // as timestamp and a fixed type of 2.
        HttpPoster.post(callback, attentionListUrl,
                null, false,
                "FragmentAttentionMe", Request.Priority.LOW,
                "timestamp", Long.valueOf(lastTimeStamp),
                "type", Integer.valueOf(2));
    }

    private void updateTitle() {
        try {
            // A null activity or a host that is not a BaseActivity raises an exception that is
            // caught and only printed, leaving the title unchanged.
            attentionMeCount = ContextUtil.getIntConfig(countConfigKey, 0);
            ((BaseActivity) getActivity()).setTitle(
                    "粉丝(" + AttentionActivity.getNum(attentionMeCount) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示禁止关注提示
     */
    private void showForbidHint() {
        // Runs on the UI thread. The activity is null-checked because the fragment may have
        // detached by then, and it must be an AttentionActivity or the cast throws.
        RepeatTimer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AttentionActivity attentionActivity = (AttentionActivity) getActivity();
                if (attentionActivity != null) {
                    attentionActivity.showHint();
                }
            }
        });
    }

    private void refreshPage() {
    }

    private FriendObservers.FriendListener friendObserver = new FriendObservers.FriendListener() {

        @Override
        public void onFriendRemarkNameChanged(int userId, String remarkName) {
            // The adapter is created in onCreateView, which runs after onAttach has registered
            // this observer.
            if (adapter == null) {
                return;
            }
            adapter.changeFriend(userId, remarkName);
        }
    };

    /**
     * “关注我”，接口解析类。
     */
    class AttentionMeResponseCallback extends ResponseCallback {
        /**
         * 上次加载“关注我”列表的时间戳。
         */
        private long lastAttentionTimeStamp;

        /**
         * Must be set before posting; 0 marks a first-page request.
         */
        public void setTheLastAttentionTimeStamp(long time) {
            lastAttentionTimeStamp = time;
        }

        @Override
        public boolean onSuccess(String response) {
            AppLogUtil.i("FragmentAttentionMe", "onSuccess");

            // Calls the base fragment's setTitle(String), which writes only to titleView and skips
            // when it is null; this is separate from the activity title set by updateTitle.
            FragmentAttentionMe.this.setTitle("粉丝");

            parseResponse(response);
            return false;
        }

        private void parseResponse(String response) {
            AppLogUtil.i("FragmentAttentionMe", "加载完成:" + System.currentTimeMillis());
            // A null or blank reply updates nothing, leaving the adapter in its loading state.
            if (response != null && response.trim().length() > 0) {
                final JSONObject json = JSON.parseObject(response);
                // 保存最新“关注我”的时间戳
                if (json.containsKey("newestAttentionMeTimestamp")) {
                    long newTimestamp = json.getLongValue("newestAttentionMeTimestamp");
                    // Only a positive timestamp is stored, under a per-user lastReadTime key.
                    if (newTimestamp > 0) {
                        ContextUtil.setLongConfig("lastReadTime" + UserConfig2.getMyUserId(), newTimestamp);
                    }
                }
                AppLogUtil.i("FragmentAttentionMe", "解析完成:" + System.currentTimeMillis());
                // A reply without the key keeps the stored count.
                final int countOfAttentionMe = json.containsKey("CountOfAttentionMe")
                        ? json.getIntValue("CountOfAttentionMe") : attentionMeCount;
                // getIntValue yields 0 when the key is absent, so the hint shows only for an
                // explicit 1.
                int showForbidHint = json.getIntValue("showForbidHint");
                AppLogUtil.i("FragmentAttentionMe", "jsonObject＝" + json.toString());
                AppLogUtil.i("FragmentAttentionMe", "showForbidHint＝" + showForbidHint);
                if (showForbidHint == 1) {
                    AppLogUtil.i("FragmentAttentionMe", "showForbidHint＝" + showForbidHint);
                    showForbidHint();
                }
                // Example: stored 10 and the reply says 12, so 12 is saved and the title is
                // rebuilt; equal values skip the write.
                if (attentionMeCount != countOfAttentionMe) {
                    attentionMeCount = countOfAttentionMe;
                    ContextUtil.setIntConfig(countConfigKey, attentionMeCount);
                    updateTitle();
                }
                // 保存最新的 “关注我的”用户列表

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing, saving and the read-back all run off the main thread.
                        final List<Friend> attentionMeFriends = JSON
                                .parseArray(json.getString("AttentionMe"),
                                        Friend.class);
                        AppLogUtil.i("FragmentAttentionMe",
                                "保存开始:"
                                        + System.currentTimeMillis() +
                                        "/size=" + attentionMeFriends.size()
                                );
                        // The third argument is true only for a first-page reply (cursor 0) and
                        // false for later pages.
                        if (lastAttentionTimeStamp == 0) {
                            FriendManager.saveAttentionMeFriends(attentionMeFriends, 6, true);
                        } else {
                            FriendManager.saveAttentionMeFriends(attentionMeFriends, 6, false);
                        }
                        // The page that is shown is read back from the store from the same cursor
                        // with limit 100, not taken directly from the reply.
                        final List<Friend> list = friendManager.getAttentionMeFriends(
                                6, lastAttentionTimeStamp, 100L);
                        AppLogUtil.i("FragmentAttentionMe", "保存完成:" + System.currentTimeMillis());
                        AppLogUtil.i("FragmentAttentionMe", "查询完成:" + System.currentTimeMillis());
                        // 更新列表
                        if (getActivity() == null || getActivity().isFinishing()) {
                            // Stops when the fragment has lost its activity or the activity is
                            // finishing, since the UI update below runs through it.
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 更新UI
                                if (list != null && list.size() > 0) {
                                    // Cursor 0 replaces the adapter contents; any other cursor
                                    // appends. For example, cursor T taken from the last listed
                                    // row adds the stored rows after it.
                                    if (lastAttentionTimeStamp == 0) {
                                        AppLogUtil.i("FragmentAttentionMe", "首次加载");
                                        adapter.setData(list);
                                        adapter.setLoading(false);
                                        adapter.setHasMoreData(true);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        AppLogUtil.i("FragmentAttentionMe", "非首次加载");
                                        adapter.setHasMoreData(true);
                                        adapter.setLoading(false);
                                        adapter.addData(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // With no rows, the in-memory count becomes the number of rows
                                    // already listed; this value is not persisted.
                                    attentionMeCount = adapter.getDataSource().size();
                                    AppLogUtil.i("FragmentAttentionMe", "没数据，请求时间戳。" + lastAttentionTimeStamp);
                                    // The no-data view appears only for an empty first page with
                                    // nothing listed; otherwise paging simply ends.
                                    if (lastAttentionTimeStamp == 0 && adapter.getDataSource().size() == 0) {
                                        noDataView.setVisibility(View.VISIBLE);
                                        loadFailedView.setVisibility(View.GONE);
                                    } else {
                                        noDataView.setVisibility(View.GONE);
                                        loadFailedView.setVisibility(View.GONE);
                                        adapter.setLoading(false);
                                        adapter.setHasMoreData(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                refreshPage();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public boolean onFail(String response) {
            AppLogUtil.i("FragmentAttentionMe", "onFail response" + response);
            // On failure, the list falls back to the next page from the local store.
            loadLocalFriends();
            return false;
        }
    }
}
