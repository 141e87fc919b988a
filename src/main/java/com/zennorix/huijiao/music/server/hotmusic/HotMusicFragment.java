/*
 * Shows the paged hot-music list and lets the user download or play its items. refresh asks
 * HotMusicPresenter for start id "0", and loadMore passes the id returned with the previous page.
 * Results arrive in setHotMusicListData or loadHotMusicListDataFail. Taps forwarded by
 * LiveMusicListAdapter either start a download through the presenter or drive MusicPlayerManager,
 * and download callbacks and event-bus player events copy new state into the matching row.
 * initView builds the views, attaches the presenter and registers the subscriber, unInitView
 * undoes this, and loadData starts the first refresh.
 */
package com.zennorix.huijiao.music.server.hotmusic;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.FailedViewHolder;
import com.zennorix.huijiao.music.result.MusicResult;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.server.LiveMusicListAdapter;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.support.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotMusicFragment extends BaseFragment implements HotMusicView {

    private View searchBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FailedViewHolder emptyStateView;

    private LiveMusicListAdapter adapter;
    private HotMusicPresenter presenter;

    /**
     * isLoading blocks a second request until finishRefreshing clears it; isRefreshing tells
     * showMusicList whether the finished request replaces the list or appends to it.
     */
    private boolean isRefreshing = false, isLoading = false;
    // "-1"无更多数据,需要显示"没有更多了",其他数值"0"表示下拉刷新
    private String listId;
    /**
     * Non-null exactly while registered, so repeated register or unregister calls each take effect
     * at most once.
     */
    private MusicEventSubscriber eventSubscriber;

    private LiveMusicListAdapter.MusicActionListener musicActionListener = new LiveMusicListAdapter.MusicActionListener() {
        @Override
        public void playMusic(LocalMusicInfo musicInfo) {
            // Items not yet downloaded need a network connection and go to the presenter for
            // download, downloaded ones are played, items still downloading only get a toast, and
            // any other state is ignored.
            final int state = musicInfo.getState();
            AppLogUtil.debug("music-HotMusicFragment", "playMusic state:" + state);
            switch (state) {
                // not downloaded
                case -1:
                case 0:
                    if (!NetworkUtil.isNetworkOn()) {
                        if (isVisible()) {
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        }
                        return;
                    }
                    presenter.downloadMusic(getContext(), musicInfo);
                    break;
                // downloaded
                case 2:
                    playMusicToChannel(musicInfo);
                    break;
                // downloading
                case 1:
                    if (isVisible()) {
                        ToastUtils.showToast("正在下载，请稍后重试");
                    }
                    break;
            }
        }

        @Override
        public void stopMusic(LocalMusicInfo musicInfo) {
            // Reached when the tapped row is the current track in player state 3 or 1, following
            // the adapter's rule.
            pauseMusic(musicInfo);
        }

        @Override
        public void deleteMusic(LocalMusicInfo musicInfo) {
            AppLogUtil.debug("music-HotMusicFragment", "deleteMusic musicId:" + musicInfo.getId());
        }
    };

    public static HotMusicFragment instance() {
        return new HotMusicFragment();
    }

    @Override
    protected void loadData() {
        super.loadData();
        AppLogUtil.debug("music-HotMusicFragment", "onFragmentFirstVisible:");
        // 开始加载数据
        if (!NetworkUtil.isNetworkOn()) {
            if (isVisible()) {
                ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
            }
            return;
        }

        refresh();
    }

    private void onPreInitView() {

    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_music;
    }


    @Override
    public void initView(View view) {
        onPreInitView();
        initSearchBar(view);
        initRefreshLayout(view);
        initRecyclerView(view);
        initEmptyView(view);
        initPresenter();
        // Registered last, after the adapter that its handlers update has been created.
        registerEventBus();
    }

    @Override
    public void unInitView() {
        releaseEmptyView();
        detachPresenter();
        unregisterEventBus();
    }

    @Override
    public void loadHotMusicListDataFail(String error) {
        // Only stops the spinners; existing rows stay, and the empty view appears only when the
        // adapter has none, so a failed load-more keeps what was shown.
        finishRefreshing();
        showEmptyIfNoData();
    }

    @Override
    public void setHotMusicListData(List<LocalMusicInfo> list, String nextId) {
        // Stored before finishRefreshing so updateNoMoreData sees the new cursor; a value of "-1"
        // ends paging.
        this.listId = nextId;
        finishRefreshing();
        showMusicList(list);
    }

    @Override
    public void downloadFailed(LocalMusicInfo musicInfo, String errorMessage) {
        AppLogUtil.info("music-HotMusicFragment", "downloadFailed musicId:" + musicInfo.getId() + ";error:" + errorMessage);
        if (isVisible()) {
            ToastUtils.showToast("下载出错");
        }
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadProgress(LocalMusicInfo musicInfo) {
        // Progress updates are dropped while the list scrolls, so rows are not rebound mid-scroll;
        // the next progress or the finish callback brings the row up to date.
        if (recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadFinish(LocalMusicInfo musicInfo) {
        AppLogUtil.info("music-HotMusicFragment", "downloadFinish musicId:" + musicInfo.getId());
        updateMusicItem(musicInfo);
    }

    private void initSearchBar(View view) {
        searchBar = view.findViewById(com.bili.baseall.R.id.search_bar);
        searchBar.setVisibility(View.VISIBLE);

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps only toast, and only while the fragment is visible; the search
                // screen opens only when online.
                if (!NetworkUtil.isNetworkOn()) {
                    if (isVisible()) {
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }
                    return;
                }
                NavigationUtils.toSearchMusicActivity(new WeakReference<>(view.getContext()));
            }
        });
    }

    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.smartrefreshlayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetworkOn()) {
                    if (isVisible()) {
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }
                    // Even an offline pull calls finishRefreshing, which stops the spinner and
                    // clears isLoading.
                    finishRefreshing();
                    return;
                }
                // 上拉加载
                loadMore();
                // Ends the load-more animation after 5000 ms unless a response has already ended
                // it through finishRefreshing.
                HotMusicFragment.this.refreshLayout.finishLoadmore(5000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetworkOn()) {
                    if (isVisible()) {
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }
                    finishRefreshing();
                    return;
                }
                // 下拉刷新
                refresh();
                HotMusicFragment.this.refreshLayout.finishRefresh(5000);
            }
        });
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.music_recycler_view);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        // Makes the layout manager recycle its rows when the RecyclerView is detached from the
        // window, so their holders can be reused.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveMusicListAdapter(musicActionListener);
        recyclerView.setAdapter(adapter);
    }

    private void registerEventBus() {
        if (eventSubscriber == null) {
            eventSubscriber = new MusicEventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
            eventSubscriber = null;
        }
    }

    private void initPresenter() {
        // HotMusicPresenter2 is the implementation used, with this fragment attached as its view.
        presenter = new HotMusicPresenter2();
        presenter.attachView(this);
    }

    private void detachPresenter() {
        presenter.detachView();
    }


    private void finishRefreshing() {
        // isRefreshing is left unchanged, because showMusicList, called right after this in
        // setHotMusicListData, needs it to choose between replacing and appending.
        isLoading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        updateNoMoreData();
    }

    private void loadMore() {
        // Ignored while a request is running; otherwise asks for the page after listId, which is
        // still null if no page has arrived yet.
        if (isLoading) {
            return;
        }
        isRefreshing = false;
        isLoading = true;
        presenter.loadHotMusicListData(listId);
    }

    private void refresh() {
        if (isLoading) {
            return;
        }
        // Always restarts from "0", the first page.
        isRefreshing = true;
        isLoading = true;
        presenter.loadHotMusicListData("0");
    }


    private void updateNoMoreData() {
        // Only "-1" switches the footer to no-more-data; any other id leaves load-more enabled.
        if ("-1".equals(listId)) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    private void showMusicList(List<LocalMusicInfo> list) {
        // A refresh with no rows keeps the current rows and shows the empty view only if there are
        // none; a refresh with rows replaces the list.
        if (isRefreshing) {
            if (CollectionUtil.empty(list)) {
                showEmptyIfNoData();
            } else {
                adapter.setData(list);
                hideEmptyView();
            }
        } else {
            appendMusicList(list);
        }
    }

    private void appendMusicList(@Nullable List<LocalMusicInfo> list) {
        // Empty pages are dropped so they don't hide the empty view while adding nothing.
        if (CollectionUtil.empty(list)) {
            return;
        }
        adapter.addData(list);
        hideEmptyView();
    }

    private void initEmptyView(View view) {
        emptyStateView = new FailedViewHolder(view);
        configEmptyView();
    }

    private void releaseEmptyView() {
        emptyStateView.release();
    }

    private void configEmptyView() {
        emptyStateView.setColorTips1(R.color.color_9d9d9d);
        emptyStateView.setColorTips2(R.color.color_9d9d9d);
        emptyStateView.hideFailedWhale();
        emptyStateView.setTips1(R.string.hot_music_null_tips1);
        emptyStateView.setTips2(R.string.hot_music_null_tips2);
    }

    private void showEmptyView() {
        // The empty view and the list are shown alternately: showing one hides the other.
        emptyStateView.showNoDataView();
        recyclerView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyStateView.hideNoDataView();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmptyIfNoData() {
        if (adapter.getItemCount() <= 0) {
            showEmptyView();
        }
    }

    private void updateMusicItem(@Nullable LocalMusicInfo musicInfo) {
        // Finds the adapter's own row by id and copies state, progress and local path into it,
        // since the incoming object need not be the one in the list. With row ids 7, 9 and 12 and
        // an incoming id of 9, index 1 is updated and only notifyItemChanged(1) runs; a null item
        // or an unknown id changes nothing.
        if (musicInfo == null) {
            return;
        }
        final List<LocalMusicInfo> list = adapter.getData();
        if (CollectionUtil.empty(list)) {
            return;
        }
        final int size = list.size();
        int pos = -1;
        final long ifId = musicInfo.getId();
        for (int i = 0; i < size; i++) {
            LocalMusicInfo mi = list.get(i);
            if (mi != null && mi.getId() == ifId) {
                pos = i;
                mi.setState(musicInfo.getState());
                mi.setProgress(musicInfo.getProgress());
                mi.setLocalPath(musicInfo.getLocalPath());
                break;
            }
        }

        if (pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    private void playMusicToChannel(LocalMusicInfo musicInfo) {
        AppLogUtil.info("music-HotMusicFragment", "playMusic2Channel musicId:" + musicInfo.getId());
        // The same track in player state 2 is resumed; any other state, a different track or no
        // current track starts playback through playMusic.
        final LocalMusicInfo currentMusicInfo = MusicPlayerManager.getInstance().getCurrentMusic();
        if (currentMusicInfo != null) {
            int state = MusicPlayerManager.getInstance().getCurrentMusicState();
            if (currentMusicInfo.getId() == musicInfo.getId()) {
                if (state == 2) {
                    AppLogUtil.debug("music-HotMusicFragment", "playMusic2Channel need to resume music");
                    // 同一首歌 && 需要继续播放
                    MusicPlayerManager.getInstance().resumeMusic(musicInfo);
                } else {
                    AppLogUtil.debug("music-HotMusicFragment", "playMusic2Channel need to play music");
                    // 同一首歌曲
                    MusicPlayerManager.getInstance().playMusic(musicInfo);
                }
            } else {
                // 不同的歌曲
                MusicPlayerManager.getInstance().playMusic(musicInfo);
            }
        } else {
            // 没有播放的歌曲
            MusicPlayerManager.getInstance().playMusic(musicInfo);
        }
        updateMusicItem(musicInfo);
        // Refreshes both the newly played row and the previously played one, so the old row stops
        // showing the playing animation.
        updateMusicItem(MusicPlayerManager.getInstance().getLastPlayedMusic());
    }

    private void pauseMusic(LocalMusicInfo musicInfo) {
        MusicPlayerManager.getInstance().pauseMusic(musicInfo);
    }

    public class MusicEventSubscriber {

        /**
         * Delivered on the main thread, so the adapter can be changed directly; both the previous
         * and the current track rows are refreshed.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent event) {
            AppLogUtil.debug("music-HotMusicFragment", "onMusicPlayerEvent id :" + (event.getCurrentMusic() == null ? "null" : event.getCurrentMusic().getId()));
            final LocalMusicInfo lastMusicInfo = MusicPlayerManager.getInstance().getLastPlayedMusic();
            updateMusicItem(lastMusicInfo);
            updateMusicItem(event.getCurrentMusic());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDeleteMyMusicEvent(MusicResult result) {
            if (result.isSuccess()) {
                updateMusicItem(result.getLocalMusicInfo());
            }
        }

    }
}
