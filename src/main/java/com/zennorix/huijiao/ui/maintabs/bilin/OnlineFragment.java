/*
 * Lists OnlineUser entries that an OnlinePresenter fetches, in a RecyclerView inside a
 * SmartRefreshLayout. replaceData decides whether requestOnLineDataSuccess replaces the list or
 * appends to it. Pull-to-refresh, filtering, refreshData and reaching the list's top set it to
 * true, and load-more sets it to false before requesting the next page. Pull-to-refresh works only
 * when newInstance was given true. A click opens either an audio live room or a user's homepage,
 * depending on the flag the adapter passes.
 */
package com.zennorix.huijiao.ui.maintabs.bilin;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.bilin.presenter.OnlinePresenter;
import com.zennorix.huijiao.ui.maintabs.bilin.presenter.OnlineView;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineAdapter;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUser;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.zennorix.support.CustomLinearLayoutManager;
import com.scrollablelayout.ScrollLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OnlineFragment extends BaseFragment implements OnlineView, ScrollLayoutHelper.ScrollableContainer {

    private RecyclerView recyclerView;
    private OnlineAdapter adapter;
    private OnlinePresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the fragment arguments in initView; false when no arguments were set.
     */
    private boolean enableRefresh = false;
    /**
     * Starts true, so the first response from initView replaces the empty list.
     */
    private boolean replaceData = true;

    public static OnlineFragment newInstance(boolean enableRefresh) {
        OnlineFragment onlineFragment = new OnlineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEnableRefresh", enableRefresh);
        onlineFragment.setArguments(bundle);
        return onlineFragment;
    }

    @Override
    public void initView(View parentView) {
        // getBoolean returns false for a missing key, so arguments without "isEnableRefresh" keep
        // pull-to-refresh off.
        enableRefresh = getArguments() != null && getArguments().getBoolean("isEnableRefresh");
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) parentView.findViewById(R.id.refresh_layout);
        presenter = new OnlinePresenter(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // Load-more is always enabled; pull-to-refresh depends on the argument.
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(true);
        // Over-scroll drag and bounce are turned off for the refresh layout.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));

        OnlineAdapter.OnItemClickListener listener = new OnlineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isAudioVideo, int id, boolean isHostVideo) {
                AppLogUtil.d("OnlineFragment", "onItemClick isLive:" + isAudioVideo + ",id:" + id + ";isHotDynamic:" + isHostVideo);
                if (isAudioVideo) {
                    skipToLiveRoom(id);
                } else {
                    skipToUserHomepage(id, isHostVideo);
                }
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the list can no longer scroll up, the next response replaces the data
                // instead of appending to it.
                if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {
                    //用户移动到 “顶部”时，刷新时需要替换掉数据
                    replaceData = true;
                }
            }
        });
        adapter = new OnlineAdapter(listener);
        recyclerView.setAdapter(adapter);
        // The first fetch is requested only after the adapter is attached, so
        // requestOnLineDataSuccess has an adapter to fill.
        presenter.refreshOnlineData();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                replaceData = true;
                presenter.refreshOnlineData();
                // The refresh animation ends after a 2000 ms delay, without waiting for the
                // presenter's response.
                refreshlayout.finishRefresh(2000);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                replaceData = false;
                // The load-more cursor is the last item's timestamp string, or "0" when there is
                // no last item.
                String timestamp = "0";
                if (adapter != null) {
                    OnlineUser onlineUser = adapter.getLastIndexData();
                    if (onlineUser != null) {
                        timestamp = onlineUser.getTimestamp();
                    }
                }
                presenter.loadMoreOnlineData(timestamp);
                // Like refresh, the load-more spinner ends after 2000 ms whether or not data has
                // come back.
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    private void skipToLiveRoom(final int hotlineId) {
        NavigationUtils.skip2AudioLiveRoom(getActivity(), hotlineId,
                1,
                LiveSrcStat.BILIN_TAB.toString());
    }

    private void skipToUserHomepage(int id, boolean isHostVideo) {
        // A homepage visit is reported only when the id differs from the logged-in user's id.
        if (id != UserConfig2.getMyUserIdInt()) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170003, new String[]{"" + id, StatisticsReporter.altTypeCode1});
        }
        NavigationUtils.skip2UserHomepage(getActivity(), id, isHostVideo, ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromUnknown.value());
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_online;
    }

    @Override
    public void unInitView() {

    }

    @Override
    public RecyclerView getScrollableView() {
        return recyclerView;
    }

    /**
     * 处理recyclerView的滚动
     *
     * @param currentScroll offset
     */
    public void processOnScroll(int currentScroll, int loadMoreScroll) {
        // While the parent's offset is below loadMoreScroll and the list is not at its top, the
        // list jumps back to its first item.
        if (currentScroll < loadMoreScroll && recyclerView != null && !ScrollLayoutHelper.isRecyclerViewTop(recyclerView)) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 在线筛选
     */
    public void refreshDataByFilterAction(int sex, int city) {
        // Filter results always replace the current list.
        replaceData = true;
        if (presenter != null) {
            presenter.refreshOnlineData(sex, city);
        }
    }


    public void refreshData() {
        replaceData = true;
        if (presenter != null) {
            presenter.refreshOnlineData();
        }
    }

    @Override
    public void complete() {
        // Forwards completion only when the parent fragment is a LoadFinishListener.
        if (getParentFragment() instanceof LoadFinishListener) {
            ((LoadFinishListener) getParentFragment()).onLoadFinish();
        }
    }

    @Override
    public void requestOnLineDataSuccess(List<OnlineUser> data) {
        //更新数据源
        if (replaceData) {
            adapter.setData(data);
            if (refreshLayout != null) {
                refreshLayout.resetNoMoreData();
            }
        } else {
            adapter.addData(data);
        }

    }

    @Override
    public void onLoadFinishWithNoMore() {
        // Marks paging finished, so the footer stops requesting pages until a replacing response
        // resets it.
        refreshLayout.finishLoadmoreWithNoMoreData();
    }
}
