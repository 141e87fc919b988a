/*
 * Shows the current karaoke song in a room panel, switching between an empty state, a listener
 * view and a singer view depending on whether the first song's user id matches the local user.
 * Song events arrive through the KaraokeSongListener callbacks and are posted to the main thread
 * before updateSongView redraws the layouts. While the local user is singing, a repeating timer
 * polls MusicPlayerManager for the current and next lyric lines and repaints the two lyric views
 * only when their timestamps change. Button clicks are forwarded to a PanelListener if one is set,
 * and release stops the timer.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.RoundedImageView;
import com.zennorix.support.MarqueeTextView;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.List;

public class KaraokePanel implements KaraokeSongListener {
    /**
     * Callbacks for the panel's buttons; each click is dropped silently while no listener has been
     * set.
     */
    interface PanelListener {
        // 选歌
        void onChooseSong();

        // 点击音效
        void onClickSoundEffect();

        // 切换伴唱
        void onSwitchOrignalSing(boolean isOriginalSing);
    }

    private View rootView;
    private PanelListener panelListener;

    private LinearLayout noSongLayout;
    private LinearLayout listenerLayout;
    private LinearLayout singerLayout;

    private MarqueeTextView lyricView1;
    private TextView lyricView2;
    private TextView originalSingButton;
    /**
     * Mirrors the inverse of MusicPlayerManager.isInstrumental; it is reloaded from the manager on
     * every singer-view refresh, so a local toggle lasts only until the next refresh.
     */
    private boolean isOriginalSing; // 是否原唱
    private TextView soundEffectButton;
    private TextView chooseSongButton;

    // 当前歌曲
    private Push.KaraokeSongInfo currentSong;
    // 当前唱词
    private LyricParser.LyricLine currentLyricLine, nextLyricLine;
    // 唱词定时器
    private RepeatTimer lyricTimer;
    /**
     * Lyric polling period in milliseconds, so lyrics can lag the audio by up to one interval.
     */
    private int timerInterval = 200;



    /**
     * The view must contain the three state layouts; the buttons and lyric views are looked up
     * inside singerLayout and noSongLayout, not the root.
     */
    public KaraokePanel(View view) {
        rootView = view;
        noSongLayout = rootView.findViewById(R.id.ll_no_song);
        listenerLayout = rootView.findViewById(R.id.ll_listener);
        singerLayout = rootView.findViewById(R.id.ll_singer);

        lyricView1 = singerLayout.findViewById(R.id.song_lyric1);
        lyricView2 = singerLayout.findViewById(R.id.song_lyric2);
        originalSingButton = singerLayout.findViewById(R.id.tv_orignal_sing);
        isOriginalSing = !MusicPlayerManager.getInstance().isInstrumental(); // 原唱 <---> !伴唱
        originalSingButton.setSelected(isOriginalSing);
        originalSingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the selected state flip before the listener is called, so the
                // button changes even with no listener; the audio switch itself is left to the
                // listener.
                isOriginalSing = !isOriginalSing;
                originalSingButton.setSelected(isOriginalSing);
                if(panelListener != null){
                    panelListener.onSwitchOrignalSing(isOriginalSing);
                }
            }
        });
        soundEffectButton = singerLayout.findViewById(R.id.tv_sound_effect);
        soundEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(panelListener != null){
                    panelListener.onClickSoundEffect();
                }
            }
        });
        chooseSongButton = noSongLayout.findViewById(R.id.choose_song);
        chooseSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(panelListener != null){
                    panelListener.onChooseSong();
                }
            }
        });

        // Starts in the no-song state until a song event arrives.
        updateSongView(null);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handle touch event
                // so that the touch event won't transfer to video room
            }
        });
    }

    public void release (){
        stopTimer();
    }

    public void setKaraokePanelClickListener(PanelListener panelClick) {
        this.panelListener = panelClick;
    }

    /**
     * Must run on the main thread because it changes view visibility; a null song shows the
     * choose-song layout and stops the lyric timer, otherwise the singer or listener layout is
     * picked by the song owner's user id.
     */
    private void updateSongView(final Push.KaraokeSongInfo songInfo) {
        currentSong = songInfo;
        // Returns before touching any view if the choose button was not found; currentSong is
        // still recorded.
        if (chooseSongButton == null) {
            return;
        }
        if (currentSong == null) {
            noSongLayout.setVisibility(View.VISIBLE);
            listenerLayout.setVisibility(View.GONE);
            singerLayout.setVisibility(View.GONE);
            stopTimer();
        } else {
            Push.UserInfo2 userinfo = currentSong.getUserinfo();
            String userAvatar = userinfo.getAvatarurl();
            Push.KaraokeSongInfo.SONGSTATUS status = currentSong.getStatus();
            String statePrifex = "";
            String songName = currentSong.getSongName();
            RoundedImageView userAvatarView = null;
            // Only the song's owner sees the singer controls and lyrics; every other user gets the
            // listener layout.
            if (userinfo.getUserid() == UserConfig2.getMyUserIdInt()) {
                noSongLayout.setVisibility(View.GONE);
                listenerLayout.setVisibility(View.GONE);
                singerLayout.setVisibility(View.VISIBLE);
                // True only for PAUSE and SINGING; any other status leaves it false and the prefix
                // empty.
                boolean isCurrentTaskExist = false;
                switch (status){
                    // PREPARE stops the timer and shows a waiting hint, while PAUSE neither starts
                    // nor stops it, so an existing timer keeps polling and the lyrics stay where
                    // they were.
                    case PREPARE:{
                        isCurrentTaskExist = false;

                        statePrifex = "即将演唱：";
                        stopTimer();

                        lyricView1.setText("等待房主放歌，用耳麦唱歌可以避免回音");
                        lyricView2.setText("");
                        break;
                    }
                    case PAUSE:{
                        isCurrentTaskExist = true;

                        statePrifex = "暂停演唱：";
                        break;
                    }
                    case SINGING:{
                        isCurrentTaskExist = true;

                        statePrifex = "正在演唱：";
                        // startLyricTimer reuses a running timer, so repeated SINGING updates do
                        // not stack timers.
                        startLyricTimer();
                        break;
                    }
                }

                userAvatarView = singerLayout.findViewById(R.id.singerHead1);
                TextView songNameView = singerLayout.findViewById(R.id.song_name);
                songNameView.setText(statePrifex + songName);

                // 设置混音
                if(MusicPlayerManager.getInstance().isBothExist() && isCurrentTaskExist){
                    // The switch button is shown only when both audio tracks exist and a song is
                    // paused or playing; INVISIBLE keeps its space in the layout.
                    originalSingButton.setVisibility(View.VISIBLE);
                } else {
                    originalSingButton.setVisibility(View.INVISIBLE);
                }
                isOriginalSing = !MusicPlayerManager.getInstance().isInstrumental();
                originalSingButton.setSelected(isOriginalSing);
            } else {
                noSongLayout.setVisibility(View.GONE);
                listenerLayout.setVisibility(View.VISIBLE);
                singerLayout.setVisibility(View.GONE);
                userAvatarView = listenerLayout.findViewById(R.id.singerHead0);
                TextView songNameView = listenerLayout.findViewById(R.id.tv_listener_song_name);
                switch (status){
                    case PREPARE:{
                        statePrifex = "即将演唱：";
                        break;
                    }
                    case PAUSE:{
                        statePrifex = "暂停演唱：";
                        break;
                    }
                    case SINGING:{
                        statePrifex = "正在演唱：";
                        break;
                    }
                }
                // Only the song name is red: with prefix "正在演唱：" (5 chars) and name "ABC", the
                // span covers indices 5 to 8.
                SpannableString sos = new SpannableString(statePrifex + songName);
                sos.setSpan(new ForegroundColorSpan(Color.RED), statePrifex.length(), (statePrifex + songName).length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                songNameView.setText(sos);

                // Listeners have no lyric views, so the timer is stopped for them.
                stopTimer();
            }
            // Loads the avatar into whichever head view the branch above picked, with a default
            // image as placeholder.
            ImageLoader2.loadBitmapWithSubImageView(userAvatar, userAvatarView, R.drawable.img_default);
        }
    }

    /**
     * Creates the timer once and starts it only if it is not already running; because stopTimer
     * clears the field, the next start builds a fresh timer.
     */
    private void startLyricTimer() {
        if (lyricTimer == null) {
            // The callback returns true on every path, including the skips.
            lyricTimer = new RepeatTimer(timerInterval, -1, new RepeatTimer.TimerCallback() {
                @Override
                public boolean run() {
                    // Expects a two-element array of current and next line; null clears both
                    // cached lines so the views are blanked.
                    LyricParser.LyricLine[] tmpLines = MusicPlayerManager.getInstance().getCurrentLyric();
                    if(tmpLines == null){
                        currentLyricLine = null;
                        nextLyricLine = null;
                    } else if(tmpLines.length == 2){
                        // Skips the redraw when both timestamps equal the cached ones, e.g. cached
                        // 12000/15000 and polled 12000/15000; any null line forces a redraw.
                        if(tmpLines[0] != null && tmpLines [1] != null
                                && currentLyricLine != null && nextLyricLine != null
                                && tmpLines[0].timeMillis == currentLyricLine.timeMillis
                                && tmpLines[1].timeMillis == nextLyricLine.timeMillis){
                            // 字幕信息无变化，不刷新界面
                            return true;
                        } else {
                            currentLyricLine = tmpLines[0];
                            nextLyricLine = tmpLines[1];
                        }
                    } else {
                        // Arrays of any other length are ignored and the views keep their text.
                        return true;
                    }
                    // View updates are posted to the main thread because the timer is set to not
                    // run its callback on the UI thread.
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the fields when the runnable executes, which may already
                            // reflect a later poll.
                            final LyricParser.LyricLine curLine = currentLyricLine;
                            final LyricParser.LyricLine nextLine = nextLyricLine;
                            if(curLine == null){
                                lyricView1.setText("");
                            } else {
                                SpannableString sos = new SpannableString(curLine.text);
                                // The whole current line is coloured red to mark it as the one
                                // being sung.
                                sos.setSpan(new ForegroundColorSpan(Color.RED), 0, curLine.text.length(),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                lyricView1.setText(sos);
                            }
                            if(nextLine == null){
                                lyricView2.setText("");
                            } else {
                                lyricView2.setText(nextLine.text);
                            }
                        }
                    });
                    return true;
                }
            });
            lyricTimer.runInUIThread(false);
        }
        if(!lyricTimer.running()){
            lyricTimer.start();
        }
    }

    /**
     * Can be called when no timer exists; clearing the field makes the next startLyricTimer create
     * a new timer.
     */
    public void stopTimer() {
        if(lyricTimer != null){
            lyricTimer.stop();
        }
        lyricTimer = null;
    }

    @Override
    public void updateSongs(final List<Push.KaraokeSongInfo> songList) {
        // Only the head of the list is shown; a null or empty list shows the no-song state.
        final Push.KaraokeSongInfo songInfo = songList == null || songList.size() == 0 ? null : songList.get(0);
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                updateSongView(songInfo);
            }
        });
    }

    /**
     * This and the other empty callbacks leave the panel unchanged; it redraws only from
     * updateSongs, onStartSong and onPauseSong.
     */
    @Override
    public void onAddSong(@NonNull Push.KaraokeSongInfo songInfo) {

    }


    @Override
    public void onStartSong(final Push.KaraokeSongInfo songInfo) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                updateSongView(songInfo);
            }
        });
    }

    @Override
    public void onDropMic() {

    }

    @Override
    public void onPlayErr(@NonNull String message) {

    }

    @Override
    public void onSongSetTop(@NonNull String userHead) {

    }

    /**
     * A pause redraws with the paused status prefix and keeps the song in view.
     */
    @Override
    public void onPauseSong(final Push.KaraokeSongInfo songInfo) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                updateSongView(songInfo);
            }
        });
    }

    @Override
    public void onStopSong(Push.KaraokeSongInfo songInfo, long playTimeMS) {

    }

    @Override
    public void onDelSong(Push.KaraokeSongInfo songInfo) {

    }
}
