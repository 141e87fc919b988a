/*
 * Shows the karaoke sound settings: seek bars for music volume, mic volume and semitone, and a
 * horizontal list of effect presets parsed from a JSON config string. initView wires the seek
 * bars, restores saved values from UserConfig2, pushes them to MusicPlayerManager and then builds
 * the preset list. While dragging, new values reach the player only while music is playing. The
 * value is saved when the touch ends. Tapping a preset applies its config only during playback,
 * but always saves its position.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.videoroom.karaoke.adapter.SoundEffectSetAdapter;
import com.zennorix.huijiao.support.widget.SimpleSeekBar;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

public class SoundEffectSetFragment extends BaseFragment implements SoundEffectSetAdapter.OnModelItemClickListener {
    /** 音乐音量 */
    private SimpleSeekBar musicSeekBar;
    /** 人声音量 */
    private SimpleSeekBar micSeekBar;
    /** 升降调 */
    private SimpleSeekBar semitoneSeekBar;
    /** 音效列表 */
    private RecyclerView effectRecyclerView;
    private SoundEffectSetAdapter effectAdapter;
    /**
     * Kept so initView can attach the click-consuming listener to the fragment's root.
     */
    private View rootView2;

    /**
     * Stays null when the config string is empty or fails to parse. In that case the adapter is
     * given null.
     */
    private List<AudioEffectConfig> soundEffectList = null;

    @Override
    public void initView(View rootView) {
        // The seek bars must be found before initSeekBarListeners runs, because it ends by calling
        // restoreAudioSettings, which sets their maximum and progress.
        rootView2 = rootView;
        musicSeekBar = (SimpleSeekBar) rootView.findViewById(R.id.play_karaoke_music_adjust);
        micSeekBar = (SimpleSeekBar) rootView.findViewById(R.id.play_karaoke_voice_adjust);
        semitoneSeekBar = (SimpleSeekBar) rootView.findViewById(R.id.play_karaoke_semitone_adjust);
        effectRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_karaoke_soundeffect_set);
        initSeekBarListeners();
        initEffectList();

        // 消费点击事件，不做处理
        rootView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /** 准备混响数据*/
    private void initEffectList() {
        // A parse failure is only logged. The list stays null and the recycler view still gets an
        // adapter.
        String configs = ContextUtil.getStringConfig("soundEffectList");
        AppLogUtil.debug("SoundEffectSetFragment", "setEffectModel soundEffectList:" + configs);

        if (!StringUtils.isEmpty(configs)) {
            try {
                soundEffectList = JSON.parseArray(configs, AudioEffectConfig.class);
            } catch (Exception e) {
                AppLogUtil.debug("SoundEffectSetFragment", "setEffectModel configs error");
            }
        }

        // Despite the variable name, this is a plain LinearLayoutManager laid out horizontally.
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getContext());
        staggeredGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        effectAdapter = new SoundEffectSetAdapter(this);
        effectAdapter.setConfigs(soundEffectList);
        effectRecyclerView.setAdapter(effectAdapter);
    }

    private void initSeekBarListeners() {
        musicSeekBar.setOnSimpleSeekBarChangeListener(new SimpleSeekBar.OnSimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar layout, int progress, boolean isFromUser) {
                AppLogUtil.debug("SoundEffectSetFragment", "voiceVolume :" + progress);
                // When nothing is playing, only the seek bar moves. The value is saved on touch
                // release and pushed to the player by the next restoreAudioSettings.
                if (MusicPlayerManager.getInstance().isMusicPlaying()) {
                    MusicPlayerManager.getInstance().setMusicVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SimpleSeekBar layout) {

            }

            @Override
            public void onStopTrackingTouch(SimpleSeekBar layout) {
                // Saves the bar's final progress once, when the drag ends, rather than on every
                // change.
                UserConfig2.setMusicVolume(layout.getSeekBar().getProgress());
            }
        });

        micSeekBar.setOnSimpleSeekBarChangeListener(new SimpleSeekBar.OnSimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar layout, int progress, boolean isFromUser) {
                AppLogUtil.debug("SoundEffectSetFragment", "setMicVolume :" + progress);
                if (MusicPlayerManager.getInstance().isMusicPlaying()) {
                    MusicPlayerManager.getInstance().setMicVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SimpleSeekBar layout) {

            }

            @Override
            public void onStopTrackingTouch(SimpleSeekBar layout) {
                // Saves the final mic progress once, when the drag ends.
                UserConfig2.setSpeakVolume(layout.getSeekBar().getProgress());
            }
        });

        semitoneSeekBar.setOnSimpleSeekBarChangeListener(new SimpleSeekBar.OnSimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar layout, int progress, boolean isFromUser) {
                AppLogUtil.debug("SoundEffectSetFragment", "setSemitoneProgress :" + progress);
                if (MusicPlayerManager.getInstance().isMusicPlaying()) {
                    // 配置从0-10，中间为5，传入相对中间值的偏移
                    MusicPlayerManager.getInstance().setSemitoneProgress(progress - 5);
                }
            }

            @Override
            public void onStartTrackingTouch(SimpleSeekBar layout) {

            }

            @Override
            public void onStopTrackingTouch(SimpleSeekBar layout) {
                // Stores the raw 0 to 10 progress, not the offset, so restoreAudioSettings
                // subtracts 5 again.
                UserConfig2.setSemitoneVolume(layout.getSeekBar().getProgress());
            }
        });
        restoreAudioSettings();
    }

    private void restoreAudioSettings() {
        // A stored -1 means unset and becomes 50. Values above 100 are halved, so 160 becomes 80.
        // Unlike the listeners, this pushes the value to the player whether or not music is
        // playing.
        int volume = UserConfig2.getMusicVolume();
        musicSeekBar.getSeekBar().setMax(100);
        if (volume == -1) {
            volume = 50;
        } else if (volume > 100) {
            volume = volume / 2;
        }
        musicSeekBar.getSeekBar().setProgress(volume);
        MusicPlayerManager.getInstance().setMusicVolume(volume);

        volume = UserConfig2.getSpeakVolume();
        micSeekBar.getSeekBar().setMax(100);
        if (volume == -1) {
            volume = 50;
        } else if (volume > 100) {
            volume = volume / 2;
        }
        micSeekBar.getSeekBar().setProgress(volume);
        MusicPlayerManager.getInstance().setMicVolume(volume);

        // The semitone scale is 0 to 10 with a default of 5. A stored 14 is halved to 7 and sent
        // as offset +2.
        volume = UserConfig2.getSemitoneVolume();
        semitoneSeekBar.getSeekBar().setMax(10);
        if (volume == -1) {
            volume = 5;
        } else if (volume > 10) {
            volume = volume / 2;
        }
        semitoneSeekBar.getSeekBar().setProgress(volume);
        // 配置从0-10，中间为5，传入相对中间值的偏移
        MusicPlayerManager.getInstance().setSemitoneProgress(volume - 5);

        // 音效模式
        volume = UserConfig2.getSoundEffect();
        // Passes the saved preset position as an int. onModelItemClick passes the config object
        // itself.
        MusicPlayerManager.getInstance().setEffectModel(volume);
    }

    @Override
    public void onModelItemClick(AudioEffectConfig cfg, int position) {
        // The position is saved even when nothing is playing, so restoreAudioSettings applies it
        // later.
        if (MusicPlayerManager.getInstance().isMusicPlaying()) {
            MusicPlayerManager.getInstance().setEffectModel(cfg);
        }
        UserConfig2.setSoundEffect(position);
    }

    @Override
    public int getResourceId() {
        return R.layout.soundeffect_set_layout;
    }

    @Override
    public void unInitView() {

    }
}
