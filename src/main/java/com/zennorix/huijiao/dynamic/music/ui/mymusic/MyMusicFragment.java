/*
 * Shows the user's music list in a pull-to-refresh RecyclerView and reacts to download, delete,
 * upload and player events. The first time it becomes visible it renders the cached list from
 * MyMusicDataImpl. Pulling down, or becoming visible again more than a minute after the
 * presenter's last load, asks the presenter to reload; the result returns through
 * setMyMusicListData or loadMyMusicListDataFail. The loading flag blocks overlapping loads and is
 * cleared only by finishRefreshing. Row taps download, play or resume a track by its state, and
 * download and player events patch single rows in place through updateMusicItem.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.dynamic.music.ui.DynamicLiveMusicListAdapter;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.FailedViewHolder;
import com.zennorix.huijiao.music.result.MusicResult;
import com.zennorix.huijiao.music.local.UploadedMusicHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.support.widget.ActionSheetDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicFragment extends BaseFragment implements MyMusicView, MyMusicServerListener {

    private View searchBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView musicRecyclerView;
    private DynamicLiveMusicListAdapter musicListAdapter;
    private FailedViewHolder emptyView;
    private MyMusicPresenter presenter;

    /**
     * Registered on the event bus from initView and unregistered in unInitView.
     */
    private MusicEventHandler eventHandler;

    /**
     * True from the start of a load until finishRefreshing; while it is set, loadLocalMusicList
     * and refreshMusicList return at once.
     */
    private boolean loading = false;

    public static MyMusicFragment instance() {
        return new MyMusicFragment();
    }

    /**
     * First-visible hook: shows whatever the shared list already holds, with no network request.
     */
    @Override
    protected void loadData() {
        super.loadData();
        AppLogUtil.d("music-MyMusicFragment", "onFragmentFirstVisible:");
        loadLocalMusicList();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Skips the first showing, which loadData covers. Example: last load at t and visible
        // again at t+90 s gives 90000 > 60000, so it refreshes.
        if (!isFirstVisible() && presenter != null) {
            AppLogUtil.d("music-MyMusicFragment", "onVisible");
            long now = System.currentTimeMillis();
            if (now - presenter.getLastLoadDataTime() > 60 * 1000) {
                AppLogUtil.d("music-MyMusicFragment", "再次进入'我的曲库'并且超过了1分钟，进行刷新");
                refreshMusicList();
            }
        }
    }


    /**
     * Order matters: the presenter is attached only after the views its callbacks touch exist, and
     * the event handler registers last, once updateMusicItem has an adapter to work on.
     */
    @Override
    public void initView(View view) {

        bindSearchBar(view);

        initRefreshLayout(view);

        initRecyclerView(view);

        initTipsView(view);

        initPresenter();

        lazyRegister();
    }

    @Override
    public void unInitView() {
        releaseTipsView();

        detachPresenter();

        unregisterEventBus();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_music;
    }

    /**
     * A failed load keeps any rows already shown; the empty view appears only if the adapter has
     * none.
     */
    @Override
    public void loadMyMusicListDataFail(String msg) {
        finishRefreshing();
        checkEmptyState();
    }

    /**
     * Also called directly by loadLocalMusicList with the cached list, which ends that loading
     * state within the same call.
     */
    @Override
    public void setMyMusicListData(List<LocalMusicInfo> datas, String src) {
        finishRefreshing();
        showMusicList(datas);
    }

    /**
     * Refreshes the row so it shows the state carried by musicInfo.
     */
    @Override
    public void downloadFailed(LocalMusicInfo musicInfo, String errorMsg) {
        AppLogUtil.i("music-MyMusicFragment", "downloadFailed musicId:" + musicInfo.getId() + ";error:" + errorMsg);
        if (isVisible()) {
            ToastUtils.showToast("下载出错");
        }
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadProgress(LocalMusicInfo musicInfo) {

        // Progress ticks are dropped while the list scrolls; the finish and failure callbacks
        // always update, so a row's final state still arrives.
        if (musicRecyclerView != null && musicRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            //列表正在滑动
            return;
        }
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadFinish(LocalMusicInfo musicInfo) {
        AppLogUtil.i("music-MyMusicFragment", "downloadFinish musicId:" + musicInfo.getId());
        updateMusicItem(musicInfo);
    }

    /**
     * Removes the row and the track from the player, sets the state back to 0 (the value that
     * makes a later tap start a download), and posts a MusicResult for other subscribers.
     */
    @Override
    public void deleteMyMusicSuccess(LocalMusicInfo musicInfo) {
        if (isVisible()) {
            ToastUtils.showToast("删除成功");
        }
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

    /**
     * Handles only entries whose from is 0, and inserts at the top only if the shared list has no
     * item with that id.
     */
    @Override
    public void onReceiveMusicDownloadEvent(MusicSourceEntry entry) {
        AppLogUtil.d("music-MyMusicFragment", "onMusicDownload from:" + entry.getFrom());
        if (entry.getFrom() == 0) {
            LocalMusicInfo musicInfo = entry.getMusicInfo();

            MyMusicData myMusicData = MyMusicDataImpl.getInstance();
            LocalMusicInfo musicDb = myMusicData.getMusicDataById(musicInfo.getId());
            if (musicDb == null) {
                insertMusicItem(musicInfo, 0);
            }
        }
    }


    private void bindSearchBar(View view) {
        searchBar = view.findViewById(com.bili.baseall.R.id.search_bar);
        searchBar.setVisibility(View.GONE);
    }

    private void initRefreshLayout(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        View footer = view.findViewById(R.id.smartrefreshfooter);
        footer.setVisibility(View.GONE);

        // Without a network it ends the pull animation at once. Otherwise finishRefresh(5000) ends
        // it after five seconds at the latest. A presenter callback that arrives sooner ends it
        // itself, and when refreshMusicList returns early because loading is already set, the
        // timeout is what ends it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

                boolean isNetworkOn = NetworkUtil.isNetworkOn();
                if (!isNetworkOn) {
                    if (isVisible()) {
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }
                    finishRefreshing();
                    return;
                }

                refreshMusicList();
                refreshLayout.finishRefresh(5000);

            }
        });

    }

    private void initRecyclerView(View view) {
        musicRecyclerView = (RecyclerView) view.findViewById(R.id.music_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        musicRecyclerView.setLayoutManager(layoutManager);


        musicListAdapter = new DynamicLiveMusicListAdapter(getActivity(), itemListener);
        musicRecyclerView.setAdapter(musicListAdapter);

    }

    /**
     * The null check keeps repeated initView calls from registering a second handler.
     */
    private void lazyRegister() {
        if (eventHandler == null) {
            eventHandler = new MusicEventHandler();
            EventBusHelper.getInstance().regist(eventHandler);
        }
    }

    private void unregisterEventBus() {
        if (eventHandler != null) {
            EventBusHelper.getInstance().unregist(eventHandler);
            eventHandler = null;
        }
    }

    /**
     * The fragment joins the presenter twice: attachView for download callbacks and
     * addMyMusicDataListener for list and delete results.
     */
    private void initPresenter() {
        presenter = MyMusicPresenterImpl.getInstance();
        presenter.attachView(this);

        presenter.addMyMusicDataListener(this);
    }


    private void detachPresenter() {
        presenter.detachView();

        presenter.removeMyMusicDataListner(this);
    }

    /**
     * The one place loading is cleared, so every path that delivers a load result must reach it.
     */
    private void finishRefreshing() {
        loading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * Reads the shared list without a request and passes it synchronously to setMyMusicListData,
     * so loading is set and cleared in one call.
     */
    private void loadLocalMusicList() {
        if (loading) {
            return;
        }
        loading = true;

        MyMusicData myMusicData = MyMusicDataImpl.getInstance();
        List<LocalMusicInfo> myMusicList = myMusicData.getMyMusicData();
        setMyMusicListData(myMusicList, "0");
    }

    /**
     * The network is checked before the loading guard, so an offline refresh never sets loading;
     * the result comes back through the MyMusicView callbacks.
     */
    private void refreshMusicList() {

        boolean isNetworkOn = NetworkUtil.isNetworkOn();
        if (!isNetworkOn) {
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

    /**
     * An empty or null result leaves the adapter data as it was; the empty view shows only if the
     * adapter already has no rows.
     */
    private void showMusicList(List<LocalMusicInfo> musicList) {
        if (CollectionUtil.empty(musicList)) {
            checkEmptyState();
        } else {
            setAdapterData(musicList);
        }
    }

    private void setAdapterData(List<LocalMusicInfo> musicList) {
        musicListAdapter.setData(musicList);

        hideEmptyView();
    }


    /**
     * Callers pass index 0 so new tracks appear at the top; hiding the empty view covers the first
     * insert into an empty list.
     */
    private void insertMusicItem(LocalMusicInfo musicInfo, int index) {
        musicListAdapter.insertData(musicInfo, index);

        hideEmptyView();
    }

    private void initTipsView(View root) {
        emptyView = new FailedViewHolder(root);
        setupTipsView();
    }

    private void releaseTipsView() {
        emptyView.release();
    }

    private void setupTipsView() {
        emptyView.setColorTips1(R.color.color_9d9d9d);
        emptyView.setColorTips2(R.color.color_9d9d9d);
        emptyView.hideFailedWhale();
        emptyView.setTips1(R.string.my_music_null_tips1);
        emptyView.setTips2(R.string.my_music_null_tips2);

    }

    private void showEmptyView() {
        emptyView.showNoDataView();
        musicRecyclerView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.hideNoDataView();
        musicRecyclerView.setVisibility(View.VISIBLE);
    }

    private void checkEmptyState() {
        if (musicListAdapter.getItemCount() <= 0) {
            showEmptyView();
        }
    }

    /**
     * Copies state, progress and local path onto the adapter's own item with the same id, then
     * redraws only that row. Matching by id lets event objects that are different instances update
     * the displayed item. Null input, an empty adapter or no match does nothing.
     */
    private void updateMusicItem(@Nullable LocalMusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        List<LocalMusicInfo> musicList = musicListAdapter.getData();
        if (CollectionUtil.empty(musicList)) {
            return;
        }
        int index = -1;

        int size = musicList.size();
        long musicId = musicInfo.getId();
        for (int i = 0; i < size; i++) {
            LocalMusicInfo localMusicInfo = musicList.get(i);
            if (localMusicInfo != null && localMusicInfo.getId() == musicId) {
                localMusicInfo.setState(musicInfo.getState());
                localMusicInfo.setProgress(musicInfo.getProgress());
                localMusicInfo.setLocalPath(musicInfo.getLocalPath());
                index = i;
                break;
            }
        }
        if (index >= 0) {
            musicListAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Loops over a copy because removeData shrinks the adapter's list. After a removal, an emptied
     * list gets a full notifyDataSetChanged and the empty view; otherwise only the removed
     * position is notified. When nothing matches, it returns without any notify.
     */
    private void removeMusicItem(LocalMusicInfo musicInfo) {
        long musicId = musicInfo.getId();

        List<LocalMusicInfo> dataList = musicListAdapter.getData();
        if (CollectionUtil.empty(dataList)) {
            return;
        }

        int index = -1;

        List<LocalMusicInfo> newList = new ArrayList<>(dataList);
        int size = newList.size();
        for (int i = 0; i < size; i++) {
            LocalMusicInfo localMusicInfo = newList.get(i);
            if (musicId == localMusicInfo.getId()) {
                index = i;
                musicListAdapter.removeData(index);
                break;
            }
        }

        if (index < 0) {
            return;
        }

        if (CollectionUtil.empty(musicListAdapter.getData())) {
            musicListAdapter.notifyDataSetChanged();
            checkEmptyState();
        } else {
            musicListAdapter.notifyItemRemoved(index);
        }
    }


    private DynamicLiveMusicListAdapter.OnMusicActionListener itemListener
            = new DynamicLiveMusicListAdapter.OnMusicActionListener() {

        // Chooses by download state: -1 and 0 start a download when online, 2 plays, 1 only shows
        // a wait toast, and any other value is ignored.
        @Override
        public void playMusic(LocalMusicInfo musicInfo) {
            int currentState = musicInfo.getState();

            AppLogUtil.i("music-MyMusicFragment", "playMusic state:" + currentState);

            switch (currentState) {
                case -1:
                case 0:
                    boolean isNetworkOn = NetworkUtil.isNetworkOn();
                    if (!isNetworkOn) {
                        if (isVisible()) {
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        }
                        return;
                    }
                    presenter.downloadMusic(getContext(), musicInfo);
                    break;

                // 已下载
                case 2:
                    playMusicInChannel(musicInfo);
                    break;
                // 下载中
                case 1:
                    if (isVisible()) {
                        ToastUtils.showToast("正在下载，请稍后重试");
                    }
                    break;
                default:
            }
        }

        @Override
        public void stopMusic(LocalMusicInfo musicInfo) {
            pauseMusic(musicInfo);
        }

        @Override
        public void deleteMusic(final LocalMusicInfo musicInfo) {
            AppLogUtil.i("music-MyMusicFragment", "deleteMusic musicId:" + musicInfo.getId());

            // Item 0 of the sheet is the delete choice. A track that is current and playing is
            // stopped before the delete request, and the outcome returns through
            // deleteMyMusicSuccess or delteMyMusicFailed.
            new ActionSheetDialog(MyMusicFragment.this.getActivity(), new String[]{"删除歌曲", "取消"},
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (position == 0) {
                                boolean isNetworkOn = NetworkUtil.isNetworkOn();
                                if (!isNetworkOn) {
                                    ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                                    return;
                                }

                                boolean musicPlaying = MusicPlayerManager.getInstance().isMusicPlaying();
                                LocalMusicInfo currentMusic = MusicPlayerManager.getInstance().getCurrentMusic();
                                if (currentMusic != null && currentMusic.getId() == musicInfo.getId() && musicPlaying) {
                                    MusicPlayerManager.getInstance().stopMusic(currentMusic);
                                }

                                presenter.deleteMyMusicData(musicInfo);
                            }
                        }
                    }).show();
        }

    };


    /**
     * 播放已下载的音乐，当前暂停的同一首音乐则恢复播放
     */
    private void playMusicInChannel(LocalMusicInfo musicInfo) {
        AppLogUtil.i("music-MyMusicFragment", "playMusic2Channel musicId:" + musicInfo.getId());

        LocalMusicInfo currentMusic = MusicPlayerManager.getInstance().getCurrentMusic();

        if (currentMusic != null) {
            int currentMusicState = MusicPlayerManager.getInstance().getCurrentMusicState();
            if (currentMusic.getId() == musicInfo.getId()) {
                // 暂停中
                if (currentMusicState == 2) {
                    AppLogUtil.d("music-MyMusicFragment", "playMusic2Channel need to resume music");
                    MusicPlayerManager.getInstance().resumeMusic(musicInfo);

                } else {
                    AppLogUtil.d("music-MyMusicFragment", "playMusic2Channel need to play music");
                    MusicPlayerManager.getInstance().playMusic(musicInfo);
                }

            } else {
                MusicPlayerManager.getInstance().playMusic(musicInfo);
            }
        } else {
            MusicPlayerManager.getInstance().playMusic(musicInfo);
        }

        // Both the new track's row and the previously played track's row are redrawn, so both
        // reflect the new player state.
        updateMusicItem(musicInfo);
        updateMusicItem(MusicPlayerManager.getInstance().getLastPlayedMusic());
    }


    private void pauseMusic(LocalMusicInfo musicInfo) {
        MusicPlayerManager.getInstance().pauseMusic(musicInfo);
    }


    /**
     * 从播放器中移除已删除的音乐
     */
    private void removeMusicFromPlayer(LocalMusicInfo musicInfo) {
        MusicPlayerManager.getInstance().removeMusic(musicInfo);
    }

    /**
     * Inner class so EventBus can deliver player and upload events, on the main thread, into this
     * fragment's methods.
     */
    public class MusicEventHandler {

        /**
         * Redraws the rows of the previous and the current track; either may be null, which
         * updateMusicItem ignores.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent event) {

            AppLogUtil.d("music-MyMusicFragment", "onMusicPlayerEvent id :" + (event.getCurrentMusic() == null ? "null" : event.getCurrentMusic().getId()));

            LocalMusicInfo lastMusic = MusicPlayerManager.getInstance().getLastPlayedMusic();

            updateMusicItem(lastMusic);
            updateMusicItem(event.getCurrentMusic());
        }

        /**
         * Saves the upload through the presenter, then syncs the list. A known id is forced to
         * state 2 and its row redrawn. An unknown one is inserted at position 0 in both the
         * adapter and the shared list.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUploadMusicEvent(UploadedMusicHolder event) {

            AppLogUtil.d("music-MyMusicFragment", "onUploadMusicEvent:" + event.getUploadedMusicInfo());
            LocalMusicInfo musicInfo = event.getUploadedMusicInfo();
            if (musicInfo != null) {

                presenter.saveUploadLocalMusicData(musicInfo);

                MyMusicData myMusicData = MyMusicDataImpl.getInstance();
                LocalMusicInfo musicDb = myMusicData.getMusicDataById(musicInfo.getId());

                if (musicDb != null) {
                    if (musicDb.getState() != 2) {
                        musicDb.setState(2);
                        updateMusicItem(musicDb);
                    }
                } else {
                    insertMusicItem(musicInfo, 0);
                    myMusicData.addMyMusicData(musicInfo, 0);
                }
            }
        }

    }


}
