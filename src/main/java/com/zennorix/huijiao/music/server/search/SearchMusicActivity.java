/*
 * Hosts a music search screen. The user types a keyword, the presenter fetches matching songs with
 * their local download state, and the results fill a list that is swapped for an empty-tips panel
 * when no rows remain. Tapping a row's play action starts a download, reports one already running,
 * or plays the song through the shared player, depending on the row's state. Download callbacks
 * from the presenter and player events from the event bus all go through updateMusicItemState,
 * which patches the matching row in place. The presenter and the event-bus receiver are set up in
 * onCreate after the views exist, and torn down in onDestroy.
 */
package com.zennorix.huijiao.music.server.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.server.LiveMusicListAdapter;
import com.zennorix.huijiao.support.widget.EasyClearEditText;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.support.CustomLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索歌曲的页面
 */

public class SearchMusicActivity extends BaseActivity implements View.OnClickListener, SearchMusicView {
    private static final String TAG = "SearchMusicActivity";

    private View backButton;
    private View searchButton;
    private View cancelButton;
    private View emptyContainer;
    private View localMusicUploadView;

    private EasyClearEditText searchEdit;
    private TextView emptyTipsView;
    private RecyclerView recyclerView;

    private LiveMusicListAdapter adapter;
    /**
     * Non-null only while registered with the event bus; registerEventBus and unregisterEventBus
     * use it as the registration flag.
     */
    private MusicPlayerEventReceiver musicEventReceiver;

    /**
     * Row callbacks from the adapter. In playMusic, states -1 and 0 both start a download once the
     * network is on, 1 only tells the user a download is running, and 2 plays. The presenter's
     * loadDownloadState sets 2 when a saved download's file exists on disk, so such rows play
     * without downloading again.
     */
    private LiveMusicListAdapter.MusicActionListener musicItemListener =
            new LiveMusicListAdapter.MusicActionListener() {
                @Override
                public void playMusic(LocalMusicInfo musicInfo) {
                    int state = musicInfo.getState();
                    AppLogUtil.i(TAG, "playMusic state:" + state);
                    switch (state) {
                        case -1:
                            // With no network nothing is started and the row keeps its state; the
                            // toast is shown only while the screen is in the foreground.
                            if (!NetworkUtil.isNetworkOn()) {
                                if (isForeground()) {
                                    ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                                }
                                return;
                            }
                            searchPresenter.downloadMusic(getContext(), musicInfo);
                            break;
                        case 0:
                            if (!NetworkUtil.isNetworkOn()) {
                                if (isForeground()) {
                                    ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                                }
                                return;
                            }
                            searchPresenter.downloadMusic(getContext(), musicInfo);
                            break;
                        case 1:
                            if (isForeground()) {
                                ToastUtils.showToast("正在下载，请稍后重试");
                            }
                            break;
                        case 2:
                            playMusicToChannel(musicInfo);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void stopMusic(LocalMusicInfo musicInfo) {
                    pauseMusicItem(musicInfo);
                }

                @Override
                public void deleteMusic(LocalMusicInfo musicInfo) {
                    AppLogUtil.i(TAG, "deleteMusic musicId:" + musicInfo.getId());
                }
            };

    private SearchMusicPresenter searchPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        setNoTitleBar();
        // Views come first because the adapter they create is used by every presenter callback and
        // player event.
        initViews();
        registerEventBus();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and detaching here stop player events and download callbacks from reaching
        // this screen once it is gone. The presenter drops callbacks after its view is cleared.
        super.onDestroy();
        unregisterEventBus();
        releasePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == searchButton) {
            performSearch();
        } else if (v != cancelButton && v == localMusicUploadView) {
            // Opens the local-music upload screen and closes this one, so going back from there
            // skips the search page.
            NavigationUtils.toAddLocalMusicActivity(new WeakReference<>(getContext()));
            finish();
        }
    }

    @Override
    public void downloadFailed(LocalMusicInfo musicInfo, String info) {
        AppLogUtil.i(TAG, "downloadFailed musicId:" + musicInfo.getId() + ";error:" + info);
        if (isForeground()) {
            ToastUtils.showToast("下载出错");
        }
        // The failed item carries whatever state the downloader left on it, and that state is
        // copied onto the matching row.
        updateMusicItemState(musicInfo);
    }

    @Override
    public void downloadProgress(LocalMusicInfo musicInfo) {
        // Progress redraws are skipped while the list scrolls or flings. The row catches up on the
        // next progress callback that arrives while the list is idle, or on downloadFinish, which
        // is not gated.
        if (recyclerView != null) {
            int state = recyclerView.getScrollState();
            if (state != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
        }
        updateMusicItemState(musicInfo);
    }

    @Override
    public void searchMusicListDataFail(String errorInfo) {
        // Leaves any results already shown in place; the empty panel appears only if the list was
        // already empty.
        refreshEmptyState();
    }

    @Override
    public void downloadFinish(LocalMusicInfo musicInfo) {
        AppLogUtil.i(TAG, "downloadFinish musicId:" + musicInfo.getId());
        updateMusicItemState(musicInfo);
    }

    @Override
    public void searchMusicListData(List<LocalMusicInfo> musicInfoList, String key) {
        AppLogUtil.d(TAG, "searchMusicListData");
        showSearchResult(musicInfoList);
    }

    private void initViews() {
        initSearchViews();
        initEmptyViews();
        initRecyclerView();
    }

    private void initSearchViews() {
        backButton = findViewById(R.id.btn_back);
        searchButton = findViewById(R.id.search);
        cancelButton = findViewById(R.id.cancel);
        searchEdit = findViewById(R.id.search_edit);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchEdit.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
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
     * Any editor action, whatever its id, runs a search and is reported as handled by returning
     * true.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            performSearch();
            return true;
        }
    };

    private void initEmptyViews() {
        emptyContainer = findViewById(R.id.search_music_empty_constainer);
        emptyTipsView = findViewById(R.id.tv_search_music_empty_tips);
        localMusicUploadView = findViewById(R.id.tv_local_music_upload);
        localMusicUploadView.setOnClickListener(this);

        String tips = getString(R.string.search_music_empty_tips2);
        SpannableString spannableString = new SpannableString(tips);
        // Colours the characters from index 8 up to but not including 20 of the tips text. The
        // string resource must be at least 20 characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_42a4ff)),
                8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTipsView.setText(spannableString);
    }

    private void setEmptyVisibility(int visibility) {
        emptyContainer.setVisibility(visibility);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_search_music);
        LinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Lets the layout manager recycle its child views when the list is detached from the
        // window.
        manager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(manager);

        // The adapter owns the shown rows; updateMusicItemState changes the items in its data list
        // directly.
        adapter = new LiveMusicListAdapter(musicItemListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty result clears the adapter data, so the empty view shows.
     */
    private void showSearchResult(List<LocalMusicInfo> musicInfoList) {
        if (CollectionUtil.empty(musicInfoList)) {
            updateMusicList(new ArrayList<LocalMusicInfo>());
            return;
        }
        updateMusicList(musicInfoList);
    }

    private void updateMusicList(List<LocalMusicInfo> musicInfoList) {
        adapter.setData(musicInfoList);
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // The list and the empty panel are always toggled as a pair, so exactly one of them is
        // visible after every data change or search failure.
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

    private void performSearch() {
        Editable text = searchEdit.getText();
        // An empty box only brings up a prompt to type a keyword. Only non-empty text with the
        // network on reaches the presenter, and whitespace-only text still counts as a keyword.
        if (text.length() <= 0) {
            if (isForeground()) {
                ToastUtils.showToast("请输入关键字");
            }
            return;
        }
        if (!NetworkUtil.isNetworkOn()) {
            if (isForeground()) {
                ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
            }
            return;
        }

        String searchKey = text.toString();
        searchPresenter.searchKey(searchKey);
    }

    private void registerEventBus() {
        // The null check keeps a second call from registering a second receiver.
        if (musicEventReceiver == null) {
            musicEventReceiver = new MusicPlayerEventReceiver();
            EventBusHelper.getInstance().regist(musicEventReceiver);
        }
    }

    private void unregisterEventBus() {
        if (musicEventReceiver != null) {
            EventBusHelper.getInstance().unregist(musicEventReceiver);
            musicEventReceiver = null;
        }
    }

    public class MusicPlayerEventReceiver {
        /**
         * Runs on the main thread, so it may touch the adapter. Both the last played song and the
         * current one are refreshed, so the row that stopped and the row that started both redraw;
         * a null current song is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent event) {
            AppLogUtil.d(TAG, "onMusicPlayerEvent id :" + (event.getCurrentMusic() == null ? "null" : event.getCurrentMusic().getId()));
            LocalMusicInfo lastPlayedMusic = MusicPlayerManager.getInstance().getLastPlayedMusic();
            updateMusicItemState(lastPlayedMusic);
            updateMusicItemState(event.getCurrentMusic());
        }
    }

    /**
     * Finds the first row whose id matches, copies state, progress and local path onto it, and
     * redraws only that row. For example, a song with id 42 shown at position 3 updates row 3 and
     * calls notifyItemChanged(3). A null song, an empty list or an id that isn't shown does
     * nothing.
     */
    private void updateMusicItemState(@Nullable LocalMusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        List<LocalMusicInfo> musicData = adapter.getData();
        if (CollectionUtil.empty(musicData)) {
            return;
        }
        int size = musicData.size();
        int index = -1;
        long musicId = musicInfo.getId();
        for (int i = 0; i < size; i++) {
            LocalMusicInfo item = musicData.get(i);
            // Null entries are skipped rather than matched.
            if (item == null) {
                continue;
            }
            if (item.getId() == musicId) {
                item.setState(musicInfo.getState());
                item.setProgress(musicInfo.getProgress());
                item.setLocalPath(musicInfo.getLocalPath());
                index = i;
                break;
            }
        }
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    private void playMusicToChannel(LocalMusicInfo musicInfo) {
        AppLogUtil.i(TAG, "playMusic2Channel musicId:" + musicInfo.getId());
        // Example: if song 5 is current with player state 2 and song 5 is tapped, it resumes.
        // Tapping song 5 in any other player state, or tapping song 6, calls playMusic for the
        // tapped song.
        LocalMusicInfo currentMusic = MusicPlayerManager.getInstance().getCurrentMusic();
        if (currentMusic != null) {
            int currentMusicState = MusicPlayerManager.getInstance().getCurrentMusicState();
            if (currentMusic.getId() == musicInfo.getId()) {
                if (currentMusicState == 2) { // 继续播放
                    AppLogUtil.d(TAG, "playMusic2Channel need to resume music");
                    MusicPlayerManager.getInstance().resumeMusic(musicInfo);
                } else { // 重新播放
                    AppLogUtil.d(TAG, "playMusic2Channel need to play music");
                    MusicPlayerManager.getInstance().playMusic(musicInfo);
                }
            } else { // 播放
                MusicPlayerManager.getInstance().playMusic(musicInfo);
            }
        } else { // 播放
            MusicPlayerManager.getInstance().playMusic(musicInfo);
        }
        // Both the tapped row and the previously played row are refreshed, so both redraw with
        // their new state.
        updateMusicItemState(musicInfo);
        updateMusicItemState(MusicPlayerManager.getInstance().getLastPlayedMusic());
    }

    private void pauseMusicItem(LocalMusicInfo musicInfo) {
        MusicPlayerManager.getInstance().pauseMusic(musicInfo);
    }
}
