/*
 * Drives the online-users tab. It sets up a load-more list, asks OnlinePresenter for pages of 20
 * users, feeds the results to OnlineAdapter, and opens a live room or a user homepage on tap. A
 * refresh starts from timestamp "0", and each load-more sends the last row's timestamp as the
 * cursor. The refreshing flag lets only one request run at a time and is cleared in onLoadFinish,
 * so the presenter must call that after each request. isFirstPage decides whether the next
 * setOnlineList replaces the list or appends to it.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.maintabs.base.BaseTabPage;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.LiveSrcStat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class OnlineTabFragment extends BaseTabPage implements OnlineView{
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private OnlinePresenter presenter;
    private OnlineAdapter adapter;

    /**
     * Paging cursor; "0" asks for the first page.
     */
    private String lastTimestamp = "0";
    /**
     * True when the next result replaces the list rather than being appended.
     */
    private boolean isFirstPage = true;
    /**
     * City filter sent to the presenter; it stays 0 until set from the profile or the filter
     * window.
     */
    private int cityCode;
    private int sexMode;

    public OnlineTabFragment(@NonNull View rootView, @NonNull LoadFinishListener listener) {
        super(rootView, listener);
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Pull-to-refresh is off; only loading more at the bottom is enabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLoadMoreData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        OnlineAdapter.OnItemClickListener onItemClickListener = new OnlineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isLive, int id, boolean isHotDynamic) {
                AppLogUtil.d("OnlineModule", "onItemClick isLive:" + isLive + ",id:" + id + ";isHotDynamic:" + isHotDynamic);
                if(isLive) {
                    openLiveRoom(id);
                } else {
                    openHomepage(id, isHotDynamic);
                }
            }
        };

        // Reaching the top while no load is running marks the next result as a first page. A
        // pending load-more result is still appended.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (null != recyclerView && !refreshing && !recyclerView.canScrollVertically(-1)) {
                    isFirstPage = true;
                }
            }
        });

        adapter = new OnlineAdapter(onItemClickListener);
        recyclerView.setAdapter(adapter);

        // The presenter must be attached and the filter loaded before refreshData sends the first
        // request.
        initPresenter();
        loadFilterConditions();
        refreshData();
    }

    @Override
    public void refreshData() {
        // A request already in flight makes this a no-op, so a filter change made meanwhile is
        // used only by the next load.
        if(refreshing) {
            return;
        }
        refreshing = true;

        isFirstPage = true;
        lastTimestamp = "0";
        AppLogUtil.d("OnlineModule", "refreshData");
        presenter.loadOnlineData(sexMode, cityCode, lastTimestamp, 20);
    }

    public void refreshLoadMoreData() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        isFirstPage = false;

        if (adapter != null) {
            // If the adapter has no rows, the previous cursor is sent again.
            OnlineUser onlineUser = adapter.getLastIndexData();
            if (onlineUser != null) {
                lastTimestamp = onlineUser.getTimestamp();
            }
        }

        AppLogUtil.d("OnlineModule", "refreshLoadMoreData " + lastTimestamp);
        presenter.loadOnlineData(sexMode, cityCode, lastTimestamp, 20);
    }

    @Override
    public void release() {
        AppLogUtil.d("OnlineModule", "release");
        presenter.detachView();
    }

    @Override
    public void onStopView() {
        AppLogUtil.d("OnlineModule", "onStopView");
        presenter.onStopView();
    }

    @Override
    public void onResumeView() {
        AppLogUtil.d("OnlineModule", "onResumeView");
        // When the presenter asks for a refresh, the list reloads from the first page and jumps
        // back to the top.
        if(presenter.isNeedRefresh()) {
            refreshData();
            recyclerView.scrollToPosition(0);
        }
        presenter.onResumeView();
    }

    @Override
    public void setOnlineList(List<OnlineUser> data) {
        if (adapter != null) {
            // First pages replace the rows and re-enable load-more after an earlier no-more-data
            // state.
            if (isFirstPage) {
                adapter.setData(data);
                if (refreshLayout != null) {
                    refreshLayout.resetNoMoreData();
                }
            } else {
                adapter.addData(data);
            }
        }
    }

    @Override
    public void onLoadFinish() {
        AppLogUtil.d("OnlineModule", "onLoadFinish");
        // Clearing refreshing here is what allows the next refresh or load-more.
        refreshing = false;
        if(refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }
        listener.onLoadFinish();
    }

    @Override
    public void onLoadFinishWithNoMore() {
        if(refreshLayout != null) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    private void initPresenter() {
        presenter = new OnlinePresenterImpl();
        presenter.attachView(this);
    }

    private void openLiveRoom(int liveId) {
        NavigationUtils.skip2AudioLiveRoom(rootView.getContext(), liveId, 1, LiveSrcStat.BILIN_TAB.toString());
    }

    private void openHomepage(int userId, boolean isHotDynamic) {
        // The statistics event is reported only when opening another user's homepage.
        if (userId != UserConfig2.getMyUserIdInt()) {
            StatisticsReporter.reportTimesEvent(
                    StatisticsReporter.code10170003,
                    new String[]{userId + "", StatisticsReporter.altTypeCode1});
        }
        NavigationUtils.skip2UserHomepage(rootView.getContext(),
                userId,
                isHotDynamic,
                ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromUnknown.value());
    }

    /**
     * Only the sex filter is read from preferences, with the same opposite-sex default as the
     * filter window. cityCode is set from the profile city when a user is logged in.
     */
    private void loadFilterConditions() {
        SharedPreferences sharedPreferenceEditor = ContextUtil.getSP();
        String myUserId = UserConfig2.getMyUserId();
        int defaultSex = -1;

        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            //表示搜的是异性
            defaultSex = "1".equals(String.valueOf(user.getSex())) ? 0 : 1;
            cityCode = CityUtil.getLocationMsgForCity(user.getCity());
        }

        sexMode = sharedPreferenceEditor.getInt(myUserId + "CONDITION_SEX_MODE", defaultSex);
    }

    /**
     * Takes the values reported by the filter window's onFilter and reloads from the first page.
     */
    public void refreshDataByFilterAction(int sexMode, int cityCode) {
        this.cityCode = cityCode;
        this.sexMode = sexMode;
        refreshData();
    }
}
