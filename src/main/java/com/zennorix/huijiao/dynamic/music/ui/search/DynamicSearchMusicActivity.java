/*
 * Screen that searches server music by keyword, lists the results and lets the user download or
 * play a track. Text from the search box goes to a SearchMusicPresenterImpl, whose result and
 * download callbacks come back through the SearchMusicView methods and update the
 * DynamicLiveMusicListAdapter. Row taps go to musicItemListener, which picks download, a wait
 * message or playback from the track's state. A player event subscriber keeps the rows that
 * started or stopped playing up to date. onCreate builds the views before setting up the
 * subscriber and the presenter, since their callbacks use the adapter, and onDestroy releases
 * both.
 */
package com.zennorix.huijiao.dynamic.music.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.dynamic.music.ui.DynamicLiveMusicListAdapter;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.server.search.SearchMusicPresenter;
import com.zennorix.huijiao.music.server.search.SearchMusicPresenterImpl;
import com.zennorix.huijiao.music.server.search.SearchMusicView;
import com.zennorix.huijiao.support.widget.EasyClearEditText;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicSearchMusicActivity extends BaseActivity implements View.OnClickListener
        , SearchMusicView {
    /**
     * 输入框
     */
    private EasyClearEditText searchEdit;
    private View backButton;
    private View searchButton;
    private View cancelButton;

    /**
     * 提示
     */
    private View emptyContainer;
    private TextView emptyTips;
    /**
     * 本地上传
     */
    private View uploadButton;

    /**
     * 搜索结果
     */
    private RecyclerView recyclerView;
    /**
     * Holds the rows that updateMusicItem changes in place; null rows in it are skipped.
     */
    private DynamicLiveMusicListAdapter adapter;
    /**
     * 播放器事件
     */
    private PlayerEventSubscriber playerSubscriber;

    /**
     * 数据层
     */
    private SearchMusicPresenter searchPresenter;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_search_music);
        setNoTitleBar();
        // Views come first because registerEventBus and initPresenter lead to callbacks that read
        // adapter, recyclerView and emptyContainer.
        initViews();
        registerEventBus();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen stops receiving player events and is detached from the search presenter.
        unregisterEventBus();
        releasePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == searchButton) {
            doSearch();
        } else if (v == cancelButton) {
            // 取消按钮不做处理
        } else if (v == uploadButton) {
            // Opens the local music upload screen and finishes this one, so going back from there
            // does not return to the search.
            NavigationUtils.toAddLocalMusicActivity(new WeakReference<Context>(getContext()));
            finish();
        }
    }

    private void initViews() {
        bindViews();
        initEmptyTips();
        initRecyclerView();
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_back);
        searchButton = findViewById(R.id.search);
        cancelButton = findViewById(R.id.cancel);
        searchEdit = (EasyClearEditText) findViewById(R.id.search_edit);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        searchEdit.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());

        searchEdit.addTextChangedListener(textWatcher);
        // Searches start only from the search button or from an editor action on the box.
        searchEdit.setOnEditorActionListener(editorActionListener);

    }

    private void initEmptyTips() {
        emptyContainer = findViewById(R.id.search_music_empty_constainer);
        emptyTips = (TextView) findViewById(R.id.tv_search_music_empty_tips);
        uploadButton = findViewById(R.id.tv_local_music_upload);

        uploadButton.setOnClickListener(this);
        SpannableString ss = new SpannableString(getString(R.string.search_music_empty_tips2));
        int color = getResources().getColor(R.color.color_42a4ff);
        // Characters 8 through 19 of the tip text are coloured. The string resource must be at
        // least 20 characters long, or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(color), 8, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTips.setText(ss);

    }

    private void setEmptyVisibility(int visibility) {
        emptyContainer.setVisibility(visibility);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_search_music);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Rows are recycled when the RecyclerView is detached from the window, so their views go
        // back to the pool.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // musicItemListener is a field initializer, so it is already set when onCreate builds the
        // adapter.
        adapter = new DynamicLiveMusicListAdapter(this, musicItemListener);
        recyclerView.setAdapter(adapter);
    }

    private DynamicLiveMusicListAdapter.OnMusicActionListener musicItemListener = new DynamicLiveMusicListAdapter.OnMusicActionListener() {
        @Override
        public void playMusic(LocalMusicInfo musicInfo) {
            int state = musicInfo.getState();
            AppLogUtil.i("DynamicSearchMusicActivity", "playMusic state:" + state);
            // States -1 and 0 both need the network and start a download, 1 only shows a wait
            // message, and 2 plays. Any other state does nothing, and a row at state 2 plays
            // without a network check.
            switch (state) {
                case -1: {
                    // The toast shows only while this screen is in front, but the download is
                    // skipped either way.
                    if (!NetworkUtil.isNetworkOn()) {
                        if (DynamicSearchMusicActivity.this.isForeground()) {
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        }
                        return;
                    }
                    //需要下载后播放
                    searchPresenter.downloadMusic(getContext(), musicInfo);
                    break;
                }
                case 0: {
                    if (!NetworkUtil.isNetworkOn()) {
                        if (DynamicSearchMusicActivity.this.isForeground()) {
                            ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                        }
                        return;
                    }
                    //需要下载后播放
                    searchPresenter.downloadMusic(getContext(), musicInfo);
                    break;
                }
                case 1: {
                    if (DynamicSearchMusicActivity.this.isForeground()) {
                        ToastUtils.showToast("正在下载，请稍后重试");
                    }
                    break;
                }
                case 2: {
                    playMusicOnChannel(musicInfo);
                    break;
                }
            }
        }

        @Override
        public void stopMusic(LocalMusicInfo musicInfo) {
            pauseMusicItem(musicInfo);
        }

        @Override
        public void deleteMusic(LocalMusicInfo musicInfo) {
            // Deleting from the search results only writes a log line.
            AppLogUtil.i("DynamicSearchMusicActivity", "deleteMusic musicId:" + musicInfo.getId());
        }
    };

    /**
     * An empty or null result clears the adapter's rows, and the empty view is worked out again
     * from them.
     */
    private void setSearchResults(List<LocalMusicInfo> list) {
        if (CollectionUtil.empty(list)) {
            showSearchResults(new ArrayList<LocalMusicInfo>());
            return;
        }
        showSearchResults(list);
    }

    private void showSearchResults(List<LocalMusicInfo> list) {
        adapter.setData(list);
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // The empty view and the list are shown in turn: no rows shows the tips and hides the
        // list, and one or more rows does the opposite.
        if (adapter.getItemCount() <= 0) {
            setEmptyVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            setEmptyVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void initPresenter() {
        searchPresenter = new SearchMusicPresenterImpl();
        searchPresenter.attachView(this);
    }

    private void releasePresenter() {
        searchPresenter.detachView();
    }

    private void doSearch() {
        final Editable editable = searchEdit.getText();
        // An empty box or no network stops the search with a toast shown only while the screen is
        // in front. The list keeps its old rows.
        if (editable.length() <= 0) {
            if (DynamicSearchMusicActivity.this.isForeground()) {
                ToastUtils.showToast("请输入关键字");
            }
            return;
        }
        if (!NetworkUtil.isNetworkOn()) {
            if (DynamicSearchMusicActivity.this.isForeground()) {
                ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
            }
            return;
        }
        final String searchKey = editable.toString();
        // Results come back through the SearchMusicView methods below, not as a return value.
        searchPresenter.searchKey(searchKey);
    }


    @Override
    public void searchMusicListData(List<LocalMusicInfo> list, String nextSortId) {
        AppLogUtil.d("DynamicSearchMusicActivity", "searchMusicListData");
        // Each call replaces all rows with this result set.
        setSearchResults(list);
    }


    @Override
    public void searchMusicListDataFail(String error) {
        // A failure keeps the current rows and only works out again whether the list or the empty
        // view is shown.
        refreshEmptyState();
    }

    @Override
    public void downloadFailed(LocalMusicInfo musicInfo, String errorMsg) {
        AppLogUtil.i("DynamicSearchMusicActivity", "downloadFailed musicId:" + musicInfo.getId() + ";error:" + errorMsg);
        if (DynamicSearchMusicActivity.this.isForeground()) {
            ToastUtils.showToast("下载出错");
        }
        // The failed track's row still takes the state and progress carried by the item.
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadProgress(LocalMusicInfo musicInfo) {
        if (recyclerView != null) {
            // Progress updates are dropped while the list scrolls, so rows are not rebound
            // mid-scroll. The next update that arrives while the list is idle, or downloadFinish,
            // which is never skipped, brings the row up to date.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
        }
        updateMusicItem(musicInfo);
    }

    @Override
    public void downloadFinish(LocalMusicInfo musicInfo) {
        AppLogUtil.i("DynamicSearchMusicActivity", "downloadFinish musicId:" + musicInfo.getId());
        updateMusicItem(musicInfo);
    }

    /**
     * 注册事件
     */
    private void registerEventBus() {
        // The null check keeps a second call from registering another subscriber.
        if (playerSubscriber == null) {
            playerSubscriber = new PlayerEventSubscriber();
            EventBusHelper.getInstance().regist(playerSubscriber);
        }
    }

    /**
     * 取消注册事件
     */
    private void unregisterEventBus() {
        if (playerSubscriber != null) {
            EventBusHelper.getInstance().unregist(playerSubscriber);
            playerSubscriber = null;
        }
    }

    /**
     * Any editor action starts a search whatever its id, and returning true marks the action
     * handled.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            doSearch();
            return true;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 更新指定item
     */
    private void updateMusicItem(@Nullable LocalMusicInfo musicInfo) {
        // Finds the first row with the same id, copies state, progress and local path into it, and
        // redraws only that row. For rows with ids 3, 7 and 9 and an update for 7, the loop stops
        // at index 1 and calls notifyItemChanged(1). A null argument or an id not in the list
        // changes nothing.
        if (musicInfo == null) {
            return;
        }
        List<LocalMusicInfo> adapterData = adapter.getData();

        if (!CollectionUtil.empty(adapterData)) {
            int size = adapterData.size();
            LocalMusicInfo item;
            long musicId = musicInfo.getId();
            int updatePosition = -1;
            for (int i = 0; i < size; i++) {
                item = adapterData.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getId() == musicId) {
                    item.setState(musicInfo.getState());
                    item.setProgress(musicInfo.getProgress());
                    item.setLocalPath(musicInfo.getLocalPath());
                    updatePosition = i;
                    break;
                }
            }
            if (updatePosition >= 0) {
                adapter.notifyItemChanged(updatePosition);
            }
        }

    }

    public class PlayerEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent playerEvent) {
            // The previous and the current track rows are both refreshed, so the row that stopped
            // and the row that started are redrawn. Either may be null, and updateMusicItem
            // ignores a null.
            AppLogUtil.d("DynamicSearchMusicActivity"
                    , "onMusicPlayerEvent id :" + (playerEvent.getCurrentMusic() == null ? "null" : playerEvent.getCurrentMusic().getId()));
            //刷新item
            LocalMusicInfo lastPlayChannel = MusicPlayerManager.getInstance().getLastPlayedMusic();
            updateMusicItem(lastPlayChannel);

            LocalMusicInfo currentChannel = playerEvent.getCurrentMusic();
            updateMusicItem(currentChannel);
        }
    }

    /**
     * 播放音乐到直播间
     *
     * @param musicInfo
     */
    private void playMusicOnChannel(LocalMusicInfo musicInfo) {
        AppLogUtil.i("DynamicSearchMusicActivity", "playMusic2Channel musicId:" + musicInfo.getId());
        //播放频道
        LocalMusicInfo currentMusic = MusicPlayerManager.getInstance().getCurrentMusic();
        // With nothing current, the track simply plays. With the same id, player state 2 takes
        // resumeMusic and any other state restarts it with playMusic; a different id starts the
        // new track.
        if (currentMusic == null) {
            MusicPlayerManager.getInstance().playMusic(musicInfo);
        } else {
            int musicPlayState = MusicPlayerManager.getInstance().getCurrentMusicState();
            if (currentMusic.getId() == musicInfo.getId()) {
                if (musicPlayState != 2) {
                    AppLogUtil.d("DynamicSearchMusicActivity", "playMusic2Channel need to play music");
                    MusicPlayerManager.getInstance().playMusic(musicInfo);
                } else {//需要恢复
                    AppLogUtil.d("DynamicSearchMusicActivity", "playMusic2Channel need to resume music");
                    MusicPlayerManager.getInstance().resumeMusic(musicInfo);
                }
            } else {
                //开始播放另外一个歌曲
                MusicPlayerManager.getInstance().playMusic(musicInfo);
            }
        }

        // The chosen row and the last played row are redrawn right away, without waiting for a
        // player event.
        updateMusicItem(musicInfo);
        updateMusicItem(MusicPlayerManager.getInstance().getLastPlayedMusic());
    }

    /**
     * 暂停播放音乐
     *
     * @param item
     */
    private void pauseMusicItem(LocalMusicInfo item) {
        MusicPlayerManager.getInstance().pauseMusic(item);
    }

}
