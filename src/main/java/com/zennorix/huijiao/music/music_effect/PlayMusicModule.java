/*
 * Runs a small music bar inside a view holder: a play/pause button, a title line, a voice volume
 * slider and a "more" button that opens the music screen. Clicks become calls on the
 * MusicPlayerManager singleton. The icon and label follow MusicPlayerEvent posts, which an inner
 * EventBus subscriber receives. The holder also listens to the MyMusicPresenterImpl singleton. The
 * play button is refused until a list callback sets hasMusicData, and the first such callback also
 * makes the last played track current. initViews registers both listeners and release removes
 * them, so the two calls must come in pairs.
 */
package com.zennorix.huijiao.music.music_effect;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.music.BaseViewHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.music.server.mymusic.MyMusicPresenter;
import com.zennorix.huijiao.music.server.mymusic.MyMusicPresenterImpl;
import com.zennorix.huijiao.music.server.mymusic.MyMusicView;
import com.zennorix.huijiao.support.widget.SimpleSeekBar;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicModule extends BaseViewHolder implements View.OnClickListener, MyMusicView {
    private View playButton;
    private TextView musicNameView;
    private ImageView iconView;
    private SimpleSeekBar voiceSeekBar;
    private View moreButton;
    /**
     * Set in initViews and nulled by release; loadMusicList and unregisterMusicDataListener
     * dereference it, so they only work between those two calls.
     */
    private MyMusicPresenter musicDataSource;
    /**
     * Gate for the play button: true after any list callback, false again after a load failure.
     */
    private boolean hasMusicData = false;
    /**
     * Limits the post-load refresh in setMyMusicListData to the first list callback this holder
     * receives.
     */
    private boolean firstLoad = true;
    /**
     * One 500 ms limiter is shared by the play and more buttons.
     */
    private RateLimiter clickThrottler;
    /**
     * Non-null only while registered on the EventBus; the null checks keep it to one registration
     * per initViews/release cycle.
     */
    private PlayMusicEventHandler eventHandler;

    public PlayMusicModule(View containerView) {
        super(containerView);
    }

    @Override
    protected void initViews(View containerView) {
        musicNameView = (TextView) containerView.findViewById(R.id.music_name);
        playButton = containerView.findViewById(R.id.img_music_play);
        iconView = (ImageView) containerView.findViewById(R.id.icon_banzou);
        voiceSeekBar = (SimpleSeekBar) containerView.findViewById(R.id.play_voice_adjust);
        moreButton = containerView.findViewById(R.id.img_music_more);
        containerView.findViewById(R.id.banzou_layout).setOnClickListener(this);
        playButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The saved volume reaches the player before anything plays, and the bar shows whatever
        // last played track the manager can find at this point.
        setupVolumeSeekBar();
        refreshLastPlayedMusic();

        // The listener is added before loadMyMusicListData is issued, so a result delivered during
        // that call still reaches this holder.
        initMusicDataSource();
        loadMusicList();

        if (null == eventHandler) {
            eventHandler = new PlayMusicEventHandler();
            EventBusHelper.getInstance().regist(eventHandler);
        }

        clickThrottler = new RateLimiter(500L);
    }

    @Override
    public void release() {
        // Drops the presenter listener first, then the EventBus subscriber; after this the holder
        // gets no list or player updates.
        unregisterMusicDataListener();
        if (null != eventHandler) {
            EventBusHelper.getInstance().unregist(eventHandler);
            eventHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            AppLogUtil.d("music-PlayMusicModule", "layoutPlayMusic quick click");
            // The throttle is checked before hasMusicData, so a throttled press produces neither a
            // toast nor playback.
            if (clickThrottler.isQuick()) {
                return;
            }
            if (hasMusicData) {
                // getCurrentMusic may pick a track itself: with none current, it takes the next
                // entry from MyMusicDataImpl after the stored index.
                int musicState = MusicPlayerManager.getInstance().getCurrentMusicState();
                final LocalMusicInfo currentLocalMusic = MusicPlayerManager.getInstance().getCurrentMusic();
                if (null == currentLocalMusic) {
                    ToastUtils.showToast("无可播放歌曲");
                    return;
                }
                AppLogUtil.d("music-PlayMusicModule", "music state :" + musicState);
                // 播放 直接暂停
                if (musicState == MusicPlayerManager.MUSIC_STATUS_PLAY_STARTED
                        || musicState == MusicPlayerManager.MUSIC_STATUS_PLAY_RESUMED) {
                    AppLogUtil.d("music-PlayMusicModule", "layoutPlayMusic need to stop music");
                    // The icon is switched before the player confirms; the PAUSED event that
                    // follows sets the same icon again.
                    updatePlayIcon(true);
                    MusicPlayerManager.getInstance().pauseMusic(currentLocalMusic);
                } else if (musicState == MusicPlayerManager.MUSIC_STATUS_PLAY_PAUSED) {
                    updatePlayIcon(false);
                    AppLogUtil.d("music-PlayMusicModule", "layoutPlayMusic need to resume music");
                    MusicPlayerManager.getInstance().resumeMusic(currentLocalMusic);
                } else {
                    // NONE, FINISHED and ERROR all land here and start the track from the
                    // beginning through playMusic.
                    updatePlayIcon(false);
                    AppLogUtil.d("music-PlayMusicModule", "layoutPlayMusic need to play music");
                    MusicPlayerManager.getInstance().playMusic(currentLocalMusic);
                }
            } else {
                ToastUtils.showToast("正在加载数据，请稍后再试！");
            }
        } else if (v == moreButton) {
            if (clickThrottler.isQuick()) {
                return;
            }
            // Only the more button needs the network; the play branch above does not check it.
            if (!NetworkUtil.isNetworkOn()) {
                ToastUtils.showToast(v.getResources().getString(R.string.toast_net_discontent));
                return;
            }
            NavigationUtils.toMusicActivity(new WeakReference<>(v.getContext()));
        }
    }

    private void setupVolumeSeekBar() {
        voiceSeekBar.setOnSimpleSeekBarChangeListener(new SimpleSeekBar.OnSimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar seekBar, int progress, boolean fromUser) {
                AppLogUtil.d("music-PlayMusicModule", "voiceVolume :" + progress);
                MusicPlayerManager.getInstance().setVoiceVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SimpleSeekBar seekBar) {
                // do nothing yet
            }

            @Override
            public void onStopTrackingTouch(SimpleSeekBar seekBar) {
                // Saving only when the thumb is released means one write per drag;
                // MusicPlayerManager reads this value again at each playback start.
                UserConfig2.setVoiceVolume(seekBar.getSeekBar().getProgress());
            }
        });
        int voiceVolume = UserConfig2.getVoiceVolume();
        voiceSeekBar.getSeekBar().setMax(100);
        // -1 means nothing saved yet and becomes 50; stored values above 100 are halved, e.g. 160
        // shows as 80 on the 0–100 bar.
        if (voiceVolume == -1) {
            voiceVolume = (int) 50f;
        } else if (voiceVolume > 100) {
            voiceVolume = voiceVolume / 2;
        }
        voiceSeekBar.getSeekBar().setProgress(voiceVolume);
        // 设置音乐音量
        MusicPlayerManager.getInstance().setVoiceVolume(voiceVolume);
    }

    private void initMusicDataSource() {
        musicDataSource = MyMusicPresenterImpl.getInstance();
        musicDataSource.addMyMusicDataListener(this);
    }

    private void unregisterMusicDataListener() {
        // Nulls the presenter reference, so release must come after every other use of
        // musicDataSource.
        musicDataSource.removeMyMusicDataListner(this);
        musicDataSource = null;
    }

    private void loadMusicList() {
        musicDataSource.loadMyMusicListData("0");
    }

    private void refreshLastPlayedMusic() {
        // getLastPlayedMusic also makes that track current when none is set; a null result is not
        // cached, so the next call looks it up again.
        LocalMusicInfo lastPlayedMusic = MusicPlayerManager.getInstance().getLastPlayedMusic();
        if (null == lastPlayedMusic) {
            // With no last track the bar shows the play icon and keeps whatever label it already
            // had.
            updatePlayIcon(true);
            return;
        }
        if (MusicPlayerManager.getInstance().isMusicPlaying()) {
            updatePlayIcon(false);
        } else {
            updatePlayIcon(true);
        }
        updateMusicName(lastPlayedMusic.getTitle(), lastPlayedMusic.getArtist());
    }

    @Override
    public void setMyMusicListData(List<LocalMusicInfo> list, String type) {
        // By the first list callback the list exists, so the id lookup behind getLastPlayedMusic
        // is retried, and initCurrentLocalMusic can set the current track from it.
        if (firstLoad) {
            firstLoad = false;
            // 列表数据首次加载完成后刷新当前音乐
            refreshLastPlayedMusic();
            MusicPlayerManager.getInstance().initCurrentLocalMusic();
        }
        hasMusicData = true;
    }

    @Override
    public void delteMyMusicFailed(LocalMusicInfo localMusic) {

    }

    @Override
    public void deleteMyMusicSuccess(LocalMusicInfo localMusic) {
        // Only the label is reset; the icon and the player's state are left as they are.
        LocalMusicInfo currentLocalMusic = MusicPlayerManager.getInstance().getCurrentMusic();
        if (currentLocalMusic != null && currentLocalMusic.getId() == localMusic.getId()) {
            updateMusicName("当前无音乐", "");
        }
    }

    @Override
    public void loadMyMusicListDataFail(String msg) {
        hasMusicData = false;
    }

    @Override
    public void onReceiveMusicDownloadEvent(MusicSourceEntry sourceEntry) {

    }

    /**
     * A separate inner object is registered on the EventBus, so the holder itself needs no
     * subscriber methods; being non-static, it reaches the holder's views.
     */
    public class PlayMusicEventHandler {

        /**
         * ThreadMode.MAIN delivers on the main thread, so the views below are updated directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent musicPlayerEvent) {
            int musicState = musicPlayerEvent.getMusicState();
            AppLogUtil.d("music-PlayMusicModule", "onMusicPlayerEvent musicState:" + musicState);
            // Only STARTED and RESUMED show the pause icon; PAUSED, FINISHED, ERROR and NONE show
            // play.
            if (musicState == MusicPlayerManager.MUSIC_STATUS_PLAY_STARTED
                    || musicState == MusicPlayerManager.MUSIC_STATUS_PLAY_RESUMED) {
                updatePlayIcon(false);
            } else {
                updatePlayIcon(true);
            }
            LocalMusicInfo currentMusic = musicPlayerEvent.getCurrentMusic();
            // A null track leaves the current label in place.
            if (currentMusic != null) {
                AppLogUtil.d("music-PlayMusicModule",
                        String.format("ready to updateTvMusicName title:%s; artist:%s", currentMusic.getTitle(),
                                currentMusic.getArtist()));
                updateMusicName(currentMusic.getTitle(), currentMusic.getArtist());
            }
        }
    }

    private void updateMusicName(String title, String artist) {
        musicNameView.setText(buildTitle(title, artist));
    }

    /**
     * true shows the play drawable, the control offered while nothing is playing.
     */
    private void updatePlayIcon(boolean isPause) {
        if (isPause) {
            iconView.setBackgroundResource(R.drawable.ic_music_play);
        } else {
            iconView.setBackgroundResource(R.drawable.ic_music_pause);
        }
    }

    /**
     * Joins non-empty parts with " · ": ("Song", "Singer") gives "Song · Singer", ("Song", null)
     * gives "Song", and two empty parts give "".
     */
    private String buildTitle(@Nullable String title, @Nullable String artist) {
        StringBuilder strb = new StringBuilder();
        if (!CollectionUtil.empty(title)) {
            strb.append(title);
        }
        if (!CollectionUtil.empty(title) && !CollectionUtil.empty(artist)) {
            strb.append(" · ");
        }
        if (!CollectionUtil.empty(artist)) {
            strb.append(artist);
        }
        return CollectionUtil.empty(strb) ? "" : strb.toString();
    }
}
