/*
 * Shows the user's music collection in a pull-to-refresh list. The first visit fills the list from
 * the MyMusicDataImpl cache; a later visit refreshes from the server through the shared
 * MyMusicPresenterImpl if more than a minute has passed since the last load. Download callbacks
 * and player and upload events update rows in place by music id. Tapping a row downloads, waits or
 * plays depending on the row's state. Deleting asks for confirmation, stops the song if it is
 * playing, and then asks the presenter to delete it.
 */
package com.zennorix.huijiao.music.server.mymusic;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.FailedViewHolder;
import com.zennorix.huijiao.music.local.UploadedMusicHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.result.MusicResult;
import com.zennorix.huijiao.music.server.LiveMusicListAdapter;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.support.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicFragment extends BaseFragment implements MyMusicView, MyMusicCallback {

    private static final String TAG = "music-MyMusicFragment";

    private View searchBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FailedViewHolder emptyView;

    /**
     * Holds the rows. updateMusicItem, removeMusicItem and insertMusicItem change its data by
     * music id or by index.
     */
    private LiveMusicListAdapter adapter;

    private MyMusicPresenter presenter;
    /**
     * Non-null only while registered. lazyRegister and unregisterEventBus use it as their guard,
     * so the subscriber is registered at most once.
     */
    private EventSubscriber eventSubscriber;

    /**
     * Set when a load starts and cleared by finishRefreshing. While it is set, loadLocalMusic and
     * refreshFromServer return without starting another load.
     */
    private boolean loading = false;

    public static MyMusicFragment instance() {
        return new MyMusicFragment();
    }

    @Override
    protected void loadData() {
        super.loadData();
        AppLogUtil.debug(TAG, "onFragmentFirstVisible:");
        // The first visible load uses only the cached list and sends no server request.
        loadLocalMusic();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Skipped on the first visit because loadData has already filled the list. Example: last
        // load at t and return at t+90 s gives 90000 > 60000, so the list refreshes; a return at
        // t+30 s does not.
        if (!isFirstVisible() && presenter != null) {
            AppLogUtil.debug(TAG, "onVisible");
            long lastLoadDataTime = presenter.getLastLoadDataTime();
            long now = System.currentTimeMillis();
            if (now - lastLoadDataTime > 60 * 1000) {
                AppLogUtil.debug(TAG, "再次进入'我的曲库'并且超过了1分钟，进行刷新");
                refreshFromServer();
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_music;
    }

    @Override
    public void initView(View view) {
        // The presenter is attached before the event subscriber is registered, and unInitView
        // releases them in that same order.
        initSearchBar(view);
        initRefreshLayout(view);
        initRecyclerView(view);
        initEmptyView(view);
        initPresenter();

        lazyRegister();
    }

    @Override
    public void unInitView() {
        releaseEmptyView();
        releasePresenter();
        unregisterEventBus();
    }

    @Override
    public void loadMyMusicListDataFail(String reason) {
        // The empty view appears only if the adapter has no rows, so an earlier list stays on
        // screen after a failed refresh.
        finishRefreshing();
        checkEmptyState();
    }

    @Override
    public void setMyMusicListData(List<LocalMusicInfo> musicList, String nextSortId) {
        // Also called synchronously from loadLocalMusic, where finishRefreshing clears the loading
        // flag that method has just set.
        finishRefreshing();
        showMusicList(musicList);
    }

    @Override
    public void downloadFailed(LocalMusicInfo musicInfo, String error) {
        AppLogUtil.info(TAG, "downloadFailed musicId:" + musicInfo.getId() + ";error:" + error);
        // The toast is shown only while visible, but the row is updated either way.
        if (isVisible()) {
            ToastUtils.showToast("下载出错");
        }
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadProgress(LocalMusicInfo musicInfo) {
        // skip item refreshes while the list is scrolling
        if (recyclerView != null
                && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // Finish and failure events are never skipped, so a row left stale by dropped progress
        // updates still gets its final state.
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadFinish(LocalMusicInfo musicInfo) {
        AppLogUtil.info(TAG, "downloadFinish musicId:" + musicInfo.getId());
        updateMusicItem(musicInfo);
    }

    @Override
    public void deleteMyMusicSuccess(LocalMusicInfo musicInfo) {
        if (isVisible()) {
            ToastUtils.showToast("删除成功");
        }

        // The row and the player entry are removed first. The state is reset to 0 before
        // MusicResult is posted, so subscribers receive the item in that state.
        removeMusicItem(musicInfo);
        removeMusicFromPlayer(musicInfo);

        musicInfo.setState(0);
        EventBusHelper.getInstance().post(new MusicResult(true, musicInfo));
    }

    @Override
    public void delteMyMusicFailed(LocalMusicInfo musicInfo) {
        if (isVisible()) {
            ToastUtils.showToast("删除失败");
        }
    }

    @Override
    public void onReceiveMusicDownloadEvent(MusicSourceEntry entry) {
        AppLogUtil.debug(TAG, "onMusicDownload from:" + entry.getFrom());
        // Only entries with from 0 are handled; HotMusicPresenter2.downloadMusic posts its entry
        // with 0. A song already in MyMusicDataImpl is not inserted again, which avoids a
        // duplicate row. This method changes only the adapter, not that store.
        if (entry.getFrom() == 0) {
            LocalMusicInfo musicInfo = entry.getMusicInfo();
            LocalMusicInfo myMusicInfo = MyMusicDataImpl.getInstance()
                    .getMusicDataById(musicInfo.getId());
            if (myMusicInfo == null) {
                insertMusicItem(musicInfo, 0);
            }
        }
    }

    private void initSearchBar(View view) {
        searchBar = view.findViewById(com.bili.baseall.R.id.search_bar);
        searchBar.setVisibility(View.GONE);
    }

    private void initRefreshLayout(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        // Pull-to-refresh only: load-more is off and its footer is hidden.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        View footerView = view.findViewById(R.id.smartrefreshfooter);
        footerView.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetworkOn()) {
                    if (isVisible()) {
                        ToastUtils.showToast(getResources().getString(
                                R.string.toast_net_discontent));
                    }
                    // Without a network the indicator closes at once.
                    finishRefreshing();
                    return;
                }

                refreshFromServer();
                // Closes the header after 5000 ms at most; finishRefreshing closes it sooner when
                // setMyMusicListData or loadMyMusicListDataFail arrives.
                MyMusicFragment.this.refreshLayout.finishRefresh(5000);
            }
        });
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.music_recycler_view);

        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(appContext,
                CustomLinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        // itemListener is a field initializer, so it is already set when initView runs.
        adapter = new LiveMusicListAdapter(itemListener);
        recyclerView.setAdapter(adapter);
    }

    private void lazyRegister() {
        if (eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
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
        // A shared singleton. This fragment registers as both its view and its data listener, and
        // releasePresenter removes both.
        presenter = MyMusicPresenterImpl.getInstance();
        presenter.attachView(this);
        presenter.addMyMusicDataListener(this);
    }

    private void releasePresenter() {
        presenter.detachView();
        presenter.removeMyMusicDataListner(this);
    }

    private void finishRefreshing() {
        loading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    private void loadLocalMusic() {
        if (loading) {
            return;
        }
        loading = true;
        // Uses the cached list with "0" as the sort id. The call completes synchronously, so
        // loading is cleared again before this method returns.
        setMyMusicListData(MyMusicDataImpl.getInstance().getMyMusicData(), "0");
    }

    private void refreshFromServer() {
        // The network check comes before the loading guard, so the toast shows even while a load
        // is running.
        if (!NetworkUtil.isNetworkOn()) {
            if (isVisible()) {
                ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
            }
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadMyMusicListData("0");
    }

    private void showMusicList(List<LocalMusicInfo> musicList) {
        // A null or empty result does not clear the adapter; existing rows stay, and the empty
        // view shows only when the adapter has none.
        if (CollectionUtil.empty(musicList)) {
            checkEmptyState();
            return;
        }
        setAdapterData(musicList);
    }

    private void setAdapterData(List<LocalMusicInfo> musicList) {
        adapter.setData(musicList);
        showList();
    }

    private void insertMusicItem(LocalMusicInfo musicInfo, int index) {
        adapter.insertData(musicInfo, index);
        showList();
    }

    private void initEmptyView(View view) {
        emptyView = new FailedViewHolder(view);
        setupEmptyView();
    }

    private void releaseEmptyView() {
        emptyView.release();
    }

    private void setupEmptyView() {
        emptyView.setColorTips1(R.color.color_9d9d9d);
        emptyView.setColorTips2(R.color.color_9d9d9d);
        emptyView.hideFailedWhale();
        emptyView.setTips1(R.string.my_music_null_tips1);
        emptyView.setTips2(R.string.my_music_null_tips2);
    }

    private void showEmptyView() {
        emptyView.showNoDataView();
        recyclerView.setVisibility(View.GONE);
    }

    private void showList() {
        emptyView.hideNoDataView();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据列表状态,选择是否显示空视图.
     */
    private void checkEmptyState() {
        if (adapter.getItemCount() <= 0) {
            showEmptyView();
        }
    }

    private void updateMusicItem(@Nullable LocalMusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }

        List<LocalMusicInfo> musicList = adapter.getData();
        if (CollectionUtil.empty(musicList)) {
            return;
        }

        // Matches the first non-null row with the same id and copies state, progress and local
        // path onto the adapter's own object. Example: for rows with ids [3, 7, 9], an update for
        // 7 changes position 1 and notifies only that position; an id not in the list changes
        // nothing.
        int targetPosition = -1;
        int listSize = musicList.size();
        long musicId = musicInfo.getId();
        for (int i = 0; i < listSize; i++) {
            LocalMusicInfo item = musicList.get(i);
            if (item != null) {
                if (item.getId() == musicId) {
                    item.setState(musicInfo.getState());
                    item.setProgress(musicInfo.getProgress());
                    item.setLocalPath(musicInfo.getLocalPath());
                    targetPosition = i;
                    break;
                }
            }
        }
        if (targetPosition >= 0) {
            adapter.notifyItemChanged(targetPosition);
        }
    }

    private void removeMusicItem(LocalMusicInfo musicInfo) {
        int targetPosition = 0;
        long musicId = musicInfo.getId();
        List<LocalMusicInfo> musicList = adapter.getData();
        if (CollectionUtil.empty(musicList)) {
            return;
        }
        // Loops over a copy, so adapter.removeData cannot change the list being scanned.
        musicList = new ArrayList<>(musicList);
        int listSize = musicList.size();
        for (int i = 0; i < listSize; i++) {
            LocalMusicInfo item = musicList.get(i);
            if (musicId == item.getId()) {
                adapter.removeData(i);
                targetPosition = i;
                break;
            }
        }

        List<LocalMusicInfo> currentData = adapter.getData();
        // When the last row is removed, a full refresh runs and the empty view shows; otherwise
        // only the removed position is notified.
        if (CollectionUtil.empty(currentData)) {
            adapter.notifyDataSetChanged();
            checkEmptyState();
        } else {
            adapter.notifyItemRemoved(targetPosition);
        }
    }

    private LiveMusicListAdapter.MusicActionListener itemListener = new LiveMusicListAdapter.MusicActionListener() {
        @Override
        public void playMusic(LocalMusicInfo musicInfo) {
            int state = musicInfo.getState();
            AppLogUtil.info(TAG, "playMusic state:" + state);
            // States 0 and -1 start a download and need a network, state 1 only shows a wait
            // toast, state 2 plays, and any other value does nothing.
            switch (state) {
                case 0:
                case -1:
                    if (!NetworkUtil.isNetworkOn()) {
                        if (isVisible()) {
                            ToastUtils.showToast(getResources().getString(
                                    R.string.toast_net_discontent));
                        }
                        return;
                    }
                    presenter.downloadMusic(getContext(), musicInfo);
                    break;
                case 1:
                    if (isVisible()) {
                        ToastUtils.showToast("正在下载，请稍后重试");
                    }
                    break;
                case 2:
                    playMusicInChannel(musicInfo);
                    break;
            }
        }

        @Override
        public void stopMusic(LocalMusicInfo musicInfo) {
            pauseMusic(musicInfo);
        }

        @Override
        public void deleteMusic(final LocalMusicInfo musicInfo) {
            AppLogUtil.info(TAG, "deleteMusic musicId:" + musicInfo.getId());
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity(),
                    new String[]{"删除歌曲", "取消"},
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {

                            // Position 0 is the delete entry; position 1, cancel, does nothing.
                            if (position == 0) {
                                if (!NetworkUtil.isNetworkOn()) {
                                    ToastUtils.showToast(getResources()
                                            .getString(R.string.toast_net_discontent));
                                    return;
                                }

                                boolean playing = MusicPlayerManager
                                        .getInstance().isMusicPlaying();
                                LocalMusicInfo currentMusic = MusicPlayerManager.getInstance()
                                        .getCurrentMusic();
                                // Stops the player only when this same song is current and
                                // playing, and does so before the delete request is sent.
                                if (currentMusic != null && currentMusic.getId() == musicInfo
                                        .getId() && playing) {
                                    MusicPlayerManager.getInstance().stopMusic(currentMusic);
                                }
                                presenter.deleteMyMusicData(musicInfo);
                            }
                        }
                    });
            dialog.show();
        }
    };

    private void playMusicInChannel(LocalMusicInfo musicInfo) {
        AppLogUtil.info(TAG, "playMusic2Channel musicId:" + musicInfo.getId());
        LocalMusicInfo currentMusic = MusicPlayerManager.getInstance().getCurrentMusic();
        // If this song is already current, player state 2 leads to resumeMusic. Any other state, a
        // different current song, or no current song leads to playMusic.
        if (currentMusic != null) {
            int musicState = MusicPlayerManager.getInstance().getCurrentMusicState();
            if (currentMusic.getId() == musicInfo.getId()) {
                if (musicState == 2) {
                    AppLogUtil.debug(TAG, "playMusic2Channel need to resume music");
                    MusicPlayerManager.getInstance().resumeMusic(musicInfo);
                } else {
                    AppLogUtil.debug(TAG, "playMusic2Channel need to play music");
                    MusicPlayerManager.getInstance().playMusic(musicInfo);
                }
            } else {
                MusicPlayerManager.getInstance().playMusic(musicInfo);
            }
        } else {
            MusicPlayerManager.getInstance().playMusic(musicInfo);
        }

        // Refreshes the tapped row and the row of getLastPlayedMusic, copying their current fields
        // into the adapter. A null last-played song is ignored.
        updateMusicItem(musicInfo);

        LocalMusicInfo lastPlayedMusic = MusicPlayerManager.getInstance().getLastPlayedMusic();
        updateMusicItem(lastPlayedMusic);
    }

    private void pauseMusic(LocalMusicInfo musicInfo) {
        MusicPlayerManager.getInstance().pauseMusic(musicInfo);
    }

    private void removeMusicFromPlayer(LocalMusicInfo musicInfo) {
        MusicPlayerManager.getInstance().removeMusic(musicInfo);
    }

    /**
     * A separate subscriber object, registered and unregistered on its own. Both handlers use
     * ThreadMode.MAIN, which the adapter changes in updateMusicItem require.
     */
    public class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent event) {
            AppLogUtil.debug(TAG, "onMusicPlayerEvent id :" + (event.getCurrentMusic() == null
                    ? null : event.getCurrentMusic().getId()));

            // Refreshes both the previous and the current song's rows, since a player event can
            // change either one.
            LocalMusicInfo lastPlayedMusic = MusicPlayerManager.getInstance().getLastPlayedMusic();
            updateMusicItem(lastPlayedMusic);
            updateMusicItem(event.getCurrentMusic());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUploadMusicEvent(UploadedMusicHolder musicHolder) {
            AppLogUtil.debug(TAG, "onUploadMusicEvent:" + musicHolder.getUploadedMusicInfo());
            LocalMusicInfo musicInfo = musicHolder.getUploadedMusicInfo();
            if (musicInfo == null) {
                return;
            }
            // Saves through the presenter first, then looks the song up in MyMusicDataImpl.
            presenter.saveUploadLocalMusicData(musicInfo);
            LocalMusicInfo item = MyMusicDataImpl.getInstance().getMusicDataById(musicInfo.getId());
            if (item != null) {
                if (item.getState() != 2) {
                    // 仅本地设置，不保存至数据库
                    item.setState(2);
                    updateMusicItem(item);
                }
            } else {
                // A new song goes to index 0 of both the adapter and the data store, which keeps
                // their order the same.
                insertMusicItem(musicInfo, 0);
                MyMusicDataImpl.getInstance().addMyMusicData(musicInfo, 0);
            }
        }
    }
}
