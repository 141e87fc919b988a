/*
 * Drives the background-music strip of the dynamic screen: the current track name, a play/pause
 * control for accompaniment, a shared volume seek bar and a button into the music picker. Starting
 * accompaniment stops the DynamicVoicePlayerManager stream and has VoiceRecordManager play
 * musicLocalPath. Stopping reverses this, and each change is announced as an AccompanyState event.
 * Track name and play icon follow MusicPlayerManager events, while RecordingState events set the
 * recording flag that greys out the controls. bindViews registers the presenter listener and the
 * event receiver, and release undoes both.
 */
package com.zennorix.huijiao.dynamic;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.dynamic.music.ui.mymusic.MyMusicPresenter;
import com.zennorix.huijiao.dynamic.music.ui.mymusic.MyMusicPresenterImpl;
import com.zennorix.huijiao.dynamic.music.ui.mymusic.MyMusicView;
import com.zennorix.huijiao.dynamic.play.DynamicVoicePlayerManager;
import com.zennorix.huijiao.dynamic.state.AccompanyState;
import com.zennorix.huijiao.dynamic.state.MusicInfo;
import com.zennorix.huijiao.dynamic.state.PublishState;
import com.zennorix.huijiao.dynamic.state.RecordingState;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.player.MusicPlayerEvent;
import com.zennorix.huijiao.music.player.MusicPlayerManager;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.record.VoiceRecordManager;
import com.zennorix.huijiao.support.widget.SimpleSeekBar;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicModule extends BaseDynamicModule implements View.OnClickListener,MyMusicView {
    private static final String TAG = "music-PlayMusicModule";
    private ImageView voiceMusicIcon;
    private ImageView playIcon;
    private TextView musicNameText;
    private View playLayout;
    private SimpleSeekBar voiceSeekBar;
    /**
     * Shared presenter instance. This module registers as its listener in initMusicManager, and in
     * release it removes itself and clears the field.
     */
    private MyMusicPresenter myMusicManager;
    /**
     * True from starting accompaniment with the play button until the next stop tap, PublishState
     * event or track change.
     */
    private boolean accompanyPlaying;
    private MusicEventReceiver musicEventReceiver;
    //标识我的音乐列表是否在list界面有没有加载到数据
    private boolean myMusicListLoaded = false;
    //标识是第一次加载音乐列表的数据
    private boolean firstLoadPending = true;
    private Activity activity;
    /**
     * Set by RecordingState events. While it is true, switching to the pause icon also disables
     * the controls.
     */
    private boolean recording;
    private DynamicActionCallback dynamicCallback;
    private String musicName;
    /**
     * Set only by updateMusicInfo, and the play button does nothing while it is empty.
     */
    private String musicLocalPath;
    /**
     * Created last in bindViews with 500. It is checked before each button click, so rapid repeat
     * taps are ignored.
     */
    private RateLimiter quickClickFilter;

    public PlayMusicModule(View rootView, Activity activity, DynamicActionCallback callback) {
        super(rootView);
        this.activity = activity;
        this.dynamicCallback = callback;
    }

    @Override
    protected void bindViews(View rootView) {
        voiceMusicIcon = rootView.findViewById(R.id.iv_dynamic_voice_music);
        voiceMusicIcon.setOnClickListener(this);
        musicNameText = rootView.findViewById(R.id.tv_dynamic_music_name);
        playLayout = rootView.findViewById(R.id.rl_music_play);
        playLayout.setOnClickListener(this);
        playIcon = rootView.findViewById(R.id.iv_play);
        voiceSeekBar = rootView.findViewById(R.id.play_voice_adjust);
        initVolumeSeekBar();
        restoreLastPlayed();
        // initMusicManager must run before loadMusicList, which calls the presenter it stores.
        initMusicManager();
        loadMusicList();
        // Registers the receiver only when none is set, so a repeated bindViews does not subscribe
        // twice.
        if (musicEventReceiver == null) {
            musicEventReceiver = new MusicEventReceiver();
            EventBusHelper.getInstance().regist(musicEventReceiver);
        }
        quickClickFilter = new RateLimiter(500);
    }


    @Override
    public void release() {
        removeMusicListListener();
        if(musicEventReceiver != null){
            EventBusHelper.getInstance().unregist(musicEventReceiver);
            musicEventReceiver = null;
        }
        // If accompaniment was still playing, the voice stream is restarted as the stop branch of
        // onClick does. The flag itself is left set.
        if(accompanyPlaying) DynamicVoicePlayerManager.getInstance().startStream();
    }


    @Override
    public void onClick(View view) {
        if (view == playLayout) {
            AppLogUtil.d(TAG, "layoutPlayMusic quick click");
            // Taps within the limiter window are dropped before any state is touched.
            if(quickClickFilter.isQuick())return;
            // Stopping restarts the voice stream, shows the play icon and stops the
            // VoiceRecordManager recording, then tells subscribers that accompaniment is off.
            if (accompanyPlaying) {
                DynamicVoicePlayerManager.getInstance().startStream();
                updatePlayButton(true);
                VoiceRecordManager.getInstance().stopRecord();
                accompanyPlaying = false;
                EventBusHelper.getInstance().post(new AccompanyState(false));
            } else {
                // No track has been passed to updateMusicInfo yet, so there is nothing to play.
                if (StringUtils.isEmpty(musicLocalPath)) return;
                DynamicVoicePlayerManager.getInstance().stopStream();
                updatePlayButton(false);
                VoiceRecordManager.getInstance().playAccompany(musicLocalPath);
                // Both volumes come from the saved voice volume, with the unset value -1 mapped to
                // 50, the same default the seek bar uses.
                VoiceRecordManager.getInstance().setVoiceVolume(UserConfig2.getVoiceVolume()==-1?50:UserConfig2.getVoiceVolume());
                VoiceRecordManager.getInstance().setAccompanyVolume(UserConfig2.getVoiceVolume()!=-1?UserConfig2.getVoiceVolume():50);
                accompanyPlaying = true;
                EventBusHelper.getInstance().post(new AccompanyState(true));
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10060007, null);
            }
        } else if (view == voiceMusicIcon) {
            if(quickClickFilter.isQuick())return;
            // The music picker is opened only when the network is on. Offline, only a toast is
            // shown.
            if (NetworkUtil.isNetworkOn()) {
                NavigationUtils.toDynamicMusicActivity(new WeakReference<>(rootView.getContext()));
            } else {
                ToastUtils.showToast(view.getResources().getString(R.string.toast_net_discontent));
            }
        }
    }

    private void loadMusicList() {
        myMusicManager.loadMyMusicListData("0");
    }

    private void initVolumeSeekBar() {
        voiceSeekBar.setOnSimpleSeekBarChangeListener(new SimpleSeekBar.OnSimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar simpleSeekBar, int progress, boolean isFromUser) {
                AppLogUtil.d(TAG, "voiceVolume :" + progress);
                // Each progress change sets voice and accompaniment to the same level. The value
                // is saved only when tracking stops.
                VoiceRecordManager.getInstance().setVoiceVolume(progress);
                VoiceRecordManager.getInstance().setAccompanyVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SimpleSeekBar simpleSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(SimpleSeekBar simpleSeekBar) {
                int voiceVolume = simpleSeekBar.getSeekBar().getProgress();
                UserConfig2.setVoiceVolume(voiceVolume);
            }
        });
        int voiceVolume = UserConfig2.getVoiceVolume();
        voiceSeekBar.getSeekBar().setMax(100);
        // An unset volume (-1) starts at 50, and a stored value above 100 is halved, so 160 shows
        // as 80 on the 0-100 bar.
        if(voiceVolume ==-1){
            voiceVolume = 50;
        }else if(voiceVolume >100){
            voiceVolume/=2;
        }
        voiceSeekBar.getSeekBar().setProgress(voiceVolume);
    }

    private void initMusicManager() {
        myMusicManager = MyMusicPresenterImpl.getInstance();
        myMusicManager.addMyMusicDataListener(this);
    }

    private void restoreLastPlayed() {
        String lastMusicName = "";
        String lastMusicSinger = "";
        LocalMusicInfo lastPlayedMusic = MusicPlayerManager.getInstance().getLastPlayedMusic();
        // Without a last played track, the play icon is shown and the name text is left unchanged.
        if (lastPlayedMusic == null) {
            updatePlayButton(true);
            return;
        }
        // The icon mirrors MusicPlayerManager: pause while it is playing, play otherwise.
        if (MusicPlayerManager.getInstance().isMusicPlaying()) {
            updatePlayButton(false);
        } else {
            updatePlayButton(true);
        }
        lastMusicName = lastPlayedMusic.getTitle();
        lastMusicSinger = lastPlayedMusic.getArtist();
        setMusicNameText(lastMusicName, lastMusicSinger);
    }


    private void setMusicNameText(String name, String singer) {
        musicNameText.setText(buildTitleArtist(name, singer));
    }

    private void updatePlayButton(boolean play) {
        // The play state always re-enables the controls. The pause state disables them only while
        // recording.
        if (play) {
            playIcon.setBackgroundResource(R.drawable.ic_music_play);
            enableControls();
        } else {
            playIcon.setBackgroundResource(R.drawable.ic_music_pause);
            if(recording){
                disableControls();
            }
        }
    }

    /* 启用控件 */
    private void enableControls(){
        playLayout.setAlpha(1f);
        playLayout.setEnabled(true);
        voiceMusicIcon.setAlpha(1f);
        voiceMusicIcon.setEnabled(true);
        voiceSeekBar.setAlpha(1f);
        voiceSeekBar.getSeekBar().setEnabled(true);
    }

    /* 禁用控件 */
    private void disableControls(){
        playLayout.setAlpha(0.2f);
        playLayout.setEnabled(false);
        voiceMusicIcon.setAlpha(0.2f);
        voiceMusicIcon.setEnabled(false);
        voiceSeekBar.setAlpha(0.2f);
        voiceSeekBar.getSeekBar().setEnabled(false);
    }

    //音乐名字与演唱者拼接方法
    private String buildTitleArtist(@Nullable String name, @Nullable String artist) {
        StringBuilder sb = new StringBuilder();
        // The " · " separator appears only when name and artist are both non-empty. Name A with
        // artist B gives "A · B", and an empty artist gives just "A".
        if (!CollectionUtil.empty(name))
            sb.append(name);
        if (!CollectionUtil.empty(name) && !CollectionUtil.empty(artist))
            sb.append(" · ");
        if (!CollectionUtil.empty(artist))
            sb.append(artist);
        // Returns an empty string, not null, when neither part is present.
        if(CollectionUtil.empty(sb)){
            return "";
        }else{
            return sb.toString();
        }
    }




    @Override
    public void delteMyMusicFailed(LocalMusicInfo localMusicInfo) {

    }

    @Override
    public void loadMyMusicListDataFail(String msg) {
        myMusicListLoaded = false;
    }

    @Override
    public void setMyMusicListData(List<LocalMusicInfo> localMusicInfos, String type) {
        // Only the first list delivery restores the last played track and initialises the player's
        // current music. Later deliveries just set the loaded flag.
        if (firstLoadPending) {
            firstLoadPending = false;
            restoreLastPlayed();
            MusicPlayerManager.getInstance().initCurrentLocalMusic();
        }
        myMusicListLoaded = true;
    }

    @Override
    public void onReceiveMusicDownloadEvent(MusicSourceEntry musicSTIUseEntry) {

    }

    @Override
    public void deleteMyMusicSuccess(LocalMusicInfo localMusicInfo) {
        LocalMusicInfo currentMusic = MusicPlayerManager.getInstance().getCurrentMusic();
        // If the deleted track is the one MusicPlayerManager holds as current, the name text
        // switches to the no-music message.
        if (currentMusic != null && currentMusic.getId() == localMusicInfo.getId() ) {
            setMusicNameText("当前无音乐", "");
        }
    }

    public class MusicEventReceiver {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicPlayerEvent(MusicPlayerEvent musicPlayerEvent) {
            int musicState = musicPlayerEvent.getMusicState();
            AppLogUtil.d(TAG, "onMusicPlayerEvent musicState:" + musicState);
            // States 1 and 3 show the pause icon, and every other state shows play.
            if (musicState == 3 || musicState == 1) {
                updatePlayButton(false);
            } else {
                updatePlayButton(true);
            }
            LocalMusicInfo localMusicInfo = musicPlayerEvent.getCurrentMusic();
            // Events without a current track leave the name text unchanged.
            if(localMusicInfo!=null){
                AppLogUtil.d(TAG, String.format("ready to updateTvMusicName title:%s; artist:%s", localMusicInfo.getTitle(), localMusicInfo.getArtist()));
                setMusicNameText(localMusicInfo.getTitle(), localMusicInfo.getArtist());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnPlayingAccompanyPlayEndEvent(PublishState publishState) {
            // The flag is cleared and the play icon shown without restarting the voice stream. The
            // name falls back to the no-music message when no track was picked.
            accompanyPlaying = false;
            updatePlayButton(true);
            musicNameText.setText(StringUtils.isEmpty(musicName) ?"当前无音乐":("背景音乐："+musicName));
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnMusicSelectedEvent(MusicInfo musicInfo){
            // The new path is stored first, so the next play tap uses the new track. Any running
            // accompaniment is stopped exactly as in the play button's stop branch.
            updateMusicInfo(musicInfo.getMusicName(),musicInfo.getMusicLocalPath());
            if (accompanyPlaying) {
                DynamicVoicePlayerManager.getInstance().startStream();
                updatePlayButton(true);
                VoiceRecordManager.getInstance().stopRecord();
                accompanyPlaying = false;
                EventBusHelper.getInstance().post(new AccompanyState(false));
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void OnRecordingStatusEvent(RecordingState recordingState){
            // The recording flag is stored along with the control change, so later
            // updatePlayButton calls respect it.
            if(recordingState.isRecording()){
                recording = true;
                disableControls();
            }else{
                recording = false;
                enableControls();
            }
        }
    }

    private void removeMusicListListener() {
        // The field is cleared after unregistering, so initMusicManager must run again before the
        // presenter can be used.
        myMusicManager.removeMyMusicDataListner(this);
        myMusicManager = null;
    }

    public void updateMusicInfo(String musicName,String musicLocalPath){
        // Shows the name with the background-music prefix. musicName is also kept for the text set
        // by the PublishState handler.
        musicNameText.setText("背景音乐："+musicName);
        this.musicName = musicName;
        this.musicLocalPath = musicLocalPath;
    }

}
