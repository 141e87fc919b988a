/*
 * Shows a paged list of hot music that the user can download and play, and keeps each row's
 * download and playback state current. Page requests go through HotMusicPresenter: loadFirstPage
 * asks for sort id "0" and loadNextPage asks for the stored sortId. The presenter answers through
 * setHotMusicListData or loadHotMusicListDataFail, which stop the refresh spinners and then
 * replace or append rows. Download callbacks and event bus messages all lead into updateMusicItem,
 * which copies state into the adapter row with the same id. The isLoading and isRefreshing flags
 * tie each request to how its reply is shown.
 */
package com.zennorix.huijiao.dynamic.music.ui.hotmusic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.dynamic.music.ui.DynamicLiveMusicListAdapter;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.FailedViewHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.result.MusicResult;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotMusicFragment extends BaseFragment implements HotMusicView{


    private View searchBar;

    /**
     * Set by loadFirstPage and cleared by loadNextPage; showMusicList reads it to decide whether a
     * reply replaces the list or is appended to it.
     */
    private boolean isRefreshing = false;
    /**
     * Blocks overlapping page requests: it is set when a request starts and cleared only in
     * finishRefreshing, so a refresh or load-more that arrives before the reply is ignored.
     */
    private boolean isLoading = false;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView musicRecyclerView;
    private DynamicLiveMusicListAdapter adapter;

    /**
     * Paging cursor taken from each reply and sent back for the next page; it stays null until the
     * first reply arrives.
     */
    private String sortId;
    private HotMusicPresenter presenter;
    private FailedViewHolder tipsView;

    /**
     * Non-null only while registered with the event bus, so repeated calls neither register twice
     * nor unregister twice.
     */
    private MusicEventReceiver eventReceiver;

    public static HotMusicFragment instance(){

        HotMusicFragment fragment=new HotMusicFragment();
        return fragment;

    }

    /**
     * Entry point for the first load. Without network it only shows a toast (when visible), starts
     * no request and leaves the list as it is.
     */
    @Override
    protected void loadData() {
        super.loadData();
        AppLogUtil.d("music-HotMusicFragment","onFragmentFirstVisible:");
        if(!NetworkUtil.isNetworkOn()){
            if(isVisible()){
                ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
            }
            return;
        }
        loadFirstPage();
    }

    private void lazyRegister() {
    }

    /**
     * The refresh listener and the item listener both call the presenter, so initPresenter must
     * have run before either can fire. The event receiver is registered last, once the adapter it
     * updates exists.
     */
    @Override
    public void initView(View contentView) {
        lazyRegister();
        initSearchBar(contentView);
        initRefreshLayout(contentView);
        initRecyclerView(contentView);
        initTipsView(contentView);
        initPresenter();
        registerEventReceiver();

    }

    /**
     * Undoes initView. After detaching, the presenter drops late page replies and download
     * callbacks because its view is null.
     */
    @Override
    public void unInitView() {
        releaseTips();
        detachPresenter();
        unregisterEventReceiver();

    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_music;
    }

    private void initSearchBar(View view){
        searchBar=view.findViewById(com.bili.baseall.R.id.search_bar);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!NetworkUtil.isNetworkOn()){
                    if(isVisible()){
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }
                    return ;
                }
                NavigationUtils.toDynamicSearchMusicActivity(new WeakReference<Context>(view.getContext()));
            }
        });

    }


    private void initRefreshLayout(View view){

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Both callbacks share the offline path: a toast when visible, then finishRefreshing,
        // which stops the spinner at once.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if(!NetworkUtil.isNetworkOn()){
                    if(isVisible()){
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }
                    finishRefreshing();
                    return ;
                }
                loadNextPage();

                // The spinner closes after 5000 ms even if no reply has called finishRefreshing by
                // then.
                refreshLayout.finishLoadmore(5000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                if(!NetworkUtil.isNetworkOn()){
                    if(isVisible()){
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    }

                    finishRefreshing();
                    return ;
                }

                loadFirstPage();

                // Same 5000 ms limit for the pull-to-refresh spinner.
                refreshLayout.finishRefresh(5000);

            }
        });

    }

    private void initRecyclerView(View view){

        musicRecyclerView=(RecyclerView)view.findViewById(R.id.music_recycler_view);
        // Vertical, non-reversed list; setRecycleChildrenOnDetach returns child views to the
        // recycled pool when the RecyclerView is detached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        musicRecyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicLiveMusicListAdapter(getActivity(), musicItemListener);
        musicRecyclerView.setAdapter(adapter);

    }

    private void registerEventReceiver() {
        if (eventReceiver == null) {
            eventReceiver = new MusicEventReceiver();
            EventBusHelper.getInstance().regist(eventReceiver);
        }
    }

    private void unregisterEventReceiver() {
        if (eventReceiver != null) {
            EventBusHelper.getInstance().unregist(eventReceiver);
            eventReceiver = null;
        }
    }

    /**
     * Row taps arrive here. playMusic acts on the row's state: -1 and 0 start a download if the
     * network is on, 1 only shows a "downloading, try again later" toast, 2 plays the song, and
     * any other value does nothing.
     */
    private DynamicLiveMusicListAdapter.OnMusicActionListener musicItemListener=new DynamicLiveMusicListAdapter.OnMusicActionListener() {
        @Override
        public void playMusic(LocalMusicInfo musicInfo) {
            
            int musicState=musicInfo.getState();

            AppLogUtil.d("music-HotMusicFragment", "playMusic state:" + musicState);

            switch (musicState) {

                case -1:

                    if(!NetworkUtil.isNetworkOn()){
                        if(isVisible()){
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        }
                        return ;
                    }

                    presenter.downloadMusic(getContext(),musicInfo);
                    break;
                case 0:

                    if(!NetworkUtil.isNetworkOn()){
                        if(isVisible()){
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        }
                        return ;
                    }

                    presenter.downloadMusic(getContext(),musicInfo);
                    break;
                case 1:

                    if(isVisible()){
                        ToastUtils.showToast("正在下载，请稍后重试");
                    }

                    break;
                case 2:

                    playMusicInChannel(musicInfo);

                    break;
                default:

                    break;

            }
        }

        @Override
        public void stopMusic(LocalMusicInfo musicInfo) {

            pauseMusic(musicInfo);
        }

        // Only logs the id; this fragment changes no row here.
        @Override
        public void deleteMusic(LocalMusicInfo musicInfo) {
            AppLogUtil.d("music-HotMusicFragment","deleteMusic musicId:"+musicInfo.getId());
        }
    };


	private void initPresenter(){

        presenter=new HotMusicPresenterImpl();
        presenter.attachView(this);

    }

    private void detachPresenter(){

        presenter.detachView();

    }

    /**
     * A failed page keeps the rows already shown; the empty view appears only when the adapter has
     * no items.
     */
    @Override
    public void loadHotMusicListDataFail(String reason) {

        finishRefreshing();
        checkEmptyState();

    }

    @Override
    public void setHotMusicListData(List<LocalMusicInfo> data,String nextSortId) {
        // The cursor is stored before finishRefreshing so that checkNoMoreData sees the new value.
        // For example, a reply whose next sort id is "-1" turns off load-more in this same call.
        this.sortId=nextSortId;
        finishRefreshing();
        showMusicList(data);
    }


    @Override
    public void downloadFailed(LocalMusicInfo data, String error) {
        AppLogUtil.i("music-HotMusicFragment","downloadFailed musicId:"+data.getId()+";error:"+error);
        if(isVisible()){
            ToastUtils.showToast("下载出错");
        }
        updateMusicItem(data);
    }

    /**
     * Progress ticks are skipped while the list is scrolling, so no row is rebound mid-scroll. A
     * later tick after the list settles, or downloadFinish, brings the row up to date.
     */
    @Override
    public void downloadProgress(LocalMusicInfo data) {

        if(musicRecyclerView!=null&&musicRecyclerView.getScrollState()!= RecyclerView.SCROLL_STATE_IDLE){
            return;
        }
        updateMusicItem(data);
    }

    @Override
    public void downloadFinish(LocalMusicInfo data) {

        AppLogUtil.i("music-HotMusicFragment","downloadFinish musicId:"+data.getId());
        updateMusicItem(data);
    }

    /**
     * Runs on every reply and on an offline refresh or load-more. It clears isLoading so the next
     * request can start, closes both spinners, then applies the end-of-list check.
     */
    private void finishRefreshing() {
        isLoading = false;

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        checkNoMoreData();
    }

    /**
     * Sends the cursor from the last reply; ignored while another request is in flight.
     */
    private void loadNextPage() {
        if (isLoading) {
            return;
        }
        isRefreshing=false;
        isLoading = true;
        presenter.loadHotMusicListData(sortId);
    }


    /**
     * The reply to this request replaces the whole list, because isRefreshing is set.
     */
    private void loadFirstPage() {
        if (isLoading) {
            return;
        }
        isRefreshing=true;
        isLoading = true;
        presenter.loadHotMusicListData("0");
    }

    // A next sort id of "-1" means the last page has been loaded
    private void checkNoMoreData() {
        if ("-1".equals(sortId)) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * Example: a refresh reply with an empty list keeps any rows already shown and shows the empty
     * view only if the adapter is empty. A non-empty refresh reply replaces all rows. An empty
     * load-more reply changes nothing.
     */
    private void showMusicList(List<LocalMusicInfo> data) {

        if(isRefreshing){
            if(CollectionUtil.empty(data)){
                checkEmptyState();
                return ;
            }else{
                adapter.setData(data);
                hideEmptyState();
            }

        }else{
            appendMusicList(data);
        }
    }

    private void appendMusicList(@Nullable List<LocalMusicInfo> data) {

        if(CollectionUtil.empty(data)){
            return;
        }
        adapter.addData(data);
        hideEmptyState();
    }


    private void initTipsView(View contentView) {
        tipsView = new FailedViewHolder(contentView);
        setupTips();
    }

    private void releaseTips() {
        tipsView.release();
    }

    /**
     * Sets up the empty-state view once: both tip lines grey, the failed image hidden, and the
     * hot-music tip texts.
     */
    private void setupTips() {
        tipsView.setColorTips1(R.color.color_9d9d9d);
        tipsView.setColorTips2(R.color.color_9d9d9d);
        tipsView.hideFailedWhale();
        tipsView.setTips1(R.string.hot_music_null_tips1);
        tipsView.setTips2(R.string.hot_music_null_tips2);
    }

    /**
     * The list and the tips view are toggled together, so only one of them is visible.
     */
    private void showEmptyState() {
        tipsView.showNoDataView();
        musicRecyclerView.setVisibility(View.GONE);

    }

    private void hideEmptyState() {
        tipsView.hideNoDataView();
        musicRecyclerView.setVisibility(View.VISIBLE);
    }

    private void checkEmptyState() {
        if (adapter.getItemCount() <= 0) {
            showEmptyState();
        }
    }

    /**
     * Copies state, progress and local path into the first adapter row with the same id, skipping
     * null rows, and redraws only that row. A null argument, an empty list or an id that is not in
     * the list does nothing.
     */
    private void updateMusicItem(@Nullable LocalMusicInfo musicInfo) {

        if (musicInfo == null) {
            return;
        }

        int index=-1;
        List<LocalMusicInfo> musicInfoList= adapter.getData();
        if(CollectionUtil.empty(musicInfoList)){
            return;
        }

        int size=musicInfoList.size();

        long id=musicInfo.getId();

        for(int i=0;i<size;i++){

            LocalMusicInfo item=musicInfoList.get(i);

            if(item==null){
                continue;
            }

            if(item.getId()==id){

                item.setState(musicInfo.getState());
                item.setProgress(musicInfo.getProgress());
                item.setLocalPath(musicInfo.getLocalPath());

                index=i;

                break;

            }

        }

        if(index>=0){
            adapter.notifyItemChanged(index);
        }

    }
    
    /**
     * If the chosen song is the player's current song and the player state is 2, the player
     * resumes it. In every other case, including when there is no current song, the player is
     * asked to play it.
     */
    private void playMusicInChannel(LocalMusicInfo info){
        AppLogUtil.i("music-HotMusicFragment", "playMusic2Channel musicId:" + info.getId());

        LocalMusicInfo currentMusicInfo= MusicPlayerManager.getInstance().getCurrentMusic();

        if(currentMusicInfo!=null){

            int state=MusicPlayerManager.getInstance().getCurrentMusicState();

            if(currentMusicInfo.getId()==info.getId()){

                if(state==2){

                    AppLogUtil.d("music-HotMusicFragment", "playMusic2Channel need to resume music");

                    MusicPlayerManager.getInstance().resumeMusic(info);
                }else{

                    AppLogUtil.d("music-HotMusicFragment", "playMusic2Channel need to play music");

                    MusicPlayerManager.getInstance().playMusic(info);
                }

            }else{

                MusicPlayerManager.getInstance().playMusic(info);
            }

        }else{

            MusicPlayerManager.getInstance().playMusic(info);
        }

        // Both the chosen row and the last played song's row are refreshed, so both show the
        // player's new state.
        updateMusicItem(info);
        updateMusicItem(MusicPlayerManager.getInstance().getLastPlayedMusic());
    }

    private void pauseMusic(LocalMusicInfo info){

        MusicPlayerManager.getInstance().pauseMusic(info);
    }

    /**
     * The fragment registers and unregisters this as its own object. ThreadMode.MAIN makes both
     * handlers run on the main thread, so they may touch the adapter directly.
     */
    public class MusicEventReceiver {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent event) {
            AppLogUtil.d("music-HotMusicFragment","onMusicPlayerEvent id :"+(event.getCurrentMusic()==null ? "null" : event.getCurrentMusic().getId()));
            // On each player event, the last played and the current song rows are both refreshed;
            // updateMusicItem ignores null for either one.
            LocalMusicInfo lastInfo= MusicPlayerManager.getInstance().getLastPlayedMusic();
            updateMusicItem(lastInfo);
            updateMusicItem(event.getCurrentMusic());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDeleteMyMusicEvent(MusicResult result) {
            // Only a successful result changes a row.
            if (result.isSuccess()) {
                updateMusicItem(result.getLocalMusicInfo());
            }
        }
    }
}
