/*
 * Plays one audio source at a time through a single shared Android MediaPlayer and reports what
 * happens to one weakly held listener. playUrl checks the network, the click rate and audio focus
 * before startUrl prepares the url asynchronously. onPrepared then starts playback, and
 * setPlayerState runs a 300 ms progress timer only while the state is PLAYING. Every listener
 * callback is posted to the main looper, so listeners run on the UI thread whichever thread raised
 * the event. On EMUI or on media error -38, onError downloads the stream into a cache file and
 * replays it from disk. stop(), focus loss and the error state release the player and cancel any
 * pending download.
 */
package com.zennorix.huijiao.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.dynamic.play.AudioDownloadTask;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.RateLimiter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.SystemUtils2;
import com.zennorix.huijiao.utils.ToastUtils;
import com.facebook.common.util.UriUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerManager
        implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener {

    /**
     * getInstance publishes this with double-checked locking, and volatile keeps other threads
     * from seeing a half-built manager.
     */
    private static volatile MediaPlayerManager instance;

    /**
     * Null before the first start and again after stop, an error, or a failed setDataSource; each
     * of those paths releases the player before clearing it.
     */
    @Nullable
    private MediaPlayer mediaPlayer;

    @Nullable
    private String url;
    /**
     * Extra values passed to playUrl, returned by getObjects and cleared together with url in
     * stop.
     */
    private Object[] objects;

    /**
     * Only read here: it is echoed to listeners in each progress report.
     */
    private boolean looping = false;

    /**
     * Weak, so this process-wide singleton does not keep a listener alive; callers must hold their
     * own strong reference or callbacks quietly stop arriving.
     */
    @Nullable
    private WeakReference<YMediaPlayerListener> listenerRef;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even when a Timer
     * thread or MediaPlayer callback raises them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last percentage computed by reportProgress.
     */
    private int progress;
    private Timer progressTimer;
    private ProgressTimerTask progressTask;

    /**
     * Holds one of the CURRENT_STATE_ constants. Only setPlayerState writes it; the progress task
     * and currentPosition read it.
     */
    private int currentState;
    private AudioManager audioManager;
    /**
     * Non-null only after fallbackDownload has created a download; stop and fallbackDownload
     * cancel it.
     */
    private AudioDownloadTask downloadTask;
    /**
     * One fixed path that every fallback download writes to and playFile then plays.
     */
    private File cacheFile;
    /**
     * Set by fallbackDownload so that the one onCompletion following the failed stream is
     * swallowed; onCompletion clears it as it consumes it.
     */
    private boolean suppressCompletion = false;
    /**
     * True while the player holds the downloaded cache file rather than the url.
     */
    private boolean playingCacheFile = false;

    /**
     * 当前播放状态枚举
     */
    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPAREING = 1;
    private static final int CURRENT_STATE_PLAYING = 2;
    private static final int CURRENT_STATE_PAUSE = 5;
    private static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    private static final int CURRENT_STATE_ERROR = 7;

    /**
     * Resolves the cache path and AudioManager from BLHJApplication.instance, so that must exist
     * before the first getInstance call.
     */
    private MediaPlayerManager() {
        cacheFile = new File(BLHJApplication.instance.getExternalCacheDir(), "local_voice");
        audioManager = (AudioManager) BLHJApplication.instance.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, makes
     * two racing threads build only one manager.
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces any earlier listener; passing null wraps null, which silences all callbacks.
     */
    public void setYMediaPlayerListener(@Nullable YMediaPlayerListener l) {
        listenerRef = new WeakReference<>(l);
    }

    /**
     * Gates run in order: network (only for network uris), the shared rate limiter, then transient
     * audio focus. A rejected call plays nothing; for example, a local file uri skips the network
     * check and can play offline.
     */
    public void playUrl(@NonNull String url, Object... objects) {
        AppLogUtil.i("MediaPlayerManager",  "playUrl:"+ url);
        // 网络链接播放提前判断网络状态
        if (UriUtil.isNetworkUri(Uri.parse(url)) && !NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast("网络未连接");
            return;
        }

        if (RateLimiter.getDefault().isQuick()) {
            AppLogUtil.i("MediaPlayerManager", "Quick Click");
            return;
        }

        // This manager is registered as the focus listener, so later focus losses reach
        // onAudioFocusChange.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startUrl(url, objects);
        }
    }

    /**
     * 音频焦点监听回调
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every kind of loss, including the duckable one, stops and releases the player rather
        // than pausing or lowering volume. Playback must then be started again with playUrl.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                stop();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                stop();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                stop();
                break;
        }
    }

    /**
     * Reuses an existing player: if it is playing it is stopped first so listeners get onPlayStop,
     * then reset to idle, which setDataSource requires.
     */
    private void startUrl(String url, Object... objects) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // Stored before preparation, so getUrl, progress reports and the download fallback all see
        // the new source while it prepares.
        this.url = url;
        this.objects = objects;
        // A new url is streamed, so an error on it may fall back to downloading again.
        playingCacheFile = false;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } else {
            if (isPlaying()) {
                stopPlayback();
            }
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setDataSource(url);
            // Returns at once; playback actually begins in onPrepared.
            mediaPlayer.prepareAsync();
            setPlayerState(CURRENT_STATE_PREPAREING);
        } catch (IOException e) {
            // The player is released and cleared, so the next start builds a new one; listeners
            // receive no callback for this failure.
            mediaPlayer.release();
            mediaPlayer = null;
            AppLogUtil.e("MediaPlayerManager", "播放音频异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resumes the current player in place without preparing a source. It refuses when offline
     * (even for a local file), on a quick repeat click, or while CallCategory reports audio in
     * use.
     */
    public void play() {
        if (!NetworkUtil.isNetworkOn()) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        if (RateLimiter.getDefault().isQuick()) {
            return;
        }

        if (CallCategory.isAudioUsing()) {
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
            setPlayerState(CURRENT_STATE_PLAYING);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getYMediaPlayerListener() != null) {
                        getYMediaPlayerListener().onResume();
                    }
                }
            });
        }
    }

    /**
     * Acts only on a player that is playing, so repeated calls send at most one onPause.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setPlayerState(CURRENT_STATE_PAUSE);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getYMediaPlayerListener() != null) {
                        getYMediaPlayerListener().onPause();
                    }
                }
            });
        }
    }

    /**
     * Cancels any fallback download before releasing the player. url and objects are cleared only
     * when a player exists, so after a failed setDataSource getUrl still returns the last url.
     */
    public void stop() {
        if (downloadTask != null) {
            downloadTask.setDwon(false);
            downloadTask.cancel(true);
            downloadTask = null;
        }
        if (mediaPlayer != null) {
            audioManager.abandonAudioFocus(this);
            stopPlayback();
            mediaPlayer.release();
            mediaPlayer = null;

            url = null;
            objects = null;
        }
    }

    /**
     * Only reportProgress sets this, so after stop or completion it keeps the previous value until
     * the next report.
     */
    public int getProgress() {
        return progress;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public Object[] getObjects() {
        return objects;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (suppressCompletion) {
            // 下载重播过程中，不重置运行状态，也不回调上层
            suppressCompletion = false;
            return;
        }
        // Focus is given back on natural completion as well as in stop.
        audioManager.abandonAudioFocus(this);
        setPlayerState(CURRENT_STATE_AUTO_COMPLETE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getYMediaPlayerListener() != null) {
                    getYMediaPlayerListener().onCompletion();
                }
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogUtil.i("MediaPlayerManager", "onPrepared");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Entering PLAYING through setPlayerState starts the progress timer.
        setPlayerState(CURRENT_STATE_PLAYING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLogUtil.i("MediaPlayerManager", "YMediaPlayerListener is " +
                        (getYMediaPlayerListener() == null ? "null" : "nonnull"));
                if (getYMediaPlayerListener() != null) {
                    getYMediaPlayerListener().onPlayStart();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        AppLogUtil.e("MediaPlayerManager", "error type:" + what + ",msg:" + extra);

        // EMUI 系统或 -38 错误时，改为先下载到本地再播放
        if ((SystemUtils2.getEMUISystem() || what == -38) && !playingCacheFile) {
            fallbackDownload();
            return false;
        }

        // Listeners get onPlayStop before onError. The ERROR state then calls stop(), which
        // cancels downloads, abandons focus and releases the player.
        stopPlayback();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getYMediaPlayerListener() != null) {
                    getYMediaPlayerListener().onError(what, extra);
                }
            }
        });
        setPlayerState(CURRENT_STATE_ERROR);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        // Forwards every info event; returning false tells MediaPlayer the event was not handled
        // here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getYMediaPlayerListener() != null) {
                    getYMediaPlayerListener().onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getYMediaPlayerListener() != null) {
                    getYMediaPlayerListener().onBufferingUpdate(percent);
                }
            }
        });
    }

    /**
     * Returns null before any listener is set and after the listener is garbage collected, so each
     * caller checks for null.
     */
    @Nullable
    public YMediaPlayerListener getYMediaPlayerListener() {
        if (listenerRef != null) {
            return listenerRef.get();
        }

        return null;
    }

    /**
     * Cancels any previous timer first, so entering PLAYING twice leaves one timer running. The
     * task fires at once and then every 300 ms on the Timer's own thread.
     */
    protected void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startProgressTimer always builds a new one.
     */
    protected void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Runs on the Timer thread. It skips ticks outside PLAYING and hops to the main thread before
     * reading the player.
     */
    protected class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportProgress();
                    }
                });
            }
        }
    }

    private void reportProgress() {
        final int position = currentPosition();
        final int duration = getDuration();
        // Example: position 45000 ms of 90000 ms gives 45000 * 100 / 90000 = 50. A duration of 0
        // is divided as 1 to avoid an ArithmeticException. position * 100 fits in an int below
        // about 21 million ms.
        final int percent = progress = position * 100 / (duration == 0 ? 1 : duration);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getYMediaPlayerListener() != null) {
                    getYMediaPlayerListener().onProgress(url, isLooping(), position, duration, percent);
                }
            }
        });
    }

    private int currentPosition() {
        int position = 0;
        // Other states report 0 without asking the player; an IllegalStateException also yields 0.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            try {
                if (mediaPlayer != null) {
                    position = mediaPlayer.getCurrentPosition();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return position;
    }

    /**
     * Returns 0 when there is no player or the player rejects the call. MediaPlayer can also
     * return -1 when the duration is unknown, and that value is passed through.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
        return duration;
    }

    public boolean isLooping() {
        return looping;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Entering PLAYING starts the timer; NORMAL, PAUSE and AUTO_COMPLETE stop it; ERROR calls
     * stop() to tear everything down; PREPAREING only records the state.
     */
    protected void setPlayerState(int state) {
        currentState = state;
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                stopProgressTimer();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                break;
            case CURRENT_STATE_ERROR:
                stop();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                stopProgressTimer();
                // Sends a final report with position equal to duration and 100 percent, so
                // listeners see a full bar even if the last 300 ms tick fell short.
                final int duration = getDuration();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getYMediaPlayerListener() != null) {
                            getYMediaPlayerListener().onProgress(url, looping, duration, duration, 100);
                        }
                    }
                });
                break;
            case CURRENT_STATE_PAUSE:
                stopProgressTimer();
                break;
        }
    }

    /**
     * Stops but does not reset or release the player; each caller resets it for a new source or
     * releases it afterwards.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            setPlayerState(CURRENT_STATE_NORMAL);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getYMediaPlayerListener() != null) {
                        getYMediaPlayerListener().onPlayStop();
                    }
                }
            });
        }
    }

    /**
     * Called only from onError for a streamed source; playback resumes from cacheFile once the
     * download succeeds.
     */
    private void fallbackDownload() {
        // 先停止，加载完成后再播放
        suppressCompletion = true;
        // An earlier download is cancelled and dropped before a new one is created, since both
        // would write the same cacheFile.
        if (downloadTask != null) {
            if (!downloadTask.isCancelled()) {
                downloadTask.setDwon(false);
                downloadTask.cancel(true);
            }

            downloadTask = null;
        }
        downloadTask = new AudioDownloadTask(new AudioDownloadTask.DownloadListener() {
            @Override
            public void onProgress(long currentLen, long maxLen) {
                AppLogUtil.i("MediaPlayerManager", "onProgress");
            }

            @Override
            public void onSuccess() {
                // Plays the downloaded copy in place of the url. If the download fails, nothing
                // plays and no listener is notified.
                playFile(cacheFile);
            }

            @Override
            public void onFailure() {
            }
        });
        // Arguments are the destination path, then the source url. getUrl still returns the failed
        // stream's url because onError did not clear it.
        downloadTask.execute(cacheFile.getAbsolutePath(), getUrl());
    }

    /**
     * Same reuse-or-create steps as startUrl, but with the local cache path and a blocking
     * prepare, because the file is already on disk.
     */
    private void playFile(File file) {
        if (file == null || StringUtils.isEmpty(file.getAbsolutePath())) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } else {
            if (isPlaying()) {
                stopPlayback();
            }
            mediaPlayer.reset();
        }

        try {
            // Set before setDataSource, so any error on the cached copy skips the download
            // fallback in onError.
            playingCacheFile = true;
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            setPlayerState(CURRENT_STATE_PREPAREING);
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            AppLogUtil.e("MediaPlayerManager", "播放音频异常:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
