/*
 * Shows a paged list of the audience currently online in a hotline room, where more pages load
 * only through pull-up load-more. The activity builds its views, reads the total count from the
 * intent, attaches an AudienceOnlinePresenterImpl and asks for page 1. The presenter answers
 * through AudienceOnlineView on the main thread, and the activity hands each batch to
 * AudienceOnlineAdapter: the first batch replaces the list and later batches are appended. A state
 * flag blocks overlapping load-more requests until onLoadFinish clears it, and an EventBus
 * listener toggles a no-network banner for as long as the activity lives.
 */
package com.zennorix.huijiao.hotline.room.audienceonline;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bilin.Push.UserInfo2;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.network.NetworkChangeEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceOnlineActivity extends BaseActivity implements AudienceOnlineView {
    /**
     * True until the first load-more gesture, so the first batch replaces the adapter contents and
     * every later batch is appended.
     */
    private boolean isRefreshing = true;
    /**
     * 0 means idle and 2 means a page request is in flight; load-more starts only from 0, and
     * onLoadFinish sets it back.
     */
    private int loadState = 0;
    /**
     * Page size, read from config key perNum with a default of 40; it is used only to derive
     * totalPages.
     */
    private int perPage = 0;
    /**
     * Total audience count, taken from the intent extra key_total_num, or 0 when that extra is
     * absent.
     */
    private int totalNum = 0;
    /**
     * One-based page number sent to the presenter; totalPages is its upper bound.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    private AudienceOnlineAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private View netStatusView;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy.
     */
    private AudienceOnlineActivity.NetworkChangeListener networkListener;

    @Nullable
    private AudienceOnlinePresenter presenter;
    /**
     * Weak reference used as the context when opening a user homepage.
     */
    private WeakReference<Context> contextRef;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_audience);

        contextRef = new WeakReference<Context>(this);

        // Views must exist before the network check below touches netStatusView.
        initViews();

        // Must run before totalPages is computed, because it fills totalNum, and before
        // requestOnlineData, because it creates the presenter.
        initData();

        if (NetworkUtil.isNetworkOn()) {
            netStatusView.setVisibility(View.GONE);
        } else {
            netStatusView.setVisibility(View.VISIBLE);
        }

        networkListener = new AudienceOnlineActivity.NetworkChangeListener();
        EventBusHelper.getInstance().regist(networkListener);

        perPage = ContextUtil.getIntConfig("perNum", 40);

        currentPage = 1;
        // Ceiling division: with totalNum 85 and perPage 40, 85 % 40 is 5, so totalPages is 2 + 1
        // = 3; with 80 it is exactly 2. A totalNum of 0 gives 0 pages, yet page 1 is still
        // requested below.
        totalPages = (totalNum % perPage == 0) ? (totalNum / perPage) : (totalNum / perPage + 1);

        requestOnlineData();
    }

    @Override
    public void setOnlineList(List<UserInfo2> userInfo2s) {
        if (isRefreshing) {
            adapter.setData(userInfo2s);
        } else {
            adapter.addData(userInfo2s);
        }
    }

    @Override
    public void onLoadFinish() {
        // Clearing loadState here is what lets the next load-more start; both finish calls are
        // made so whichever indicator is running stops.
        loadState = 0;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadFinishWithNoMore() {
        // Stops only the load-more indicator; the no-more branch in onLoadMore resets loadState
        // itself before calling this.
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching clears the presenter's view, so callbacks that arrive after destruction do not
        // touch this activity.
        if (presenter != null) {
            presenter.detachView();
        }

        if (networkListener != null)
            EventBusHelper.getInstance().unregist(networkListener);
    }

    /**
     * Receives network events on the main thread. Connecting hides the banner; disconnecting shows
     * it and stops any running refresh or load-more indicator. Other states leave the views alone.
     */
    public class NetworkChangeListener {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnNetworkChangeEvent(NetworkChangeEvent event) {
            if (event.getNetState() == NetworkChangeEvent.STATE_CONNECTED) {
                netStatusView.setVisibility(View.GONE);
            } else if (event.getNetState() == NetworkChangeEvent.STATE_DISCONNECTED) {
                netStatusView.setVisibility(View.VISIBLE);

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }
        }
    }

    private void initViews() {
        initTitle();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.online_more_refresh_layout);
        // Pull-to-refresh is disabled and its header hidden, so pull-up load-more is the only
        // gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.getRefreshHeader().getView().setVisibility(View.GONE);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ignores the gesture while a request is in flight, so one page is never requested
                // twice.
                if (loadState == 0) {
                    isRefreshing = false;
                    loadState = 2;
                    //获取当前最后一个index
                    UserInfo2 userInfo2 = null;
                    if (adapter != null) {
                        userInfo2 = adapter.getLastIndexData();
                    }
                    // The page is advanced before the bound check. At currentPage 3 with
                    // totalPages 3 it becomes 4, fails the check and is rolled back, so the next
                    // attempt tests page 4 again.
                    currentPage ++;

                    AppLogUtil.debug(LISTTAG, "onLoadMore");

                    if (currentPage <= totalPages) {
                        requestOnlineData();
                    } else {
                        currentPage--;
                        loadState = 0;
                        onLoadFinishWithNoMore();
                    }
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.online_more_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Row taps are routed to openUserHomepage.
        AudienceOnlineAdapter.ItemClickListener clickListener = new AudienceOnlineAdapter.ItemClickListener() {
            @Override
            public void onItemClick(long userId, boolean isFromFeeds) {
                openUserHomepage(userId, isFromFeeds);
            }
        };
        adapter = new AudienceOnlineAdapter(clickListener);
        recyclerView.setAdapter(adapter);

        netStatusView = findViewById(R.id.tv_net_status);
    }

    private void initTitle() {
        String titleStr = getString(R.string.audience_online_title);
        setTitle(titleStr);
    }

    private void initData() {

        totalNum = getIntent().getIntExtra("key_total_num", 0);

        presenter = new AudienceOnlinePresenterImpl();
        presenter.attachView(this);
    }

    private void requestOnlineData() {
        if (presenter != null) {
            presenter.loadOnlineData(currentPage, false);
        }
    }

    private void openUserHomepage(long userId, boolean isFromFeeds) {
        // Tapping any profile other than the user's own is reported as a statistics event carrying
        // that user id. Navigation follows in either case as long as the context is still
        // reachable.
        if (userId != UserConfig2.getMyUserIdInt())
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code_10170003, new String[]{userId + "", StatisticsReporter.altTypeCode4});
        if (contextRef.get() != null) {
            // The id is narrowed to int for the navigation call.
            NavigationUtils.skip2UserHomepage(contextRef.get(), (int) userId, isFromFeeds,
                    ContextUtil.BLReportSource.BLReportSourcePersonalHomepageFromRecentOnline.value(), true);
        }
    }

    private final String LISTTAG = "AudienceOnlineActivity";
}
