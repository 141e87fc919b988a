/*
 * Shows karaoke search results as a paged list and reacts to song taps and download progress. A
 * search stores the keyword, marks the next batch as a new result and asks KaraokeSearchManager
 * for data from offset 0. Pulling up for more asks from loadedCount while fewer than totalCount
 * songs have arrived. Each batch passed to onLoadHotMusicSuccess replaces or extends musicList on
 * the main thread, then the adapter is reset and either the list or the no-result view is shown.
 * The view registers with the manager in onResume and unregisters in onDestroy, and download
 * callbacks update rows that match by song id.
 */
package com.zennorix.huijiao.music.karaoke_search_music.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbInfo;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;
import com.zennorix.huijiao.music.karaoke_search_music.presenter.KaraokeSearchManager;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索结果
 */
public class KaraokeSearchResultView implements KaraokeMusicView {
    //返回结果的容器布局
    private View resultContainer;
    private View failedView; //无搜索结果提示
    private RecyclerView recyclerView; //搜索结果列表
    private SmartRefreshLayout refreshLayout;

    private MultiTypeAdapter adapter;

    private String keyword;
    /**
     * True while waiting for the first page of a new search, so that batch replaces the list. A
     * load-more request sets it to false, so its batch is appended.
     */
    private boolean isRefreshing;
    /**
     * Number of songs held so far, used as the offset of the next load-more request. For example,
     * with a total of 45 and pages of 20 it goes 20, then 40, then 45, after which
     * sendSearchLoadMoreRequest sends nothing.
     */
    private int loadedCount=0;
    /**
     * Total reported by the latest callback; every batch overwrites it, empty ones included.
     */
    private int totalCount =0;
    private List<KaraokeSong> musicList = new ArrayList<>();


    public KaraokeSearchResultView(View searchRoot) {
        resultContainer = searchRoot.findViewById(R.id.search_result_container);
        failedView = searchRoot.findViewById(R.id.rl_failed_root_view);
        initFailedView();

        recyclerView = (RecyclerView) searchRoot.findViewById(R.id.search_result_recyclerview);
        refreshLayout = (SmartRefreshLayout) searchRoot.findViewById(R.id.refresh_layout);
        // Only pull-up loading is used: pull-down refresh is off, and loading more is not offered
        // while the list does not fill the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                sendSearchLoadMoreRequest(keyword);
                // The load-more indicator closes two seconds after each pull whether or not a
                // batch arrived, including when no request was sent because everything is already
                // loaded.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000L);

            }
        });

        adapter = new MultiTypeAdapter();
        // Every row is a KaraokeSong drawn by KaraokeMusicItemViewBinder, which reports taps to
        // itemClickListener.
        adapter.register(KaraokeSong.class, new KaraokeMusicItemViewBinder(itemClickListener));
        recyclerView.setLayoutManager(new LinearLayoutManager(resultContainer.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void onResume() {
        KaraokeSearchManager.getInstance().addKaraokeHotMusicView(this);
    }

    public void onDestroy() {
        KaraokeSearchManager.getInstance().removeKaraokeHotMusicView(this);
    }


    private KaraokeMusicItemViewBinder.OnMusicActionListener itemClickListener = new KaraokeMusicItemViewBinder.OnMusicActionListener() {
        @Override
        public void deleteMusic(final KaraokeSong item) {

        }

        @Override
        public void clickMusic(final KaraokeSong item) {
            // When the room's karaoke switch is 0, picking a song is refused with a toast before
            // the item is changed.
            if(RoomData.getInstance().getKaraokeswitch() == 0) {
                ToastUtils.showToast(resultContainer.getContext().getResources().getString(R.string.choose_song_disenable_msg));
                return;
            }
            if (item != null) {
                int downloadState = item.getState();
                // The item is marked selected and the tap is reported before its state is checked.
                // So both still happen when the download is then refused for lack of network, or
                // when the state is neither 0 nor 2.
                item.setSelected(true);
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10250003, new String[]{"2"});
                switch (downloadState) {
                    case 0: //未下载
                        if (!NetworkUtil.isNetworkOn()) {
                            ToastUtils.showToast(resultContainer.getContext().getResources().getString(R.string.toast_net_discontent));
                            return;
                        }
                        // State 0 starts a download only when the network is on. Any state other
                        // than 0 and 2 falls through without action.
                        KaraokeSearchManager.getInstance().downloadMusic(resultContainer.getContext(), item);
                        break;
                    case 2: //已下载
                        // A downloaded song is passed to karaokeAddSong and its record is
                        // rewritten. The row for this user and music id is deleted first, then a
                        // new record built from the item is saved; both ids are narrowed to int
                        // here.
                        KaraokeSearchManager.getInstance().karaokeAddSong(item);
                        DownloadKaraokeSongDbInfo dbInfo = new DownloadKaraokeSongDbInfo();
                        dbInfo.setMusicId((int) item.getId());
                        dbInfo.setBelongUserId(item.getBelongUserId());
                        dbInfo.setMd5(item.getPkgMd5());
                        dbInfo.setBs2Url(item.getBs2Url());
                        dbInfo.setLocalPath(item.getLocalPath());
                        dbInfo.setName(item.getName());
                        dbInfo.setArtist(item.getArtist());
                        dbInfo.setDuration(item.getDuration());
                        dbInfo.setUploadBy(item.getUploadBy());
                        dbInfo.setPkgLen(item.getPkgLen());
                        //先删除
                        MusicDbProvider.getDownloadKaraokeSongDbManager().deleteDownloadKaraokeSongDbData((int) dbInfo.getBelongUserId(), dbInfo.getMusicId());
                        //然后保存
                        MusicDbProvider.getDownloadKaraokeSongDbManager().saveDownloadKaraokeSongDbData(dbInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void initFailedView() {
        TextView failedTip1 = (TextView) failedView.findViewById(R.id.tv_fail_tips_1);
        View failedTip2 = failedView.findViewById(R.id.tv_fail_tips_2);
        failedTip2.setVisibility(View.GONE);
        failedTip1.setText("没有找到相关内容");
    }

    //隐藏界面
    public void hideView() {
        if (resultContainer != null && resultContainer.getVisibility() != View.GONE) {
            resultContainer.setVisibility(View.GONE);
        }

        // Clearing the adapter empties the results. showView alone only reveals the container, so
        // the list and the failed view stay GONE until the next batch calls showResultList or
        // showFailedView.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.setItems(Collections.emptyList());
            adapter.notifyDataSetChanged();
        }

        if (refreshLayout != null && refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }

        if (failedView != null && failedView.getVisibility() != View.GONE) {
            failedView.setVisibility(View.GONE);
        }

    }

    //显示界面
    public void showView() {
        if (resultContainer != null && resultContainer.getVisibility() != View.VISIBLE) {
            resultContainer.setVisibility(View.VISIBLE);
        }

    }

    //展示列表
    private void showResultList() {
        if (failedView != null && failedView.getVisibility() != View.GONE) {
            failedView.setVisibility(View.GONE);
        }

        if (refreshLayout != null && refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }


    //展示失败界面
    private void showFailedView() {
        if (refreshLayout != null && refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }

        if (failedView != null && failedView.getVisibility() != View.VISIBLE) {
            failedView.setVisibility(View.VISIBLE);
        }
    }

    //发起搜索请求
    public void sendSearchRequest(String keyword){
        this.keyword = keyword;
        // Offset 0 together with isRefreshing makes the next batch replace the current list and
        // reset loadedCount.
        this.isRefreshing = true;
        KaraokeSearchManager.getInstance().loadSearchMusicListData(0,keyword);
    }

    public void sendSearchLoadMoreRequest(String keyword){
        // Nothing is sent once every reported song is loaded, or before the first batch, when both
        // counts are 0.
        if(loadedCount < totalCount){
            this.isRefreshing = false;
            KaraokeSearchManager.getInstance().loadSearchMusicListData(loadedCount,keyword);
        }
    }

    // 载入热门音乐成功
    @Override
    public void onLoadHotMusicSuccess(final List<KaraokeSong> hotMusics, final int count) {
        // The counters and views are only changed inside this main-thread task.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                totalCount = count;
                if(hotMusics == null || hotMusics.size() == 0){
                    // An empty batch shows the no-result view only for a new search or when
                    // nothing is loaded yet. An empty load-more page keeps the current list.
                    if(isRefreshing || loadedCount == 0){
                        showFailedView();
                    }
                }else{
                    if(isRefreshing){
                        // Resetting to 0 before the addition below makes loadedCount equal the
                        // size of this first page.
                        loadedCount = 0;
                        musicList.clear();
                        // After a new search the list passed in becomes musicList, so later pages
                        // are appended to that same list object.
                        musicList = hotMusics;
                    }else{
                        musicList.addAll(hotMusics);
                    }

                    loadedCount +=hotMusics.size();

                    if(adapter != null){
                        adapter.setItems(musicList);
                        adapter.notifyDataSetChanged();
                        showResultList();
                    }
                }
            }
        });

    }

    // 载入本地音乐列表成功
    @Override
    public void onLoadLocalMusicSuccess(List<KaraokeSong> localMusics) {
        // do nothing
    }

    @Override
    public void downloadDataFailed(MusicDownloadItem item, String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem item) {
        // Progress updates are dropped while the list is scrolling. The finish callback below is
        // applied regardless, so the final state still reaches the row.
        if (recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (item != null && item instanceof KaraokeSong) {
            updateDownloadItem((KaraokeSong) item);
        }
    }

    @Override
    public void downloadDataFinish(MusicDownloadItem item) {
        if (item != null && item instanceof KaraokeSong) {
            updateDownloadItem((KaraokeSong) item);
        }
    }

    /**
     * Copies download state, progress, local path and selection from the callback song onto every
     * row with the same id, and redraws each of those rows. It runs on the main thread because the
     * adapter is read and notified there.
     */
    private void updateDownloadItem(@Nullable final KaraokeSong song) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A null song or an empty list leaves the rows unchanged.
                if (song == null) return;
                List items = adapter.getItems();
                if (CollectionUtil.empty(items)) return;
                int size = items.size();
                long id = song.getId();
                for (int i = 0; i < size; i++) {
                    Object object = items.get(i);
                    if (object instanceof KaraokeSong) {
                        KaraokeSong item = (KaraokeSong) object;
                        if (item == null || item.getId() != id) continue;
                        item.setState(song.getState());
                        item.setProgress(song.getProgress());
                        item.setLocalPath(song.getLocalPath());
                        item.setSelected(song.isSelected());
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });
    }
}
