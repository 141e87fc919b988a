/*
 * Shows the users the current user follows. It reads pages of 50 from the local FriendManager
 * store and asks MyAttentionLoader for server pages when the store has no more rows. The loader
 * reports back through the FriendListListener methods: a count, a page with a clearData flag that
 * decides replace or append, or a failure. The adapter and its load-more listener are built in
 * onAttach, before any view exists. Relation and remark-name notifications keep the visible list
 * and the per-user stored total in step, and that total feeds the host activity's title.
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

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.MeAttentionAdapter;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.ui.activity.AttentionActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.List;

/**
 * 我关注的用户列表
 */
public class FragmentMeAttention extends AbsBaseFragment implements MyAttentionLoader.FriendListListener {
    private FriendManager friendManager;
    private MeAttentionAdapter adapter;
    private MyAttentionLoader loader;
    private RelativeLayout noDataView;
    /**
     * Mirror of the stored count; updateTitle overwrites it from config on every call.
     */
    private int attentionCount;
    private View loadFailedView;
    /**
     * Cursor passed to the loader; 0 requests the first server page.
     */
    private long lastTimeStamp;
    /**
     * Built at construction with the user id current then, so a separate total is kept per user.
     */
    private String countConfigKey = "meAttentionTotalNum" + UserConfig2.getMyUserId();

    @Override
    public void onAttach(Activity activity) {
        AppLogUtil.i("FragmentMeAttention", "onAttach");
        super.onAttach(activity);
        updateTitle();
        loader = new MyAttentionLoader(this);
        friendManager = FriendManager.getInstance();
        adapter = new MeAttentionAdapter(activity);
        adapter.setLoading(true);

        adapter.setListener(new MeAttentionAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.setLoading(true);
                AppLogUtil.i("FragmentMeAttention", "滑动到底部，加载更多");
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the number of rows already listed, for example 50 after a full
                        // first page, with a limit of 50.
                        final List<Friend> list = friendManager.getMyFriends(5,
                                adapter.getDataSource().size(), 50L);
                        AppLogUtil.i("FragmentMeAttention", "查询数据库，myFriends" + list);
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A stored page is appended without changing hasMoreData. When
                                    // the store returns nothing, the loader is asked for the
                                    // server page after the adapter's last timestamp, along with
                                    // the current list size.
                                    if (list != null && list.size() != 0) {
                                        adapter.addData(list);
                                        adapter.notifyDataSetChanged();
                                        adapter.setLoading(false);
                                    } else {
                                        lastTimeStamp = adapter.getLastAttentionTimeStamp();
                                        loader.getMeAttentionListFromNet(lastTimeStamp, adapter.getDataSource().size());
                                    }
                                }
                            });
                    }
                });

            }
        });

        // Both listeners stay registered until onDetach.
        RelationStatusNotifier.registListener(relationListener);
        FriendObservers.addObserver(friendObserver);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        AppLogUtil.i("FragmentMeAttention", "onCreateView");
        updateTitle();
        View rootView = inflater.inflate(R.layout.fragment_me_attention, null);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        noDataView = (RelativeLayout) rootView.findViewById(R.id.rl_nodata_attention);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);

        loadFailedView = rootView.findViewById(R.id.load_failed);
        loadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from the first server page with a list size of 0.
                lastTimeStamp = 0L;
                loader.getMeAttentionListFromNet(lastTimeStamp, 0);
            }
        });

        // Reads the first stored page on the main thread.
        List<Friend> myFriends = friendManager.getMyFriends(5,
                0L, 50L);

        if (myFriends != null && myFriends.size() != 0) {
            adapter.setData(myFriends);
            adapter.notifyDataSetChanged();
            adapter.setLoading(true);
            AppLogUtil.i("FragmentMeAttention", "首次从数据库取出的数据" + myFriends.toString());
        } else {
            AppLogUtil.i("FragmentMeAttention", "首次从数据库取出的数据为null");
        }

        // The first server page is always requested, whether or not stored rows were shown; no
        // connectivity check is made here.
        lastTimeStamp = 0L;
        loader.getMeAttentionListFromNet(lastTimeStamp, 0);
        return rootView;
    }

    @Override
    public void onGetMyAttentionCount(int count) {
        // Persists the count and retitles only when it changes, for example when 8 is stored and 9
        // is reported.
        if (attentionCount != count) {
            attentionCount = count;

            ContextUtil.setIntConfig(countConfigKey, attentionCount);
            updateTitle();

        }
    }

    @Override
    public void onGetFriendListSuccess(List<Friend> list, boolean clearData) {
        // When clearData is true the list is replaced, otherwise it is appended; hasMoreData stays
        // true after any non-empty page.
        if (list != null && list.size() > 0) {
            // 若有数据，则隐藏无数据布局
            noDataView.setVisibility(View.INVISIBLE);// 有数据情况下，恒可见为
                                                     // invisible
            loadFailedView.setVisibility(View.GONE);

            if (clearData) {
                adapter.setData(list);
                adapter.setLoading(false);
                adapter.setHasMoreData(true);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setLoading(false);
                adapter.setHasMoreData(true);
                adapter.addData(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            AppLogUtil.i("FragmentMeAttention", "从网络获取的数据为null");
            // The no-data view shows only when a first page is empty and nothing is listed; an
            // empty later page just ends paging.
            if (clearData && adapter.getDataSource().size() == 0) {
                AppLogUtil.i("FragmentMeAttention", "首次加载，显示没数据的布局。");
                noDataView.setVisibility(View.VISIBLE);
                loadFailedView.setVisibility(View.GONE);
            } else {
                AppLogUtil.i("FragmentMeAttention", "非首次加载，notifyDataSetChanged");
                adapter.setLoading(false);
                adapter.setHasMoreData(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetFriendListFail(boolean clearData) {
        AppLogUtil.i("FragmentMeAttention", "访问网络失败");
        // Only a failed first load shows the retry view; every failure stops paging and flags the
        // load-more failure in the adapter.
        if (clearData) {
            loadFailedView.setVisibility(View.VISIBLE);// 访问失败，显示点击重新加载
            noDataView.setVisibility(View.INVISIBLE);
        }
        adapter.setHasMoreData(false);
        adapter.setLoading(false);
        adapter.setLoadMoreFailed(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored count, so changes made while the fragment was paused appear in the
        // title.
        updateTitle();
        RecordAgent.onPageResume("FragmentMeAttention");
    }

    @Override
    public void onPause() {
        super.onPause();
        RecordAgent.onPagePause("FragmentMeAttention");
    }

    @Override
    public void onDetach() {
        HttpPoster.cancelPendingRequest("FragmentMeAttention");
        RelationStatusNotifier.unregistListener(relationListener);
        FriendObservers.removeObserver(friendObserver);
        super.onDetach();
    }

    private void updateTitle() {
        attentionCount = ContextUtil.getIntConfig(countConfigKey, 0);
        // instanceof is false for null, so a missing or non-BaseActivity host skips the title
        // without throwing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitle(
                    "关注(" + AttentionActivity.getNum(attentionCount) + ")");
        }
    }

    /**
     * 关系变更
     */
    private RelationStatusNotifier.RelationStatusListener relationListener = new RelationStatusNotifier.RelationStatusListener() {

        @Override
        public void onStatusChanged(int userId, int newStatus) {
        }

        @Override
        public void onRelationChanged(int userId, int newRelation) {
            if (adapter == null) {
                return;
            }

            // -1 only redraws the list and returns before updateTitle.
            if (newRelation == -1) {
                adapter.notifyDataSetChanged();
                return;
            }

            // Any relation other than 5 or 1 removes the user, and 5 or 1 adds them. A removal
            // lowers the stored total by one.
            if (newRelation != 5
                    && newRelation != 1) {
                // The size is captured first so the stored total drops by one only if deleteFriend
                // actually shrank the list, and never below 0. For example, a stored 3 with the
                // user listed becomes 2.
                int sizeBefore = adapter.getDataSource().size();
                adapter.deleteFriend(userId);
                if (adapter.getDataSource().size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    loadFailedView.setVisibility(View.GONE);
                }
                if (adapter.getDataSource().size() < sizeBefore) {
                    attentionCount = Math.max(0, ContextUtil.getIntConfig(countConfigKey, 0) - 1);
                    ContextUtil.setIntConfig(countConfigKey, attentionCount);
                }
            }

            if (newRelation == 5
                    || newRelation == 1) {
                // The user is added only if the store returns them. The stored total is then set
                // to the listed size, so 50 loaded rows plus one gives 51 whatever the earlier
                // total was.
                Friend friend = FriendManager.getInstance().getMyFriend(userId);
                if (friend != null) {
                    adapter.addFriend(friend);
                    attentionCount = adapter.getDataSource().size();
                    ContextUtil.setIntConfig(countConfigKey, attentionCount);
                }
            }
            // Re-reads the stored total into attentionCount and retitles.
            updateTitle();

        }
    };

    private FriendObservers.FriendListener friendObserver = new FriendObservers.FriendListener() {

        @Override
        public void onFriendRemarkNameChanged(int userId, String remarkName) {
            if (adapter == null) {
                return;
            }
            adapter.changeFriend(userId, remarkName);
        }
    };

}
